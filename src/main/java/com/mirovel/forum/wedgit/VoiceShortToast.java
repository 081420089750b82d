package com.mirovel.forum.wedgit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.mirovel.forum.R;

/**
 * Builds centered toasts whose whole view is inflated from toast_voice_short.
 */
public class VoiceShortToast extends Toast {
	
	/**
	 * Returns a plain Toast, not a VoiceShortToast. The caller supplies the duration, typically
	 * Toast.LENGTH_SHORT or LENGTH_LONG, and must call show() on the result.
	 */
	public static Toast makeVoiceToast(Context context, CharSequence text, int duration) {
		Toast result = new Toast(context);
		setVoiceView(result, context, text);
		result.setGravity(Gravity.CENTER, 0, 0);
        result.setDuration(duration);
        
        return result;
	}
	
	private static void setVoiceView(Toast toast, Context context, CharSequence text) {
		toast.setView(LayoutInflater.from(context).inflate(R.layout.toast_voice_short, null, false));
	}

	protected VoiceShortToast() {
		super(null);
	}

}

/*
 * Banner that slides down into place to show a message, stays about two seconds, then slides back
 * up and is set GONE. The animations and Handler are created on the first showMessage call.
 * Visibility changes happen in the animation listeners, so a call while the banner is already
 * showing only replaces the text. setStyle swaps the inflated layout and must run before showing a
 * message on the new layout.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;

public class WarningView extends RelativeLayout {
	
	private Context context;
	private TextView warningText;
	private Animation inAnimation, outAnimation;
	private Handler handler;

	public WarningView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	public WarningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public WarningView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.warning_view, this);
		warningText = (TextView) findViewById(R.id.warning_text);
	}
	
	public void setStyle(int style) {
		// All children are removed and one layout is reinflated, so warningText is looked up again
		// and any text set before this call is lost. Style 2 uses warning_view2, and any other
		// value uses warning_view.
		removeAllViews();
		switch (style) {
		case 1:
			LayoutInflater.from(context).inflate(R.layout.warning_view, this);
			warningText = (TextView) findViewById(R.id.warning_text);
			break;
			
		case 2:
			LayoutInflater.from(context).inflate(R.layout.warning_view2, this);
			warningText = (TextView) findViewById(R.id.warning_text);
			break;

		default:
			LayoutInflater.from(context).inflate(R.layout.warning_view, this);
			warningText = (TextView) findViewById(R.id.warning_text);
			break;
		}
	}
	
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so the first call must come
	 * from a thread that has one, normally the UI thread.
	 */
	public void showMessage(String msg) {
		warningText.setText(msg);
		if(handler == null) {
			handler = new Handler();
			createAnimations();
		}
		// Only a hidden banner animates in. When it is already showing, the new text appears in
		// place and the pending hide still runs on its original schedule.
		if(getVisibility() != View.VISIBLE) {
			startAnimation(inAnimation);
		}
		
	}

	public void showWarning(String msg) {
		showMessage(msg);
	}

	private void createAnimations() {
		// Y moves from -100% of the view's own height to 0, so the banner enters from directly
		// above its final position.
		inAnimation = new TranslateAnimation(
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
		inAnimation.setDuration(500);
		inAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Skips the hide if the in-animation was restarted and is still running
						// when the 2000 ms delay expires.
						if(inAnimation.hasEnded()) {
							startAnimation(outAnimation);
						}
						
					}
				}, 2000);
				
			}
		});
		
		outAnimation = new TranslateAnimation(
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
		outAnimation.setDuration(400);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Setting GONE here lets the next showMessage call animate in again.
				setVisibility(View.GONE);
			}
		});
	}

}

/*
 * Dialog from dialog_custom_item holding three text rows; it closes when touched outside. setTexts
 * fills the first two rows and hides the third. Only the second row gets a click listener through
 * a setter, while the first is reached with getFirstText.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirovel.forum.R;

public class ThreeTextDialog extends Dialog {
	
	private TextView firstText;
	private TextView secondText;
	private TextView thirdText;

	public ThreeTextDialog(Context context) {
		super(context, R.style.DialogTheme);
		initViews();
	}
	
	public ThreeTextDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_custom_item);
		firstText = (TextView) findViewById(R.id.text_1);
		secondText = (TextView) findViewById(R.id.text_2);
		thirdText = (TextView) findViewById(R.id.text_3);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * The third row is set GONE on each call, and nothing here makes it visible again.
	 */
	public void setTexts(String content, String ok) {
		firstText.setText(content);
		secondText.setText(ok);
		thirdText.setVisibility(View.GONE);
	}


	public TextView getFirstText() {
		return firstText;
	}

	public TextView getSecondText() {
		return secondText;
	}
	
	public void setSecondClickListener(View.OnClickListener listener) {
		secondText.setOnClickListener(listener);
	}


	
}

/*
 * General confirmation dialog from dialog_custom with a scrollable message and OK and cancel
 * buttons, shown in one- or two-button form. Several accessors return the same views under
 * different names. Callers reaching the OK button through getOkButton, getConfirmButton or
 * getConfirmView all get the same Button.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirovel.forum.R;

public class CustomDialog extends Dialog {
	
	private TextView contentText;
	private Button okButton;
	private Button cancelButton;

	public CustomDialog(Context context) {
		this(context, R.style.DialogTheme);
		initViews();
	}
	
	public CustomDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_custom);
		contentText = (TextView) findViewById(R.id.content);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
	}

	/**
	 * Shows both buttons, which restores a cancel button that showWithOkButton may have hidden on
	 * an earlier use of this instance.
	 */
	public void showWithButtons(String content, String ok, String cancel) {
		contentText.setText(content);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		okButton.setText(ok);
		cancelButton.setText(cancel);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		show();
	}
	
	
	public void showWithOkButton(String content, String ok) {
		contentText.setText(content);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		okButton.setText(ok);
		okButton.setVisibility(View.VISIBLE);
		// Set GONE rather than INVISIBLE, so the cancel button leaves no gap.
		cancelButton.setVisibility(View.GONE);
		show();
	}

	public Button getOkButton() {
		return okButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public Button getConfirmButton() {
		return okButton;
	}

	public Button getConfirmView() {
		return okButton;
	}

	public Button getCancelView() {
		return cancelButton;
	}

	/**
	 * Behaves exactly like showWithButtons with the same arguments.
	 */
	public void showInfo(String content, String ok, String cancel) {
		showWithButtons(content, ok, cancel);
	}

	/**
	 * Gives callers the message view for changes the show methods do not make, such as styling.
	 */
	public TextView getContentText() {
		return contentText;
	}

	
}

/*
 * Confirmation dialog built from the dialog_regist_bind_phone layout. The constructor inflates the
 * view and caches the message and both buttons, and a show method then fills the texts and
 * displays the dialog with one or two buttons. Callers attach click handling through the button
 * getters, and nothing here dismisses the dialog on a click.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirovel.forum.R;

public class BindPhoneDialog extends Dialog {

	private TextView contentText;
	private Button okButton;
	private Button cancelButton;
	
	public BindPhoneDialog(Context context) {
		this(context, R.style.DialogTheme);
		initViews();
	}
	
	public BindPhoneDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_regist_bind_phone);
		contentText = (TextView) findViewById(R.id.content);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
	}
	
	/**
	 * Sets the message and both labels and makes both buttons visible, which undoes a cancel
	 * button hidden by an earlier showWithOkButton on the same instance.
	 */
	public void showWithButtons(String content, String ok, String cancel) {
		contentText.setText(content);
		// Lets message text longer than the view scroll inside it.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		okButton.setText(ok);
		cancelButton.setText(cancel);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		show();
	}
	
	/**
	 * Single-button form: the cancel button is set GONE so it takes no space, and its old label is
	 * left as it was.
	 */
	public void showWithOkButton(String content, String ok) {
		contentText.setText(content);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		okButton.setText(ok);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		show();
	}

	public Button getOkButton() {
		return okButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

}

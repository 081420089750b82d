/*
 * Confirmation dialog from dialog_custom_title with a title, a scrollable message, and OK and
 * cancel buttons. showWithTitle sets all four texts and shows both buttons. showWithOkButton shows
 * only OK and leaves the title unchanged: either the layout's text or the one from an earlier
 * showWithTitle on the same instance. Callers attach click handling through the button getters.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirovel.forum.R;

public class TitledDialog extends Dialog {
	
	private TextView contentText;
	private TextView titleText;
	private Button okButton;
	private Button cancelButton;

	public TitledDialog(Context context) {
		this(context, R.style.DialogTheme);
		initViews();
	}
	
	public TitledDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_custom_title);
		contentText = (TextView) findViewById(R.id.content);
		titleText = (TextView) findViewById(R.id.tv_title);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
	}

	public void showWithTitle(String title, String content, String ok, String cancel) {
		titleText.setText(title);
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
		// Set GONE so the single OK button has no empty slot beside it.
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

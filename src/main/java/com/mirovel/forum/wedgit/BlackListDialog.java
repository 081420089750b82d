/*
 * Dialog built from dialog_black_list_msg that asks about a given user, whose name is placed into
 * the title through a formatted string resource. The message body is whatever the layout supplies.
 * Callers attach click handling through the button getters.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirovel.forum.R;

public class BlackListDialog extends Dialog {
	
	/**
	 * Kept so showWithButtons can resolve the blacklist_title string.
	 */
	private Context context;
	private TextView contentText;
	private TextView titleText;
	private Button okButton;
	private Button cancelButton;

	public BlackListDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_black_list_msg);
		contentText = (TextView) findViewById(R.id.content);
		titleText = (TextView) findViewById(R.id.tv_title);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
	}

	public void showWithButtons(String user, String ok, String cancel) {
		// The user string fills the format argument of R.string.blacklist_title.
		titleText.setText(context.getString(R.string.blacklist_title, user));
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		okButton.setText(ok);
		cancelButton.setText(cancel);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		show();
	}

	public Button getOkButton() {
		return okButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

}

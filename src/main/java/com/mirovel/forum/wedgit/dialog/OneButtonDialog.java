/*
 * Single-button message dialog, obtained only through the static create factory because both
 * constructors are private. The setters each return the same instance, so callers chain title,
 * content, button text and listener, then call show. The layout is set and its views are looked up
 * in initView.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirovel.forum.R;

public class OneButtonDialog extends Dialog {


    private TextView contentText;
    private Button okButton;
    private TextView titleText;

    private OneButtonDialog(Context context) {
        this(context, R.style.DialogTheme);
        initView();
    }

    private OneButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_custom_one_button);
        contentText = (TextView) findViewById(R.id.content);
        okButton = (Button) findViewById(R.id.ok);
        titleText = (TextView) findViewById(R.id.title);
    }

    public static OneButtonDialog create(Context context) {
        return new OneButtonDialog(context);
    }

    /**
     * Takes a String, so a String argument binds here rather than to Dialog's setTitle; it sets
     * the layout's title view instead of the window title.
     */
    public OneButtonDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public OneButtonDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }

    public OneButtonDialog setOkText(String text) {
        okButton.setText(text);
        return this;
    }

    /**
     * No listener exists by default and nothing here dismisses the dialog, so this listener has to
     * call dismiss itself.
     */
    public OneButtonDialog setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }

}

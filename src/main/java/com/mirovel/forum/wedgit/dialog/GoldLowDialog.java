/*
 * Dialog with a left button that only closes it and a right button whose text and target page
 * callers set. setRightButtonUrl makes the right button open WebviewActivity and then close the
 * dialog. Subclasses supply another layout through getLayoutId and keep these button lookups by
 * calling super.initViews.
 */
package com.mirovel.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.base.BaseDialog;
import com.mirovel.forum.util.StringUtils;

/**
 * 金币不足的提示弹框
 */
public class GoldLowDialog extends BaseDialog {
    Button btn_left;
    Button btn_right;

    public static class Factory {
        public static GoldLowDialog create(Context context) {
            return new GoldLowDialog(context);
        }
    }

    public GoldLowDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_low;
    }

    @Override
    protected void initViews() {
        // Looked up in the layout from getLayoutId, so every subclass layout needs btn_left and
        // btn_right or initListeners throws on a null button.
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The right button does nothing when tapped until setRightButtonUrl gives it a listener.
     */
    public GoldLowDialog setRightButtonText(String text) {
        btn_right.setText(text);
        return this;
    }

    public GoldLowDialog setRightButtonUrl(final String url) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // A null or empty url opens WebviewActivity without the "url" extra.
                if (!StringUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                getContext().startActivity(intent);
                // The dialog closes after the page is started.
                dismiss();
            }
        });
        return this;
    }
}

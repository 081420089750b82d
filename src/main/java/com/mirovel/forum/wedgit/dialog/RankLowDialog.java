/*
 * A dialog built on BaseDialog with a description text and two buttons: the left one only
 * dismisses, and the right one opens WebviewActivity. Callers chain setDescription and
 * setRightButtonUrl after Factory.create. Until setRightButtonUrl runs, this class gives the right
 * button no click handler.
 */
package com.mirovel.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.base.BaseDialog;
import com.mirovel.forum.util.StringUtils;

/**
 * 等级过低的升级提示弹框
 */
public class RankLowDialog extends BaseDialog {
    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_des)
    TextView tv_des;
    /**
     * Assigned from getContext in initData, and used to start the activity when the right button
     * is clicked.
     */
    Context context;

    public static class Factory {
        public static RankLowDialog create(Context context) {
            return new RankLowDialog(context);
        }
    }

    public RankLowDialog(Context context) {
        super(context);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank_low;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        context = getContext();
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


    public RankLowDialog setDescription(String description) {
        // Writes straight into tv_des, so the views must already be bound when this is called.
        tv_des.setText("" + description);
        return this;
    }

    /**
     * Each call replaces the previous handler, so the last URL set wins.
     */
    public RankLowDialog setRightButtonUrl(final String url) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebviewActivity.class);
                // An empty URL such as "" leaves out the url extra, but WebviewActivity is still
                // started and the dialog still dismissed.
                if (!StringUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                context.startActivity(intent);
                dismiss();
            }
        });
        return this;
    }
}

/*
 * A Dialog holding one confirm button field that RemoveLBSDialog_ViewBinding fills; its protected
 * constructor only passes the context on.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import butterknife.BindView;

import com.mirovel.forum.R;

public class RemoveLBSDialog extends Dialog {

    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * Passes the given context to Dialog.
     */
    protected RemoveLBSDialog(Context context) {
        super(context);
    }
}

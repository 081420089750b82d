/*
 * Deletes a reply through ForumApi.deleteSide while a spinner dialog is shown. Once the server
 * answers with ret 0, an optional listener gets the list position. The dialog is created once per
 * instance, shown in onBefore and dismissed in onAfter.
 */
package com.mirovel.forum.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;

public class ReplyDeleter{

    private Context context;
    private ProgressDialog progressDialog;
    private DeleteListener listener;

    public void setDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        public void onReplyDeleted(int position);
    }

    private ForumApi<SimpleReplyEntity> mRequester = new ForumApi<>();
    public ReplyDeleter(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在删除");
        // Outside taps do not close it; only onAfter dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * rid is sent to the server, while position is only echoed back to the listener. A nonzero ret
     * or a failed request leaves the listener uncalled, so the caller's list stays as it was.
     */
    public void deleteReply(final int rid,final int position){
        mRequester.deleteSide(rid, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleReply(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            public void handleReply(SimpleReplyEntity replyEntity) {
                super.onSuccess(replyEntity);
                if (replyEntity.getRet() == 0) {
                    if (listener != null) {
                        listener.onReplyDeleted(position);
                    }
                }
            }

        });

    }

}

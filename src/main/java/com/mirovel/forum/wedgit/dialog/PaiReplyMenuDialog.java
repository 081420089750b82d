/*
 * Shows the long-press menu for one reply of a pai post and performs each action itself. The
 * constructor picks the reply at replyIndex from the post's reply list, then init sets the reply
 * layout, pins it to the bottom and wires the rows. Copy puts the reply text on the clipboard, and
 * the admin row opens the reply's admin page. The report row becomes delete for the reply's own
 * author and stays report for anyone else. Deleting calls the server and, on success, lowers the
 * post's reply count, removes the reply from the post and refreshes the adapter.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.adapter.ListAdapter;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 *  拍拍回复长按对话框
 */
public class PaiReplyMenuDialog extends Dialog{

    TextView copyView;
    TextView managerView;
    TextView reportView;
    TextView cancelView;

    /**
     * The post whose reply was pressed; the delete handler changes its reply count and reply list.
     */
    private PaiRecommendEntity.DataEntity.ListEntity item;
    private PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;
    private ListAdapter adapter;
    Context context;
    /**
     * replyIndex is the reply's position in item's replies and is used again on delete; itemId is
     * the post id, sent as belong_id in a report.
     */
    int replyIndex, itemId;

    public PaiReplyMenuDialog(Context context, PaiRecommendEntity.DataEntity.ListEntity item, int replyIndex, ListAdapter adapter) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.item = item;
        this.itemId = item.getId();
        this.replyIndex = replyIndex;
        // Must come before init, because bindListeners reads reply; an index outside the reply
        // list throws here.
        reply = item.getReplies().get(replyIndex);
        this.adapter = adapter;
        init();
    }

    /**
     * The layout is set first so the window lookups in bindViews find the rows, and views are
     * bound before the listeners that use them.
     */
    public void init() {
        setContentView(R.layout.pai_reply_dialog);
        bindViews();
        setWindowParams();
        bindListeners();
    }

    private void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pai_reply_dialog, null);
        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) getWindow().findViewById(R.id.tv_manager);

        if (MyApplication.getInstance().getIsAdmin()) {
            managerView.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
        }
    }

    private void setWindowParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin URL uses the reply's own id, not the post id.
                String admin_url = ApiUrls.replyAdminUrl + reply.getId()+"";
                Intent it = new Intent(context, WebviewActivity.class);
                it.putExtra("url", admin_url);
                context.startActivity(it);
                dismiss();
            }
        });

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The reply's content is copied as plain text under the label "reply".
                cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        // On the user's own reply the report row becomes a delete action; on anyone else's it
        // stays report. Both branches set the row's text.
        if (reply.getUser_id() == UserManager.getInstance().getUid()) {
            reportView.setText("");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu is not dismissed here; the onAfter callback in deleteReply
                    // dismisses it.
                    deleteReply(reply.getId());
                }
            });
        } else {
            reportView.setText("");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("user_id", reply.getUser_id());
                    intent.putExtra("belong_type", 2);
                    // A reply report: type 2, with belong_id holding the post id and extend_id the
                    // reply id.
                    intent.putExtra("type", 2); //1主贴，2回帖
                    intent.putExtra("belong_id", itemId);
                    intent.putExtra("extend_id", reply.getId());
                    // The menu is dismissed before ReportActivity starts.
                    dismiss();
                    context.startActivity(intent);
                }
            });
        }

    }

    /**
     * 删除帖子回复
     */
    private void deleteReply(int replyId) {
        // A new api object is made for each delete; nothing is kept between calls.
        ForumApi api = new ForumApi<>();
        api.deleteSideReply(replyId, new ResultCallback2<SimpleReplyEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Wrapped so an exception from dismissing is printed instead of thrown from the
                // callback.
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleDeleteSuccess(response);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // Called from onSuccess; it calls the superclass onSuccess, then acts on ret, where 0
            // means the reply was deleted.
            public void handleDeleteSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        // Count and list change together. For example, with reply_num 5 and
                        // replyIndex 2, reply_num becomes 4 and the third reply is removed.
                        // replyIndex is the value captured at construction, so it refers to the
                        // list as it was then.
                        item.setReply_num(item.getReply_num()-1);
                        item.getReplies().remove(replyIndex);
                        adapter.refresh();
                    } else {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

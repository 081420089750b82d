/*
 * Bottom-anchored dialog with a text field and a send button, used to post a comment on an item or
 * a reply to an existing comment. The show overloads store the target ids, list type, position and
 * a window token in fields before showing. onCreateDialog reads the nickname from those fields to
 * choose the hint, so they must be set before the dialog is created. Sending calls
 * ForumApi.replyToPost; on a zero ret it builds a reply from the response id and the stored user,
 * posts it on the app bus with the type and position, then hides the keyboard and closes.
 */
package com.mirovel.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.event.ReplyItem;
import com.mirovel.forum.util.DeviceUtils;
import com.mirovel.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * 本地圈列表里的评论输入框（底部弹出）：评论动态或回复某条评论，发送成功后发出 ReplyItem 事件，
 * position 为来源列表（type），count 为条目位置。
 */
public class ReplyView extends DialogFragment {

    private int position;
    private int sideId;
    /**
     * replyId and replyUserId stay 0, and replyNickname empty, when the comment targets the item
     * itself rather than another comment.
     */
    private int replyId;
    private int replyUserId;
    private String replyNickname;
    private int type;
    /**
     * Window token used only to hide the soft keyboard after a successful send; when it is null
     * the keyboard is left as it is.
     */
    private IBinder token;
    private EditText replyEdit;
    private Button sendButton;

    /**
     * 评论动态
     */
    public void show(FragmentManager fragmentManager, int position, int sideId, int type, IBinder token) {
        // Zero ids and an empty nickname mark a plain comment; the empty nickname also selects the
        // generic hint in onCreateDialog.
        show(fragmentManager, position, sideId, 0, 0, "", type, token);
    }

    /**
     * 回复某条评论
     */
    public void show(FragmentManager fragmentManager, int position, int sideId, int replyId, int replyUserId,
                     String replyNickname, int type, IBinder token) {
        this.position = position;
        this.sideId = sideId;
        this.replyId = replyId;
        this.replyUserId = replyUserId;
        // Null is turned into an empty string, so neither the hint check nor the posted reply ever
        // sees null.
        this.replyNickname = replyNickname == null ? "" : replyNickname;
        this.type = type;
        this.token = token;
        show(fragmentManager, "ReplyView");
    }

    public void showPostReply(FragmentManager fragmentManager, int position, int sideId, int type, IBinder token) {
        show(fragmentManager, position, sideId, type, token);
    }

    public void showCommentReply(FragmentManager fragmentManager, int position, int sideId, int replyId, int replyUserId,
                                 String replyNickname, int type, IBinder token) {
        show(fragmentManager, position, sideId, replyId, replyUserId, replyNickname, type, token);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xffffffff);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        replyEdit = new EditText(context);
        replyEdit.setHint(TextUtils.isEmpty(replyNickname) ? "说点什么吧" : "回复" + replyNickname);
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        // A weight of 1 with zero width lets the text field take all the space the button leaves.
        layout.addView(replyEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(sendButton);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the soft keyboard to be shown as soon as the dialog window appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    private void sendReply() {
        final String content = replyEdit.getText().toString();
        // Whitespace-only input is rejected before any request is made; the text actually sent is
        // the untrimmed original.
        if (content.trim().isEmpty()) {
            Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled while the request is in flight, so repeated taps cannot post
        // the same comment twice; each failure path below re-enables it.
        sendButton.setEnabled(false);
        new ForumApi<SimpleReplyEntity>().replyToPost(sideId, replyId, content, type, "", "", DeviceUtils.getMacAddress(),
                DeviceUtils.getDeviceModel(), MyApplication.getNetworkName(), "300", new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity result) {
                        super.onSuccess(result);
                        // A non-zero ret means the server refused the comment; the button is
                        // re-enabled without a toast and the dialog stays open so the text can be
                        // sent again.
                        if (result.getRet() != 0) {
                            sendButton.setEnabled(true);
                            return;
                        }
                        UserDataEntity user = UserManager.getInstance().getUserData();
                        // Builds the reply locally from the returned id and the typed content, so
                        // the list can show it without reloading.
                        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = new PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity();
                        reply.setId(result.getData().getId());
                        reply.setUser_id(UserManager.getInstance().getUid());
                        reply.setNickname(user == null ? "" : user.getUsername());
                        reply.setContent(content);
                        reply.setReply_user_id(replyUserId);
                        reply.setReply_nickname(replyNickname);
                        onReplied(reply);
                        hideKeyboard();
                        // dismissAllowingStateLoss avoids an exception if the response arrives
                        // after the activity has saved its state.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        super.onError(request, e, code);
                        // The activity may be gone by the time the request fails, so the toast is
                        // shown only while the fragment is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "评论失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                        sendButton.setEnabled(true);
                    }
                });
    }

    /**
     * 评论成功
     */
    protected void onReplied(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply) {
        // Subclasses can override this to handle the new reply directly instead of posting it on
        // the bus.
        MyApplication.getBus().post(new ReplyItem(type, position, reply));
    }

    private void hideKeyboard() {
        if (token != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}

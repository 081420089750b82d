/*
 * Shows the settings screen for a chat with one contact. From it the user can open the contact's
 * profile, report them, add or remove them from the blacklist, or clear the conversation. The
 * contact's uid and avatar URL arrive as intent extras. Blacklist changes go to the server through
 * reportBadman first, and the local EMContactManager blacklist is updated only after the server
 * returns ret 0. The imv_open/imv_close icon pair is the only record of the blacklist state.
 * syncBlackListSwitch sets it at start, onClick reads it, and the request callbacks write it.
 */
package com.mirovel.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.chat.Chat_BadManEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChatDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_chatdetail_title)
    TextView tv_chatdetail_title;
    @BindView(R.id.civ_headimg)
    SimpleDraweeView civ_headimg;
    @BindView(R.id.rel_home)
    RelativeLayout rel_home;
    @BindView(R.id.rel_jubao)
    RelativeLayout rel_jubao;
    @BindView(R.id.rel_black)
    RelativeLayout rel_black;
    @BindView(R.id.rel_clear)
    RelativeLayout rel_clear;

    /**
     * imv_open and imv_close form a two-state switch. imv_open visible means the contact counts as
     * blacklisted, and onClick reads that visibility to decide between removeFromBlackList and
     * addToBlackList.
     */
    @BindView(R.id.imv_open)
    ImageView imv_open;
    @BindView(R.id.imv_close)
    ImageView imv_close;

    @BindView(R.id.ll_chatdetail)
    View ll_chatdetail;
    /**
     * The avatar URL and contact uid are filled from the "headimg" and "uid" extras in initViews.
     * Every later action targets userId.
     */
    private String headImg = "";
    private String userId = "";

    /**
     * One request object serves both the add and remove calls. Each method recreates it if it is
     * null.
     */
    private UserApi<Chat_BadManEntity> blackListRequest;

    /**
     * A single spinner dialog is shared by both blacklist requests. Each request's onBefore
     * overwrites the message set here before showing it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chatdetail);
        ButterKnife.bind(this);
        setSlidrCanBack();

        headImg = getIntent().getStringExtra("headimg");
        userId = getIntent().getStringExtra("uid");

        // When the uid equals the string resource hxadmin_uid, the clear and blacklist rows are
        // hidden. That contact can then only be viewed or reported from this screen.
        if (userId.equals(getResources().getString(R.string.hxadmin_uid))) {
            rel_clear.setVisibility(View.GONE);
            rel_black.setVisibility(View.GONE);
        } else {
            rel_clear.setVisibility(View.VISIBLE);
            rel_black.setVisibility(View.VISIBLE);
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在关注...");

        initHeader();
        setClickListeners();
        // Syncs the blacklist switch with the local blacklist. It runs
        // after the views are bound because the handler touches imv_open and imv_close.
        syncBlackListSwitch();

        blackListRequest = new UserApi<>();
    }

    /**
     * Scans the SDK's local blacklist usernames for userId. On the first match it sends message 1
     * to handler, which turns the switch on. With no match the layout's default icons stay. The
     * visibility change goes through the handler, so it runs on the main looper after initViews
     * returns.
     */
    private void syncBlackListSwitch() {

        List<String> blackList = EMContactManager.getInstance().getBlackListUsernames();
        for (int i = 0; i < blackList.size(); i++) {
            if (userId.equals(blackList.get(i))) {
                handler.sendEmptyMessage(1);
                break;
            }
        }
    }

    private void initHeader() {
        tv_chatdetail_title.setText("聊天详情");
        ImageUtil.loadImage(context, civ_headimg, headImg + "");
    }

    private void setClickListeners() {
        rl_finish.setOnClickListener(this);
        rel_home.setOnClickListener(this);
        rel_jubao.setOnClickListener(this);
        rel_black.setOnClickListener(this);
        rel_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rel_home:
                // Opening a profile needs a logged-in user. Otherwise LoginActivity opens instead.
                // The profile path also sets RESULT_OK with no extras.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(this, PersonHomeActivity.class);
                    intent.putExtra("uid", userId + "");
                    startActivity(intent);
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rel_jubao:
                try {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(this, ReportActivity.class);
                        // The uid is parsed as an integer here. A non-numeric uid throws
                        // NumberFormatException, which is caught and printed, so no screen opens.
                        // belong_type 3 is passed as given.
                        intent.putExtra("user_id", Integer.valueOf(userId));
                        intent.putExtra("belong_type", 3);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rel_black:
                // The current icon decides the direction. For example, if imv_open is visible the
                // tap sends a remove request, and if it is hidden the tap sends an add request.
                if (imv_open.getVisibility() == View.VISIBLE) {
                    removeFromBlackList(userId);
                } else {
                    addToBlackList(userId);
                }
                break;
            case R.id.rel_clear:
                showClearDialog();
                break;
        }
    }

    /**
     * Handles only what == 1, which shows imv_open and hides imv_close (the blacklisted look). Any
     * other message is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    imv_open.setVisibility(View.VISIBLE);
                    imv_close.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server to blacklist username (type "0"). Only on ret 0 does it add the user to the
     * SDK's local blacklist and flip the switch on. The success and failure texts are read from
     * resources before the request, so the callbacks can use them.
     */
    private void addToBlackList(final String username) {
        final String successText = getResources().getString(R.string.Move_into_blacklist_success);
        final String failureText = getResources().getString(R.string.Move_into_blacklist_failure);

        if (blackListRequest == null) {
            blackListRequest = new UserApi<>();
        }
        String type = "0";//加入黑名单
        blackListRequest.reportBadman(type, username, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.setMessage("正在加入黑名单...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            // A network error only hides the spinner. The icons and the local blacklist stay as
            // they were.
            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Chat_BadManEntity response) {
                super.onSuccess(response);
                switch (response.getRet()) {
                    case 0:
                        try {
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The local SDK blacklist is changed only after the server accepted
                            // the request. The second argument is passed as false.
                            EMContactManager.getInstance().addUserToBlackList(username, false);
                            imv_open.setVisibility(View.VISIBLE);
                            imv_close.setVisibility(View.INVISIBLE);
                            Toast.makeText(ChatDetailActivity.this, successText, Toast.LENGTH_SHORT).show();
                            // The result data is this activity's own launch intent with
                            // blackaction 2 added, so the caller receives both the original extras
                            // and the action.
                            setResult(RESULT_OK, getIntent().putExtra("blackaction", 2));
                        } catch (EaseMobException e) {
                            imv_open.setVisibility(View.INVISIBLE);
                            imv_close.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                            Toast.makeText(ChatDetailActivity.this, failureText, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Any non-zero ret only hides the progress dialog; ResultCallback2 shows the
                    // server's text and the icons are left unchanged.
                    default:
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Mirror of addToBlackList. The server is called first with type "1", and the local SDK entry
     * is deleted only on ret 0. A non-zero ret only hides the dialog (ResultCallback2 shows the
     * server's text).
     */
    private void removeFromBlackList(final String tobeRemoveUser) {
        if (blackListRequest == null) {
            blackListRequest = new UserApi<>();
        }
        String type = "1";//移除黑名单
        blackListRequest.reportBadman(type, tobeRemoveUser, new ResultCallback2<Chat_BadManEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.setMessage("正在移出黑名单...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Chat_BadManEntity response) {
                super.onSuccess(response);
                // The spinner is hidden before ret is checked, so it goes away for every server
                // reply, zero or not.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    try {
                        // Removal mirrors the add path: the local entry is deleted only after the
                        // server's ret 0. On success, blackaction 1 is written into the result.
                        EMContactManager.getInstance().deleteUserFromBlackList(tobeRemoveUser);
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        Toast.makeText(ChatDetailActivity.this, "移出黑名单成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, getIntent().putExtra("blackaction", 1));
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                        // The icon revert after an SDK failure is posted with runOnUiThread. It
                        // puts the switch back to the on state, since the user is still in the
                        // local blacklist.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                imv_open.setVisibility(View.VISIBLE);
                                imv_close.setVisibility(View.INVISIBLE);
                                Toast.makeText(ChatDetailActivity.this, "移出黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Asks for confirmation before clearing. Only the OK button calls
     * EMChatManager.clearConversation for userId. Cancel, or a tap outside the dialog, closes it
     * and keeps the history.
     */
    private void showClearDialog() {
        final CustomDialog dialog = new CustomDialog(context, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showWithButtons("是否确定清空记录?", context.getString(R.string.sure),
                context.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EMChatManager.getInstance().clearConversation(userId);
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Back simply finishes, the same as the rl_finish button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Builds the bottom-anchored long-press menu for a post in the pai feed and carries out the chosen
 * action: open the admin web page, copy text, blacklist the author, delete the post, report it, or
 * cancel. The constructor stores the post and author ids, inflates the layout and calls initViews,
 * which hides rows depending on whether the author is the logged-in user and whether the user is
 * an admin. onClick dispatches on the tapped row's view id. Blacklisting and deleting first ask
 * for confirmation in a second dialog, then call the server through addToBlacklist or deleteItem,
 * whose success handlers prune the entries in items and refresh the adapter, sharing one
 * progressDialog for feedback.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.base.adapter.ListAdapter;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.chat.Chat_BadManEntity;
import com.mirovel.forum.fragment.pai.adapter.PaiDynamicItem;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.BlackListDialog;
import com.mirovel.forum.wedgit.CustomDialog;
import com.easemob.chat.EMContactManager;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 拍拍帖子长按操作菜单
 */

public class PaiItemDialog2 extends Dialog implements View.OnClickListener{
    private LinearLayout contentView, managerLayout, copyLayout, blacklistLayout, deleteLayout, reportLayout,cancelLayout;
    private Context context;
    private ForumApi replyApi;
    /**
     * Feed entries read from the adapter at construction; the success handlers remove from this
     * list, then call adapter.refresh and updateCount with its new size.
     */
    private List<PaiDynamicItem> items;
    private ListAdapter adapter;
    /**
     * itemId is the post id used for the admin URL, the report and the delete; userId is the post
     * author's uid, compared with the logged-in uid and used when blacklisting.
     */
    private int itemId, userId;
    /**
     * Shown as the text of the blacklist confirmation; copyText below is what the copy row puts on
     * the clipboard.
     */
    private String message;
    private String copyText;

    public PaiItemDialog2(Context context
            , int itemId, int userId, String message, String copyText
            , ListAdapter adapter) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.itemId = itemId;
        this.userId = userId;
        this.message = message;
        this.copyText = copyText;

        this.adapter = adapter;
        // items is read once here, so the adapter must already hold its list when the dialog is
        // built.
        this.items = adapter.getItems();
        replyApi = new ForumApi<>();

        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Full screen width and content height, pinned to the bottom with the slide animation, so
        // the menu sits as a sheet along the lower edge.
        window.setLayout(DensityUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // initViews looks up rows in contentView, so it must run after the layout is inflated and
        // set.
        initViews();
    }
    /**
     * One progress dialog serves both network actions; it starts with the blacklist message, and
     * deleteItem replaces that message before showing it.
     */
    private ProgressDialog progressDialog;
    private void initViews() {
        // The author gets delete but not blacklist or report; anyone else gets blacklist and
        // report but not delete.
        boolean isSelf = userId == UserManager.getInstance().getUid() ;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");

        managerLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_manager);
        copyLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_copy);
        blacklistLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_blacklist);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_delete);
        reportLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_report);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_cancel);

        managerLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        blacklistLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        if (isSelf) {
            blacklistLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        // The admin row depends only on the application-wide admin flag, not on who wrote the
        // post.
        if (!MyApplication.getInstance().getIsAdmin()) {
            managerLayout.setVisibility(View.GONE);
        } else {
            managerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pai_item_manager: {
                // The post id is appended to the admin base URL; e.g. itemId 42 gives postAdminUrl
                // followed by "42", opened in WebviewActivity.
                String admin_url = ApiUrls.postAdminUrl + itemId +"";
                Intent it = new Intent(context, WebviewActivity.class);
                it.putExtra("url", admin_url);
                context.startActivity(it);
                dismiss();
                break;
            }
            case R.id.pai_item_copy: {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("onItemLongClick", copyText));
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            }
            case R.id.pai_item_blacklist: {
                // Login is checked first, so a guest is sent to LoginActivity instead of seeing
                // the confirmation; the own-uid branch repeats the isSelf rule from initViews.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    dismiss();
                } else if (userId == UserManager.getInstance().getUid()) {
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    final BlackListDialog blackListDialog = new BlackListDialog(context);
                    blackListDialog.showWithButtons(message, "", "");
                    blackListDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // addToBlacklist takes the uid as text, so the int field is converted
                            // here.
                            addToBlacklist(String.valueOf(userId));
                            blackListDialog.dismiss();
                        }
                    });
                    blackListDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blackListDialog.dismiss();
                        }
                    });
                    // This menu closes before the confirmation is shown, so only one of them is on
                    // screen.
                    dismiss();
                    blackListDialog.show();
                }
                break;
            }
            case R.id.pai_item_delete: {
                final CustomDialog customDialog = new CustomDialog(context);
                customDialog.showWithButtons("", "", "");
                customDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteItem(itemId);
                        customDialog.dismiss();
                    }
                });
                customDialog.getCancelButton().setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });
                dismiss();
                break;
            }
            case R.id.pai_item_report: {
                // Dismissed before any branch, so the menu closes whether the user is sent to
                // login, told they cannot report themselves, or sent to ReportActivity.
                dismiss();
                boolean isLogin = UserManager.getInstance().isLogin();
                if (!isLogin) {
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    context.startActivity(intent2);
                } else {
                    if (userId == UserManager.getInstance().getUid()) {
                        Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", userId);
                        // The report targets the main post (type 1). belong_id carries the post
                        // id, and belong_type is fixed at 2.
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1); //1主贴，2回帖
                        intent.putExtra("belong_id", itemId);
                        context.startActivity(intent);
                    }
                }
                break;
            }
            case R.id.pai_item_cancel: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Created on first use by addToBlacklist and reused by later calls.
     */
    private UserApi blacklistApi;
    private void addToBlacklist(final String userId) {
        if (blacklistApi == null) {
            blacklistApi = new UserApi<>();
        }
        // The first argument is the fixed string "0"; the second is the author's uid as text.
        blacklistApi.reportBadman("0", userId, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity response) {
                handleBlacklistSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Wrapped so that an exception from the progress window is printed rather than
                // thrown out of the network callback.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Checked before dismissing, so a dialog that is not showing is left alone.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // Not an override: onSuccess forwards here, and this method calls the superclass
            // onSuccess before acting on the result.
            public void handleBlacklistSuccess(Chat_BadManEntity response) {
                super.onSuccess(response);
                try {
                    // Only a ret of 0 counts as success; any other value changes nothing and shows
                    // no message.
                    if (response.getRet() == 0) {
                        // userId here is the String parameter, which shadows the int field; the
                        // loop below uses PaiItemDialog2.this.userId for the int comparison.
                        EMContactManager.getInstance().addUserToBlackList(userId, false);

                        // Walks from the end so that removing index i does not shift entries not
                        // yet checked. For example, with authors [5, 5, 7] and uid 5, index 1 and
                        // then index 0 are removed, leaving [7]. Only entries of type 0 or 1 are
                        // compared.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if ((items.get(i).getItemType() == 0
                                    || items.get(i).getItemType() == 1)
                                    && items.get(i).getListEntity().getUser_id() == PaiItemDialog2.this.userId)
                                items.remove(i);
                        }
                        adapter.refresh();
                        // The count passed is the list size after the removals.
                        adapter.updateCount(items.size(), true);

                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * replyId receives the post id from the delete confirmation.
     */
    private void deleteItem(final int replyId) {
        replyApi.deleteSide(replyId, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleDeleteSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Replaces the blacklist message set in initViews before the spinner shows.
                progressDialog.setMessage("");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Reached through onSuccess; the progress dialog is closed here, before the result
            // code is checked.
            public void handleDeleteSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                if (response.getRet()==0) {

                    // Matches entries of type 0 or 1 by entity id against the deleted post id;
                    // afterwards the adapter is refreshed and given the new size.
                    for (int i=0; i<items.size(); i++) {
                        if ((items.get(i).getItemType() == 0
                                ||items.get(i).getItemType() == 1) && (items.get(i).getListEntity().getId() == replyId))
                            items.remove(i);
                    }
                    adapter.refresh();
                    adapter.updateCount(items.size(), true);

                }
            }
        });
    }
}

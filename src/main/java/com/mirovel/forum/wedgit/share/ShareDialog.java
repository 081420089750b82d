/*
 * Shows a bottom-anchored share dialog for a post: a horizontal row of share targets plus fixed
 * option rows for copy link, refresh, collect, report, delete, follow, manager and blacklist
 * actions. The constructor only inflates and wires views and does not show the dialog. showDialog
 * builds the ForumShareEntity, attaches a fresh ShareOptionsAdapter, hides every optional row,
 * decides the manager row and then shows the dialog. Callers re-enable rows, set the collect and
 * follow states and attach listeners through the setters and getters after showDialog. The
 * copy-link and manager actions read url and shareEntity, which only showDialog fills in.
 */
package com.mirovel.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.entity.forum.ForumShareEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.share2.ShareOptionsAdapter;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShareDialog extends Dialog {

    RecyclerView shareRecycler;
    Button cancelButton;
    LinearLayout refreshLayout;
    LinearLayout collectLayout;
    LinearLayout reportLayout;
    LinearLayout deleteLayout;
    LinearLayout followLayout;
    LinearLayout managerLayout;
    LinearLayout copyUrlLayout;
    LinearLayout blacklistInLayout;
    LinearLayout blacklistOutLayout;

    SimpleDraweeView collectIcon;
    TextView collectText;
    SimpleDraweeView followIcon;
    TextView followText;
    SimpleDraweeView deleteIcon;

    private LinearLayout rootView;
    private Context context;

    /**
     * Holds the link from the last showDialog call and is null before the first call.
     */
    private String url;
    /**
     * Built by showDialog; the manager click reads its tid, so that row relies on showDialog
     * having run.
     */
    ForumShareEntity shareEntity;

    public ShareDialog(Context context) {
        super(context, R.style.DialogTheme);

        this.context = context;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(rootView);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        dialogWindow.setLayout(DensityUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度填满全屏

        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        shareRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        copyUrlLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy_url);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.ll_collect);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.ll_report);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        followLayout = (LinearLayout) rootView.findViewById(R.id.ll_follow);
        managerLayout = (LinearLayout) rootView.findViewById(R.id.ll_manager);
        blacklistInLayout = (LinearLayout) rootView.findViewById(R.id.ll_pull_into_blacklist);
        blacklistOutLayout = (LinearLayout) rootView.findViewById(R.id.ll_pull_out_blacklist);

        collectIcon = (SimpleDraweeView) rootView.findViewById(R.id.icon_collect);
        collectText = (TextView) rootView.findViewById(R.id.text_collect);
        followText = (TextView) rootView.findViewById(R.id.tv_follow);
        deleteIcon = (SimpleDraweeView) rootView.findViewById(R.id.icon_delete);
        followIcon = (SimpleDraweeView) rootView.findViewById(R.id.icon_follow);

        // 设置删除按钮的图层
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPressedStateOverlay(ContextCompat.getDrawable(context, R.drawable.btn_dialog_delete))
                .build();
        deleteIcon.setHierarchy(hierarchy);

        // 加载删除按钮图标
        Uri intoUri = Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_delete);
        deleteIcon.setImageURI(intoUri);

        initListeners();
    }

    public void showDialog(String tid, String title, String link, String content, String imageUrl, int from) {
        // A new entity and, below, a new adapter are made on every call, so a repeated showDialog
        // replaces the previous share data entirely.
        shareEntity = new ForumShareEntity(tid, title, link, content, imageUrl, from, 0, 0);
        LogUtil.logDebug("ShareDialog", "showDialog===>>> " + shareEntity);
        url = link;

        // 启动dialog的时候创建Recycler和Adapter
        ShareOptionsAdapter adapter = new ShareOptionsAdapter(context, handler, shareEntity);
        shareRecycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareRecycler.setLayoutManager(layoutManager);
        shareRecycler.setItemAnimator(new DefaultItemAnimator());

        // 启动dialog后关闭所有可选菜单
        setRefreshVisibility(View.GONE);
        setCollectVisibility(View.GONE);
        setReportVisibility(View.GONE);
        setDeleteVisibility(View.GONE);
        setFollowVisibility(View.GONE);
        setBlacklistInVisibility(View.GONE);
        setBlacklistOutVisibility(View.GONE);

        // 管理员显示管理入口
        if (MyApplication.getInstance().getIsAdmin() && shareEntity.getFrom() == 1) {
            this.managerLayout.setVisibility(View.VISIBLE);
        } else {
            this.managerLayout.setVisibility(View.GONE);
        }

        // 开启dialog
        show();
    }

    public void setRefreshVisibility(int visibility) {
        refreshLayout.setVisibility(visibility);
    }

    public void setReportVisibility(int visibility) {
        reportLayout.setVisibility(visibility);
    }

    public void setCollectVisibility(int visibility) {
        collectLayout.setVisibility(visibility);
    }

    public void setDeleteVisibility(int visibility) {
        deleteLayout.setVisibility(visibility);
    }

    public void setFollowVisibility(int visibility) {
        followLayout.setVisibility(visibility);
    }

    public void setBlacklistInVisibility(int visibility) {
        blacklistInLayout.setVisibility(visibility);
    }

    public void setBlacklistOutVisibility(int visibility) {
        blacklistOutLayout.setVisibility(visibility);
    }

    private void initListeners() {
        // 拷贝链接
        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the link given to showDialog under the fixed label "label"; unlike the
                // manager action, this leaves the dialog open.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("label", url));
                Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
            }
        });

        // 刷新
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "刷新", Toast.LENGTH_SHORT).show();
            }
        });

        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 管理入口
        managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For tid "42" this gives MANAGER_URL + "?id=42". WebviewActivity receives it
                // through the "url" extra, and the dialog then closes.
                String link = ApiUrls.MANAGER_URL + "?id=" + shareEntity.getTid();

                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", link);
                context.startActivity(intent);

                dismiss();
            }
        });
    }

	/**
	 * Passed to each ShareOptionsAdapter. Only code 1 is handled, and it dismisses the dialog;
	 * other codes are ignored. It binds to the Looper of the thread that constructs the dialog,
	 * and, as a field initializer, it exists before any adapter is created.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:     // 关闭Dialog
					dismiss();
					break;
			}
			return false;
		}
	});

    /**
     * The getters expose rows so callers can attach their own click listeners; this class sets
     * none on the report, collect, delete, follow or blacklist rows.
     */
    public LinearLayout getReportLayout() {
        return reportLayout;
    }

    public LinearLayout getCollectLayout() {
        return collectLayout;
    }

    public LinearLayout getDeleteLayout() {
        return deleteLayout;
    }

    public LinearLayout getFollowLayout() {
        return followLayout;
    }

    public LinearLayout getCopyUrlLayout() {
        return copyUrlLayout;
    }

    public RecyclerView getShareRecycler() {
        return shareRecycler;
    }

    /**
     * 收藏、举报、删除等选项所在的一行
     */
    public View getShareOptionLayout() {
        // Returns the row's ViewParent cast to View, so a caller can hide or show the whole row of
        // options at once.
        return (View) collectLayout.getParent();
    }

    public LinearLayout getBlacklistInLayout() {
        return blacklistInLayout;
    }

    public LinearLayout getBlacklistOutLayout() {
        return blacklistOutLayout;
    }

    /**
     * 根据传入状态显示已收藏或者未收藏效果
     * @param collectState  1：已收藏，其他：未收藏
     */
    public void setCollectState(int collectState) {
        // Icon and label are both replaced on every call, so the method can be called repeatedly
        // to toggle between the two looks.
        if (collectState == 1) {
            collectIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_collected));
            collectText.setText("已收藏");
        } else {
            collectIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_collect));
            collectText.setText("收藏");
        }
    }

    /**
     * 根据传入状态显示已关注或者未关注
     * @param followState  1：已关注，其他：未关注
     */
    public void setFollowState(int followState) {
        // Unlike setCollectState, the labels here come from string resources rather than literals.
        if (followState == 1) {
            followIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_followed));
            followText.setText(context.getString(R.string.dialog_has_follow_topic));
        } else {
            followIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_follow));
            followText.setText(context.getString(R.string.dialog_follow_topic));
        }
    }
}

/*
 * Opens the reply input for one post at a given list position when the attached view is clicked. A
 * signed-in user gets the reply view only if DensityUtil.isAllowed returns true for the argument
 * 3, and a signed-out user is sent to the login screen. The reply view is created on the first
 * allowed click and reused afterwards. Each click hands it the same item, position, window token
 * and adapter that were set in the constructor.
 */
package com.mirovel.forum.fragment.pai.click;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.base.adapter.ListAdapter;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.PaiReplyView;

/**
 * 带位置参数的评论按钮的点击事件
 */
public class ReplyAtPositionClickListener implements View.OnClickListener {
    private PaiRecommendEntity.DataEntity.ListEntity item;
    private int position;
    private Context context;
    private IBinder token;
    private FragmentManager fragmentManager;
    private ListAdapter adapter;

    private PaiReplyView replyView;

    public ReplyAtPositionClickListener(PaiRecommendEntity.DataEntity.ListEntity item, int position,  Context context, IBinder token, FragmentManager fragmentManager, ListAdapter adapter) {
        this.item = item;
        this.position = position;
        this.context = context;
        this.token = token;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isLogin()) {
            // If this check fails, the click does nothing here.
            if (DensityUtil.isAllowed(context, 3)) {
                if (replyView == null)
                    replyView = new PaiReplyView();
                // Unlike ReplyClickListener, this passes the list position along with the item.
                replyView.showReplyAt(fragmentManager, item, position, token, adapter);
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}

/*
 * Opens the reply input for one post when the attached view is clicked, without a list position.
 * Only a signed-in user who passes DensityUtil.isAllowed with argument 3 reaches the reply view. A
 * signed-out user goes to the login screen, and a failed check does nothing.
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
 * 评论按钮的点击事件
 */
public class ReplyClickListener implements View.OnClickListener {
    private PaiRecommendEntity.DataEntity.ListEntity item;
    private Context context;
    private IBinder token;
    private FragmentManager fragmentManager;
    private ListAdapter adapter;

    private PaiReplyView replyView;

    public ReplyClickListener(PaiRecommendEntity.DataEntity.ListEntity item, Context context, IBinder token, FragmentManager fragmentManager, ListAdapter adapter) {
        this.item = item;
        this.context = context;
        this.token = token;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isLogin()) {
            if (DensityUtil.isAllowed(context, 3)) {
                // One reply view per listener, created on the first allowed click and reused
                // afterwards, so repeat clicks show the same instance with the same item, token
                // and adapter.
                if (replyView == null)
                    replyView = new PaiReplyView();
                replyView.showReply(fragmentManager, item, token, adapter);
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}

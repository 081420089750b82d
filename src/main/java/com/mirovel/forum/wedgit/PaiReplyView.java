/*
 * Opens the shared reply box for a post in the local feed, either as a comment on the post itself
 * or as a reply to one of its comments. When the reply succeeds, it is added to that same post and
 * the list is redrawn. Each show call stores the post and adapter, so onReplied later updates
 * those exact objects.
 */
package com.mirovel.forum.wedgit;

import android.os.IBinder;
import android.support.v4.app.FragmentManager;

import com.mirovel.forum.base.adapter.ListAdapter;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;

/**
 * 本地圈动态列表的评论框，同 ReplyView；评论成功后直接加到该条动态的评论里并刷新列表
 */
public class PaiReplyView extends ReplyView {

    private PaiRecommendEntity.DataEntity.ListEntity item;
    private ListAdapter adapter;

    /**
     * 评论动态
     */
    public void showReply(FragmentManager fragmentManager, PaiRecommendEntity.DataEntity.ListEntity item, IBinder token,
                          ListAdapter adapter) {
        this.item = item;
        this.adapter = adapter;
        show(fragmentManager, 0, item.getId(), 0, token);
    }

    /**
     * 回复该条动态的第 position 条评论
     */
    public void showReplyAt(FragmentManager fragmentManager, PaiRecommendEntity.DataEntity.ListEntity item, int position,
                            IBinder token, ListAdapter adapter) {
        this.item = item;
        this.adapter = adapter;
        // position indexes the post's current replies list, so an index outside it throws before
        // the box opens.
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = item.getReplies().get(position);
        show(fragmentManager, 0, item.getId(), reply.getId(), reply.getUser_id(), reply.getNickname(), 0, token);
    }

    @Override
    protected void onReplied(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply) {
        // The reply and count are changed on the post object itself, so the redraw shows them only
        // if the adapter's list holds this same object.
        item.getReplies().add(reply);
        item.setReply_num(item.getReply_num() + 1);
        adapter.notifyDataSetChanged();
    }
}

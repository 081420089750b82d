/*
 * Wraps a list row, looking up child views by id once and caching them, with setters that return
 * the holder so calls can be chained. The bind methods fill a social post card: like icon and
 * liker avatars, the last few replies, expandable rich text, a nine-image grid and a scaled video
 * cover. Taps inside the card start the like list, post detail or video player activities, passing
 * ids and video data as intent extras.
 */
package com.mirovel.forum.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiLikeListActivity;
import com.mirovel.forum.activity.Pai.VideoPlayActivity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.TopicEntity;
import com.mirovel.forum.fragment.pai.click.ReplyAtPositionClickListener;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.mirovel.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.wangjing.expandablelayout.ExpandableTextview;

import java.util.List;

/**
 * 通用的 ViewHolder：按 id 缓存控件，链式设置内容；另有动态卡片（头像、点赞、评论、正文、图片、视频）的绑定
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Up to eight liker avatar slots, filled in order by bindLikes.
     */
    private static final int[] LIKE_AVATAR_IDS = {R.id.sdv_head_one, R.id.sdv_head_two, R.id.sdv_head_three,
            R.id.sdv_head_four, R.id.sdv_head_five, R.id.sdv_head_six, R.id.sdv_head_seven, R.id.sdv_head_eight};
    /**
     * Four reply slots; bindReplies shows at most this many replies.
     */
    private static final int[] REPLY_IDS = {R.id.tv_pinglun_name_one, R.id.tv_pinglun_name_two,
            R.id.tv_pinglun_name_three, R.id.tv_pinglun_name_four};

    /**
     * Maps each view id to the child view found for it, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id is looked up again on every call, because a stored null reads back as a
        // miss.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View findView(int id) {
        return getView(id);
    }

    public View getItemView() {
        return itemView;
    }

    public BaseViewHolder setGone(int id) {
        getView(id).setVisibility(View.GONE);
        return this;
    }

    public BaseViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setImage(Context context, int id, String url) {
        // Concatenating with an empty string passes a null url on as the text "null".
        ImageUtil.loadImage(context, (SimpleDraweeView) getView(id), "" + url);
        return this;
    }

    public BaseViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int id, View.OnLongClickListener listener) {
        getView(id).setOnLongClickListener(listener);
        return this;
    }

    /**
     * 等级、性别、交友标识、用户组
     */
    public BaseViewHolder bindUserInfo(int gender, String level, String levelName, int joinMeet, String groupName, String groupColor) {
        ((UserLevelLayout) getView(R.id.level_view)).applyLevel(level, levelName, gender, joinMeet, false, groupName, groupColor);
        return this;
    }

    public BaseViewHolder setLikeIcon(Context context, int id, int isLiked) {
        ImageView icon = (ImageView) getView(id);
        // Only the value 1 counts as liked and gets the tinted pressed icon; any other value shows
        // the plain icon.
        if (isLiked == 1) {
            icon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                    ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        } else {
            icon.setImageResource(R.mipmap.icon_pai_zan);
        }
        return this;
    }

    /**
     * 点赞数和前几位点赞者的头像，点击进入点赞列表
     */
    public BaseViewHolder bindLikes(final Context context, int likeNum, final int sideId,
                                    List<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> likes, ListAdapter adapter) {
        View likeLayout = getView(R.id.ll_zan);
        int count = likes == null ? 0 : likes.size();
        // The block shows only when the count is positive and at least one liker is listed; the
        // count text is set even when the block is hidden.
        likeLayout.setVisibility(likeNum > 0 && count > 0 ? View.VISIBLE : View.GONE);
        setText(R.id.tv_zan_num, likeNum + "赞");
        // Slots beyond the list are hidden: three likers fill the first three avatars and hide the
        // other five. Likers past the eighth are not shown.
        for (int i = 0; i < LIKE_AVATAR_IDS.length; i++) {
            SimpleDraweeView avatar = (SimpleDraweeView) getView(LIKE_AVATAR_IDS[i]);
            if (i < count) {
                avatar.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(context, avatar, "" + likes.get(i).getAvatar());
            } else {
                avatar.setVisibility(View.GONE);
            }
        }
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiLikeListActivity.class);
                // The side id is sent as a string extra.
                intent.putExtra("side_id", sideId + "");
                context.startActivity(intent);
            }
        });
        return this;
    }

    /**
     * 最后几条评论，点击回复该评论；评论多于显示条数时显示"查看全部"进入详情
     */
    public BaseViewHolder bindReplies(final Context context, int replyNum, final PaiRecommendEntity.DataEntity.ListEntity entity,
                                      FragmentManager fragmentManager, ListAdapter adapter) {
        List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> replies = entity.getReplies();
        int count = replies == null ? 0 : replies.size();
        // This is the index of the first reply shown, so the newest replies appear. With six
        // replies, first is 2 and indexes 2 to 5 fill the four slots; with three replies, first is
        // 0 and the last slot is hidden.
        int first = Math.max(0, count - REPLY_IDS.length);
        getView(R.id.ll_pinglun).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < REPLY_IDS.length; i++) {
            TextView replyView = (TextView) getView(REPLY_IDS[i]);
            int index = first + i;
            if (index < count) {
                replyView.setVisibility(View.VISIBLE);
                RichTextUtils.setReplyHeader(context, replyView, replies.get(index));
                // The listener gets the reply's index within the full list, not the slot number.
                replyView.setOnClickListener(new ReplyAtPositionClickListener(entity, index, context,
                        replyView.getWindowToken(), fragmentManager, adapter));
            } else {
                replyView.setVisibility(View.GONE);
            }
        }
        TextView allReplies = (TextView) getView(R.id.tv_pinglun_num);
        // This depends on replyNum, not on the list size: a total of 9 shows "查看全部(9)", while 4 or
        // fewer hides the link.
        if (replyNum > REPLY_IDS.length) {
            allReplies.setVisibility(View.VISIBLE);
            allReplies.setText("查看全部(" + replyNum + ")");
            allReplies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    // The post id goes to the detail page as a string extra.
                    intent.putExtra("id", entity.getId() + "");
                    context.startActivity(intent);
                }
            });
        } else {
            allReplies.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 可展开的正文，话题、表情、链接可点
     */
    public BaseViewHolder bindContent(Context context, SparseBooleanArray expandedStates, View itemView, int expandViewId,
                                      int textViewId, String content, List<TopicEntity.DataEntity> tags, int userId, int moduleFrom) {
        // Both views are looked up in the passed view, not through the cache.
        ExpandableTextview expandView = (ExpandableTextview) itemView.findViewById(expandViewId);
        TextView textView = (TextView) itemView.findViewById(textViewId);
        // The expanded or collapsed state is stored in expandedStates, keyed by this holder's
        // adapter position.
        expandView.setText(RichTextUtils.buildTopicSpannable(context, textView, "" + content, tags, moduleFrom, userId),
                expandedStates, getAdapterPosition());
        return this;
    }

    public YcNineGridView findNineGridView(int id) {
        return (YcNineGridView) getView(id);
    }

    public YcNineGridView bindNineGridView(int id, PaiRecommendEntity.DataEntity.ListEntity entity) {
        YcNineGridView gridView = findNineGridView(id);
        // The grid is filled from the whole entity, with the fixed arguments false and 0.
        gridView.bindData(entity, false, 0);
        return gridView;
    }

    /**
     * Binds the same way as bindNineGridView but looks the grid up in the passed view, skipping
     * the cache.
     */
    public void bindImages(View itemView, int id, PaiRecommendEntity.DataEntity.ListEntity entity) {
        ((YcNineGridView) itemView.findViewById(id)).bindData(entity, false, 0);
    }

    /**
     * 视频封面按视频宽高比缩放，点击播放
     */
    public void bindVideo(final Context context, final String url, final String coverUrl, final int width, final int height) {
        View videoLayout = getView(R.id.rl_video);
        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        // A video wider than it is tall uses the long width dimension; square and portrait videos
        // use the small width.
        lp.width = (int) DensityUtil.getDimen(width > height ? R.dimen.list_video_long_width : R.dimen.list_video_small_width);
        // The height keeps the video's ratio: a 720 by 1280 portrait video at a box width of 200
        // gives 1280/720*200, about 355. A zero width gives a square box, which avoids dividing by
        // zero.
        lp.height = width == 0 ? lp.width : (int) ((float) height / width * lp.width);
        videoLayout.setLayoutParams(lp);
        setImage(context, R.id.sdv_cover, coverUrl);
        // The play icon is always made visible here.
        setVisible(R.id.imv_play, true);
        getView(R.id.sdv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                // The player receives the video URL, the cover URL and the original width and
                // height.
                intent.putExtra(VideoPlayActivity.VIDEO_PATH, url);
                intent.putExtra(VideoPlayActivity.COVER_URL, coverUrl);
                intent.putExtra(VideoPlayActivity.VIDEO_WIDTH, width);
                intent.putExtra(VideoPlayActivity.VIDEO_HEIGHT, height);
                context.startActivity(intent);
            }
        });
    }
}

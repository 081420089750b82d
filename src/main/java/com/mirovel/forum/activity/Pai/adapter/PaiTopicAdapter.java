/*
 * Feeds a RecyclerView with post tiles and one trailing footer row. A post with empty content
 * binds as a cover tile; otherwise it binds as a content tile, which also gets every cover-tile
 * binding. Tiles open the detail screen and the avatar opens the poster's home page. A like tap
 * animates the icon, then flips the item's flag and count locally and sends the request, flipping
 * the flag back if the server answers with a non-zero ret. The footer shows whatever footerState
 * holds, changed through setFooterState, and its retry text posts a message to the handler given
 * at construction. Under a staggered grid only the footer spans the full row.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

public class PaiTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the footer
     * type is fixed by position, the other two by whether a post has content.
     */
    private static final int TOPIC_HOLDER = 0;
    private static final int FOOTER_HOLDER = 1;
    private static final int CONTENT_HOLDER = 2;

    // footer状态
    private static final int LOADING = 1;
    private static final int NO_MORE = 2;
    private static final int RETRY = 3;

    private LayoutInflater inflater;
    private Context context;

    /**
     * The same list object the caller passed in, so clearData and insertItems change the caller's
     * list too; the item at list index i is shown at adapter position i.
     */
    private List<Pai_WeekorMonthHotEntity.DataEntity> items;

    /**
     * Receives an empty message with what 1 each time the footer's retry text is tapped.
     */
    private Handler handler;

    /**
     * Placeholder colors for cover tiles, shown until the cover image is displayed; one is picked
     * at random on each bind.
     */
    private static final int[] COLOR_IDS = {
            R.color.color_1, R.color.color_2, R.color.color_3,
            R.color.color_4, R.color.color_5, R.color.color_6,
            R.color.color_7, R.color.color_8
    };

    /**
     * Issues the like toggle request in requestLike.
     */
    private ForumApi<SimpleReplyEntity> requestHelper;

    /**
     * Starts as LOADING so the first bind shows the progress bar; only setFooterState changes it.
     */
    private int footerState = LOADING;

    public PaiTopicAdapter(Context context, List<Pai_WeekorMonthHotEntity.DataEntity> items, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.requestHelper = new ForumApi<>();
    }

    @Override
    public int getItemCount() {
        // One row per post plus the footer, so an empty list still yields a single footer row.
        return items.size() + 1;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Empties the caller's list as well, since items is that same reference; only the footer
        // row remains.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, which equals items.size(); any lower position reads
        // items.get(position), and its content decides between cover and content tiles.
        if (position + 1 == getItemCount()) {  // 最后一个item显示的是Footer
            return FOOTER_HOLDER;
        } else if (TextUtils.isEmpty(items.get(position).getContent())) {
            return TOPIC_HOLDER;
        } else {
            return CONTENT_HOLDER;
        }
    }

    /**
     * 向下插入指定的数据
     */
    public void insertItems(List<Pai_WeekorMonthHotEntity.DataEntity> items, int position) {

        // Callers pass an adapter position one past the list index, e.g. position 5 inserts before
        // item 4; position 0 throws. Every added item is announced.
        this.items.addAll(position - 1, items);

        // Here items is the parameter, not the field, so the count is the number of newly inserted
        // posts.
        notifyItemRangeInserted(position - 1, items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than the two tile types, which in practice means FOOTER_HOLDER, gets the
        // footer layout.
        if (viewType == TOPIC_HOLDER) {
            View view = inflater.inflate(R.layout.item_home_fragment_topic, parent, false);
            holder = new TopicHolder(view);
        } else if (viewType == CONTENT_HOLDER) {
            holder = new ContentHolder(inflater.inflate(R.layout.item_home_fragment_topic_content, parent, false));
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // ContentHolder extends TopicHolder, so a content row runs this block and then the
        // TopicHolder block below as well; the next check is a plain if, not an else-if.
        if (holder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) holder;
            final Pai_WeekorMonthHotEntity.DataEntity item = items.get(position);
            contentHolder.contentText.setText(RichTextUtils.applyColoredEmoji(context, contentHolder.contentText,
                    items.get(position).getContent()));
            contentHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter position captured at bind time along with the post id.
                    openDetail(item.getId(), position);
                }
            });
        }
        if (holder instanceof TopicHolder) {
            final TopicHolder topicHolder = (TopicHolder) holder;

            // 图片设置
            final Pai_WeekorMonthHotEntity.DataEntity item = items.get(position);
            final Pai_WeekorMonthHotEntity.DataEntity.CoverEntity coverEntity = items.get(position).getCover();


            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = topicHolder.coverImage.getHierarchy();
            // A new Random is made on each bind, so a recycled tile can get a different
            // placeholder color every time it is rebound.
            Random random = new Random();
            int index = random.nextInt(7);
            hierarchy.setPlaceholderImage(COLOR_IDS[index]);


            // 加载最终的图片
            float aspectRatio = coverEntity.getWidth() * 1.0f / coverEntity.getHeight();
            // Tile width is half of the screen width less 35dp, and the reference height is 116dp;
            // their quotient is the widest ratio a cover may take.
            float imgWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 35)) / 2 * 1.0f;
            float imgHeight = DensityUtil.dp2px(context, 116);
            float maxAspectRatio = imgWidth / imgHeight;

            // The cover's width/height ratio is clamped between 0.33 and that maximum. For
            // example, with a maximum of 1.4, a 3000x1000 cover (3.0) becomes 1.4, a 100x1000
            // cover (0.1) becomes 0.33, and an 800x1000 cover (0.8) is kept.
            if (aspectRatio > maxAspectRatio) {
                aspectRatio = maxAspectRatio;
            }

            if (aspectRatio < 0.33f) {
                aspectRatio = 0.33f;
            }
            topicHolder.coverImage.setAspectRatio(aspectRatio);
            // Concatenating "" turns a null URL into the text "null" instead of passing null to
            // Uri.parse; the avatar URI is built the same way.
            topicHolder.coverImage.setImageURI(Uri.parse(item.getCover().getUrl() + ""));

            //用户头像
            ImageUtil.setImageUri(topicHolder.avatarImage, Uri.parse(item.getAvatar() + ""));
            //头像点击跳转
            topicHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", item.getUser_id() + "");
                    context.startActivity(intent);
                }
            });

            //用户昵称
            topicHolder.nicknameText.setText(item.getNickname() + "");
            //显示点赞数
            topicHolder.likeCountText.setText(item.getLike_num() + "");


            // 是否已经点赞 (0:未点赞)
            if (item.getIs_liked() == 0) {
                // An is_liked of 0 shows the plain white icon; any other value shows the pressed
                // icon tinted with the like color, the same drawable a like tap switches to.
                topicHolder.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
            } else {
                topicHolder.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }

            // 是否已加入 (1:已加入)
            if (item.getIs_join_meet() == 1) {
                topicHolder.friendIcon.setVisibility(View.VISIBLE);
            } else {
                topicHolder.friendIcon.setVisibility(View.INVISIBLE);
            }

            // 是否有视频
            if (item.getSide_type() == 2) {
                // A side_type of 2 shows the video tag with the cover's attach_time as its text;
                // INVISIBLE in the other case keeps the tag's space in the layout.
                topicHolder.videoTag.setVisibility(View.VISIBLE);
                topicHolder.videoTag.setText(item.getCover().getAttach_time());
            } else {
                topicHolder.videoTag.setVisibility(View.INVISIBLE);
            }

            //点赞取消点赞按钮
            topicHolder.likeLayout.setVisibility(View.VISIBLE);
            // The handler reads the item and topicHolder captured at this bind, so it updates the
            // post that was bound here.
            topicHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clickability is dropped at once and given back by requestLike's onAfter when
                    // the request finishes, or right away when the user is sent to log in.
                    topicHolder.likeLayout.setClickable(false);

                    //判断是否登录
                    if (UserManager.getInstance().isLogin()) {

                        // 防止双击手抖
                        if (!DensityUtil.isFastDoubleClick()) {
                            // The setEnabled(true) below runs right after the animation starts,
                            // not when it ends, so this disable only spans this synchronous block;
                            // onBefore and onAfter toggle it again around the request.
                            topicHolder.likeLayout.setEnabled(false);
                            // The flag from before the tap is captured here because the listener
                            // flips the item's flag before calling requestLike.
                            final int isLiked = item.getIs_liked();

                            //改变点赞按钮的动画
                            new AnimatorInflater();
                            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater
                                    .loadAnimator(context, R.animator.btn_like_click);
                            animatorSet.setTarget(topicHolder.likeIcon);
                            animatorSet.start();

                            // All local changes and the request happen only once the animation
                            // ends.
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    // 更新本地数据
                                    String previousLikeNumString = item.getLike_num(); // 用于更新失败时显示
                                    // The count is adjusted against the flag from before the tap:
                                    // "12" with isLiked 0 becomes "13", and with isLiked 1 becomes
                                    // "11". A count containing "w" is left as it is, and an
                                    // unparseable one is caught and logged without any change.
                                    try {
                                        // 防止个别数量过多的问题
                                        if (!item.getLike_num().contains("w")) {
                                            int previousLikeNum = Integer.parseInt(item.getLike_num());

                                            if (isLiked == 1) {
                                                previousLikeNum--;
                                            } else if (isLiked == 0) {
                                                previousLikeNum++;
                                            }
                                            item.setLike_num(previousLikeNum + "");
                                            topicHolder.likeCountText.setText(previousLikeNum + "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // 改变按钮的颜色
                                    if (isLiked == 1) {
                                        // Flag and icon flip only for the values 0 and 1; for any
                                        // other flag both stay as they were, and the request is
                                        // still sent.
                                        topicHolder.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
                                        item.setIs_liked(0);
                                    } else if (isLiked == 0) {
                                        topicHolder.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                        item.setIs_liked(1);
                                    }

                                    // 发起请求
                                    requestLike(item.getId(), topicHolder.likeLayout, topicHolder.likeCountText, previousLikeNumString, position);
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }
                            });
                            topicHolder.likeLayout.setEnabled(true);
                        }
                    } else {
                        // When not logged in, the login screen opens and no animation or request
                        // runs.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        topicHolder.likeLayout.setClickable(true);
                    }
                }
            });


            // Cover taps open the same detail screen as taps on a content row.
            topicHolder.coverImage.setClickable(true);
            topicHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(item.getId(), position);
                }
            });


        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // Each state shows exactly one of the three footer views; any other value leaves their
            // visibility as it was last bound.
            switch (footerState) {
                case LOADING:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case RETRY:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case NO_MORE:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
            }
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This sends an empty message with what 1 to the constructor's handler; the
                    // footer state is not changed here.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * 打开拍拍详情页面
     */
    private void openDetail(int postId, int position) {
        // The id is sent as a String extra and the position as an int extra.
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", postId + "");
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * 设置footer状态
     */
    public void setFooterState(int footerState) {
        // The footer is always the last row, so only that row is rebound.
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 发送点赞/取消点赞请求
     */
    private void requestLike(int postId, final LinearLayout likeLayout, final TextView likeCountText,
                             final String previousLikeNum, final int position) {
        // The type argument 2 is passed unchanged to likeSide; the same call serves both liking
        // and unliking, and it carries no liked or unliked flag.
        requestHelper.likeSide("" + postId, 2,
                new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        // Routes to onReplySuccess below, which first runs the base onSuccess.
                        onReplySuccess(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The like button stays disabled for the whole request; onAfter re-enables
                        // it and restores the clickability removed at tap time.
                        likeLayout.setEnabled(false);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        likeLayout.setEnabled(true);
                        likeLayout.setClickable(true);
                    }

                    public void onReplySuccess(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        // Any non-zero ret counts as failure: the count text is set back to the
                        // string captured before the tap, and is_liked is flipped back on the item
                        // at the bound position.
                        if (response.getRet() != 0) {
                            // 操作失败, 恢复点赞标识与数据状态
                            likeCountText.setText(previousLikeNum);
                            if (items.get(position).getIs_liked() == 1) {
                                items.get(position).setIs_liked(0);
                            } else {
                                items.get(position).setIs_liked(1);
                            }
                        }
                    }
                });
    }

    /**
     * 更新点赞信息
     */
    public void updateLike(int position, int isLiked) {
        // Here isLiked is the new state rather than the old one, so 1 adds one ("7" becomes "8")
        // and 0 subtracts one; "w" counts and unparseable counts are handled as in the like tap.
        Pai_WeekorMonthHotEntity.DataEntity entity = items.get(position);
        entity.setIs_liked(isLiked);
        try {
            // 防止个别数量过多的问题
            if (!entity.getLike_num().contains("w")) {
                int curLikeNum = Integer.parseInt(entity.getLike_num());
                if (isLiked == 1) {
                    curLikeNum++;
                } else if (isLiked == 0) {
                    curLikeNum--;
                }
                entity.setLike_num(curLikeNum + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rebinding the row redraws its icon and count from the updated entity.
        notifyItemChanged(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 占据整行
        if (isStaggeredItem(holder)) {
            // getLayoutPosition is the holder's current position, so setFullSpan checks the view
            // type found there.
            setFullSpan(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        android.view.ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // This holds only under a StaggeredGridLayoutManager, whose children carry its
        // LayoutParams; other layouts skip full-span handling, which also keeps the cast in
        // setFullSpan valid.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否占满整行
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        // Only the footer spans all columns; post tiles keep a single column.
        if (getItemViewType(position) == FOOTER_HOLDER) {
            StaggeredGridLayoutManager.LayoutParams params
                    = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    /**
     * Views of a cover tile, looked up by id once per holder so each bind can reuse them.
     */
    static class TopicHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView coverImage;

        SimpleDraweeView avatarImage;

        TextView nicknameText;

        LinearLayout likeLayout;

        ImageView likeIcon;

        ImageView friendIcon;

        TextView videoTag;

        TextView likeCountText;

        public TopicHolder(View view) {
            super(view);
            coverImage = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            avatarImage = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            nicknameText = (TextView) view.findViewById(R.id.tv_name);
            likeLayout = (LinearLayout) view.findViewById(R.id.ll_zan);
            likeIcon = (ImageView) view.findViewById(R.id.imv_zan);
            friendIcon = (ImageView) view.findViewById(R.id.iv_friend);
            videoTag = (TextView) view.findViewById(R.id.tv_video);
            likeCountText = (TextView) view.findViewById(R.id.tv_zan_num);
        }
    }

    /**
     * A content row reuses every cover-tile lookup and adds the whole row view as its click
     * target, plus the content text.
     */
    static class ContentHolder extends TopicHolder {
        View contentView;
        TextView contentText;

        public ContentHolder(View view) {
            super(view);
            contentView = view;
            contentText = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Views for the three footer states, plus the layout that wraps them.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }
}

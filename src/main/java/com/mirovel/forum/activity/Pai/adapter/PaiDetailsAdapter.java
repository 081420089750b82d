/*
 * Binds a post detail screen into one RecyclerView list: a header row for the post and its author,
 * an optional reward row, an optional like row, one row per reply and a trailing footer that shows
 * the loading state. The layout is worked out again on every call from
 * reward.getOpen_reword_block(), which getItemCount adds directly as extra rows, and from whether
 * the post has a non-empty likes list with a non-zero like count. getItemCount, getItemViewType,
 * getFirstReplyPosition and every reply index mapping all depend on that same test. The post
 * entity, reward entity and replies list are shared with the caller and changed in place by the
 * like, follow and delete requests before the affected rows are refreshed. Actions the host screen
 * must handle, such as replying, retrying or loading all replies, go out as Message codes on the
 * supplied Handler.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.Forum.RankListActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiLikeListActivity;
import com.mirovel.forum.activity.Pai.Pai_NearDynamicActivity;
import com.mirovel.forum.activity.Pai.RewardActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.pai.PaiDetailsEntity;
import com.mirovel.forum.entity.reward.RewardDataEntity;
import com.mirovel.forum.event.pai.EnabledHolder;
import com.mirovel.forum.event.pai.TopicComment;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.video.VideoClickListener;
import com.mirovel.forum.wedgit.AutoSudokuLinearLayout;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.mirovel.forum.wedgit.dialog.ItemLongClickDialog;
import com.mirovel.forum.wedgit.dialog.PaiReplyDialog;
import com.mirovel.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reply rows use the literal view type 1, not a named constant, so 0 is the header, 1 a reply, 2
 * the footer, 3 the like row and 4 the reward row; onCreateViewHolder and getItemViewType both
 * rely on these exact numbers.
 */
public class PaiDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ZAN = 3;
    private static final int TYPE_REWARD = 4;
    private LayoutInflater inflater;
    private Context context;
    private PaiDetailsEntity.DataEntity.SideEntity side;
    /**
     * Chooses which footer widgets onBindViewHolder shows: 1 a progress bar, 2 the no-more-replies
     * text, 3 the retry text, 4 the load-all text and 5 the empty-replies layout. Any other value
     * leaves the footer views as they were. It starts at 1, so a fresh list shows the spinner
     * until the host calls setFooterState.
     */
    private int footerState = 1;
    /**
     * The caller's list object itself, not a copy, so addReplies, addReply, clearReplies and a
     * successful delete change the caller's data too. The reply index for a row is its position
     * minus the rows above the replies.
     */
    private List<PaiDetailsEntity.DataEntity.RepliesEntity> replies;

    private ForumApi<SimpleReplyEntity> zanApi;
    /**
     * Package-private and set through setCallback; every use in the like request checks it for
     * null first, so a missing callback just skips those notifications.
     */
    ZanCallback callback;
    private UserApi3<SimpleReplyEntity> followApi;

    /**
     * Gets the adapter's outgoing messages: what 2 with a reply bundle when a reply is tapped, 1
     * for retry, 17 for load all, 2052 from the empty icon and 2048 one second after a like
     * request ends.
     */
    private Handler handler;
    /**
     * Built once in the constructor with the following message and shown only around the follow
     * request.
     */
    private ProgressDialog progressDialog;

    private PaiDetailsEntity.DataEntity.RewardEntity reward;
    private boolean showReward = false;
    private Set<ListTextureVideoView> videoViews = new HashSet<>();
    /**
     * Holds the runnable most recently posted to the handler after a like request; the getter
     * returns whichever instance is current at the time of the call.
     */
    private Runnable refreshRunnable;
    private boolean refreshing = false;
    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * 是否使用wifi自动播放视频
     */
    private boolean autoPlay = true;

    /**
     * side, reward and replies are dereferenced by getItemCount on the first layout pass, so none
     * of them may be null. Creating the API clients and the progress dialog here means each
     * adapter reuses one instance of each for all like and follow requests.
     */
    public PaiDetailsAdapter(Context context, android.support.v4.app.FragmentManager fragmentManager, PaiDetailsEntity.DataEntity.RewardEntity reward, PaiDetailsEntity.DataEntity.SideEntity side, List<PaiDetailsEntity.DataEntity.RepliesEntity> replies, Handler handler) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.reward = reward;
        this.side = side;
        this.replies = replies;
        this.handler = handler;
        this.fragmentManager = fragmentManager;

        this.zanApi = new ForumApi<>();
        this.followApi = new UserApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));

        // A no-op placeholder so getRefreshRunnable has something to return before the first like
        // request replaces it.
        refreshRunnable = new Runnable() {

            @Override
            public void run() {
            }
        };

        // Read once from AppPrefs here; after that only onEvent changes it.
        autoPlay = AppPrefs.getInstance().isWifiVideo();
    }

    /**
     * Positions are checked from the top: header, then the reward row when the reward block is
     * open, then the like row, and the last position is always the footer. With 3 replies, an open
     * reward block and likes shown, the count is 7: 0 header, 1 reward, 2 likes, 3 to 5 replies, 6
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        // The reward block counts as open only when the flag equals 1; getItemCount adds the flag
        // as a number, and the two agree only when it is 0 or 1.
        if (reward.getOpen_reword_block() == 1) {
            //开启打赏
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == 1) {
                return TYPE_REWARD;
            }
            // Position 2 becomes the like row only under the same conditions that made
            // getItemCount reserve a row for it. Otherwise position 2 falls through to the reply
            // or footer check.
            if (position == 2 && !side.getLikes().isEmpty() && side.getLikes().size() > 0 && side.getLike_num() != 0) {
                return TYPE_ZAN;
            }

            // With an open reward block, no likes and no replies, the count is 3, so position 2
            // gives 2 + 1 == 3 and becomes the footer instead of a reply.
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return 1;
            }
        }

        //未开启打赏
        if (position == 0) {
            // Reached only when the reward block flag is not 1, so no reward row takes up position
            // 1.
            return TYPE_HEADER;
        }
        // Without reward, the like row sits at position 1, under the same test as getItemCount.
        if (position == 1 && side.getLikes() != null && side.getLike_num() != 0 && !side.getLikes().isEmpty()) {
            return TYPE_ZAN;
        }

        // With no reward, no likes and no replies, the count is 2 and position 1 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return 1;
        }
    }

    /**
     * Two fixed rows (header and footer), plus one for the like row when likes are shown, plus the
     * reward flag. For example, 4 replies with no likes and an open reward block give 4 + 2 + 1 =
     * 7.
     */
    @Override
    public int getItemCount() {
        // This like-row test is the one every reply index mapping must copy; if they differ,
        // replies.get receives an index one off from the row.
        if (side.getLikes() == null || side.getLike_num() == 0 || side.getLikes().isEmpty()) {
            return replies.size() + 2 + reward.getOpen_reword_block();
        } else {
            return replies.size() + 3 + reward.getOpen_reword_block();
        }
    }


    /**
     * Replaces the post data and refreshes all rows, since the header and the likes or reward rows
     * depend on it and the like row may appear or disappear.
     */
    public void setSide(PaiDetailsEntity.DataEntity.SideEntity side) {
        this.side = side;
        //刷新头部和点赞
        notifyDataSetChanged();
    }

    /**
     * Refreshes only position 1, which is the reward row when the block is open; the count is not
     * recomputed for the other rows.
     */
    public void setReward(PaiDetailsEntity.DataEntity.RewardEntity rewardEntity) {
        this.reward = rewardEntity;
        notifyItemChanged(1);
    }

    /**
     * The whole list is refreshed after the append, since mock rows may also be removed.
     */
    public void addReplies(List<PaiDetailsEntity.DataEntity.RepliesEntity> appendReplies, int count) {

        //先把mock数据移除
        for (Iterator<PaiDetailsEntity.DataEntity.RepliesEntity> it = replies.iterator(); it.hasNext(); ) {
            // Removal goes through the iterator because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            if (it.next().getIsMock() == 2) {
                it.remove();
            }
        }

        // The new page is appended after the existing real replies, so entries keep their server
        // order and the footer stays last.
        replies.addAll(appendReplies);
        notifyDataSetChanged();
    }

    /**
     * The new reply is appended to the end of the list, and the position passed on is the row
     * just before the footer, computed after the add.
     */
    public void addReply(PaiDetailsEntity.DataEntity.RepliesEntity reply) {
        replies.add(reply);
        // The last reply row always sits just before the footer, so count minus 2 is its position.
        // For example, 2 replies with no likes and no reward become 3 after the add, the count is
        // 5 and the new row is at 3, which is reply index 2 plus the header.
        notifyItemInserted(getItemCount() - 2);
    }


    /**
     * 获取第一条回复的位置
     */
    public int getFirstReplyPosition() {
        // Subtracting the replies and the footer leaves the number of rows above the first reply.
        // With 3 replies, an open reward block and likes shown: 7 - 3 - 1 = 3. With no replies the
        // result is the footer's position.
        return getItemCount() - replies.size() - 1;
    }


    /**
     * Empties the shared list, so the caller's list is emptied too; the header, optional rows and
     * footer stay.
     */
    public void clearReplies() {
        replies.clear();
        notifyDataSetChanged();
    }


    /**
     * Inflates the layout for each view type. The default branch covers the footer type 2 and any
     * type not listed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.item_pai_detail_head, parent, false);
                holder = new HeadViewHolder(view);
                break;
            case TYPE_ZAN:
                view = inflater.inflate(R.layout.item_pai_detail_zan, parent, false);
                holder = new LikeViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_pai_details_replies, parent, false);
                holder = new ReplyViewHolder(view);
                break;
            case TYPE_REWARD:
                // The reward layout is picked when the holder is created, so a holder reused after
                // show_mode changes keeps the layout it was first inflated with.
                if (reward.getShow_mode() == 1) {
                    view = inflater.inflate(R.layout.item_pai_detail_reward_vertical, parent, false);
                } else {
                    view = inflater.inflate(R.layout.item_pai_detail_reward_horizental, parent, false);
                }
                holder = new RewardViewHolder(view);
                break;
            // FooterViewHolder is created for type 2 and for any other unmatched value.
            default:
                view = inflater.inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class, not the position, so each branch reads the shared side,
     * reward and replies state as it is at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            final HeadViewHolder head = (HeadViewHolder) holder;
            // Concatenating with an empty string turns a null avatar into the text "null" instead
            // of throwing; the same pattern is used for the other displayed fields.
            ImageUtil.setImageUri(head.avatar, Uri.parse(side.getAvatar() + ""));
            head.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", side.getUser_id() + "");
                    context.startActivity(intent);
                }
            });

            if (side.getVip() == 1) {
                head.vipIcon.setVisibility(View.VISIBLE);
            } else {
                head.vipIcon.setVisibility(View.GONE);
            }

            head.name.setText(side.getNickname() + "");
            // Genders 0, 1 and 2 show the level badge and any other value hides it. With no user
            // group the friend variant is used; otherwise the group's name and color are passed to
            // applyLevel.
            switch (side.getGender()) {
                case 0:
                case 1:
                case 2:
                    head.level.setVisibility(View.VISIBLE);
                    //判断是否有用户组
                    if (side.getGroup() == null) {
                        head.level.setLevelWithFriend(side.getU_level(), side.getLv_name(), side.getGender(), side.getIs_join_meet());
                    } else {
                        head.level.applyLevel(side.getU_level(), side.getLv_name(), side.getGender(), side.getIs_join_meet(), false, side.getGroup().getGroup_name(), side.getGroup().getColor());
                    }
                    break;
                default:
                    // 隐藏等级图标
                    head.level.setVisibility(View.GONE);
                    break;
            }

            // Only 0 gets the follow style; any other value gets the chat style, matching the
            // click handler below where 1 opens chat.
            if (side.getIs_followed() == 0) {
                head.followButton.setBackgroundResource(R.drawable.checkbox_follow_operation);
            } else
                head.followButton.setBackgroundResource(R.drawable.selector_btn_chat);

            head.time.setText(side.getCreated_at() + "");
            head.readNum.setText(side.getView_num() + "阅读");
            // The follow state is read again at click time, so a successful follow that set
            // is_followed to 1 makes the next tap open the chat screen instead of sending another
            // follow request.
            head.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.getInstance().isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // A value other than 0 or 1 matches neither branch, and the tap does
                        // nothing.
                        int isFollow = side.getIs_followed();
                        if (isFollow == 1) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("uid", side.getUser_id() + "");
                            intent.putExtra("nickname", side.getNickname() + "");
                            intent.putExtra("headimagename", side.getAvatar() + "");
                            context.startActivity(intent);
                        } else if (isFollow == 0) {
                            follow(side.getUser_id() + "", head.followButton);
                        }
                    }
                }
            });
            // Empty content hides the text view; otherwise the tags, source module and author id
            // are passed to RichTextUtils to build the displayed spannable.
            if (StringUtils.isEmpty(side.getContent())) {
                head.content.setVisibility(View.GONE);
            } else {
                head.content.setVisibility(View.VISIBLE);
                head.content.setText(RichTextUtils.buildTopicSpannable(context, head.content, side.getContent() + "", side.getTags(), side.getModule_from(), side.getUser_id()));
            }
            // Returning true consumes the long press, so a click listener on the same view does
            // not also fire; the dialog gets the text shown at press time.
            head.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setTag("yc");
                    ItemLongClickDialog itemLongClickDialog = new ItemLongClickDialog(context, head.content.getText().toString());
                    itemLongClickDialog.show();

                    return true;
                }
            });
            // A video needs a non-null video entity with a non-empty url. Showing the video hides
            // the image grid and the reverse, so only one media area is visible at a time.
            if (side.getVideo() != null && !StringUtils.isEmpty(side.getVideo().getUrl()) && !StringUtils.isEmpty(side.getVideo().getWidth() + "")) {
                // With no attachments there is no cover image, so bindVideo gets an empty cover
                // url and a 0 by 0 size; otherwise the first attachment is used as the cover.
                if (side.getAttaches().size() == 0) {
                    head.bindVideo(side.getVideo().getUrl(), "", 0, 0);
                } else {
                    head.bindVideo(side.getVideo().getUrl(), side.getAttaches().get(0).getUrl(), side.getVideo().getWidth(), side.getVideo().getHeight());
                }

                head.sudokuLayout.setVisibility(View.GONE);
                head.videoRoot.setVisibility(View.VISIBLE);
            } else {
                head.videoRoot.setVisibility(View.GONE);
                head.sudokuLayout.setVisibility(View.VISIBLE);
                head.sudokuLayout.setData(side.getAttaches(), true, context);
            }
            // The address row is hidden for an empty address, but its click listener is set either
            // way and opens the nearby-posts screen with the post id and address.
            if (!StringUtils.isEmpty(side.getAddress())) {
                head.addressLayout.setVisibility(View.VISIBLE);
                head.address.setText(side.getAddress() + "");
            } else {
                head.addressLayout.setVisibility(View.GONE);
            }
            head.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                    intent.putExtra("side_id", side.getId());
                    intent.putExtra("address", side.getAddress() + "");
                    context.startActivity(intent);
                }
            });
            // The follow button is hidden only when the logged-in user wrote the post; logged-out
            // users see it, and a tap sends them to login.
            if (UserManager.getInstance().isLogin()) {
                if (UserManager.getInstance().getUid() == (side.getUser_id())) {
                    head.followButton.setVisibility(View.GONE);
                } else {
                    head.followButton.setVisibility(View.VISIBLE);
                }
            } else {
                head.followButton.setVisibility(View.VISIBLE);
            }


        } else if (holder instanceof LikeViewHolder) {
            // The row is hidden when the like count is not positive, even though a like row was
            // reserved for it.
            LikeViewHolder likeViewHolder = (LikeViewHolder) holder;
            if (side.getLike_num() > 0) {
                likeViewHolder.likeLayout.setVisibility(View.VISIBLE);
                likeViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiLikeListActivity.class);
                        intent.putExtra("side_id", side.getId() + "");
                        context.startActivity(intent);
                    }
                });
                // The current user's id is searched for in the likes list, so after a successful
                // like, where likeReply puts the user at index 0, the highlighted icon appears on
                // the next bind.
                boolean isMyLike = false;
                if (side.getLikes() != null) {
                    for (int i = 0; i < side.getLikes().size(); i++) {
                        if (side.getLikes().get(i).getUser_id() == UserManager.getInstance().getUid()) {
                            isMyLike = true;
                            break;
                        }
                    }
                }
                //显示赞和Likers
                showLikeIcon(likeViewHolder.likeText, side.getLike_num(), isMyLike);
                // showLikeIcon must run first: its setText replaces the old content, and
                // showLikers then appends the names. If the order were reversed, names would pile
                // up each time the row is rebound.
                showLikers(likeViewHolder.likeText, side.getLike_num(), side.getLikes());
            } else {
                likeViewHolder.likeLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof ReplyViewHolder) {
            // Any exception while binding a reply is printed and the row is left partly bound,
            // instead of the list crashing.
            try {

                ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;

                // The top divider shows only on the first reply when it sits right under the
                // header, that is, with no like row and a closed reward block.
                if (position == getFirstReplyPosition() && (side.getLikes() == null || side.getLike_num() == 0 || side.getLikes().isEmpty()) && reward.getOpen_reword_block() == 0) {
                    replyViewHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    replyViewHolder.divider.setVisibility(View.GONE);
                }

                // A null or empty list leaves the reply row unbound.
                if (replies != null && !replies.isEmpty()) {
                    final PaiDetailsEntity.DataEntity.RepliesEntity reply;
                    // Maps the adapter position to a reply index by skipping the header, the
                    // optional reward row and the like row when it is shown. For example,
                    // position 3 with reward open and likes gives 3 - 2 - 1 = 0.
                    if (side.getLikes() != null && side.getLike_num() != 0 && !side.getLikes().isEmpty()) {
                        reply = replies.get(position - 2 - reward.getOpen_reword_block());
                    } else {
                        reply = replies.get(position - 1 - reward.getOpen_reword_block());
                    }
                    // The user id is captured as text at bind time, so the avatar tap opens the
                    // profile of the reply shown when the row was bound.
                    final String uidText = reply.getUser_id() + "";
                    ImageUtil.setImageUri(replyViewHolder.avatar, Uri.parse(reply.getAvatar() + ""));
                    replyViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", uidText);
                            context.startActivity(intent);
                        }
                    });

                    // Same gender rule as the header: 0 to 2 show the level badge; the join flag
                    // passed to applyLevel here is always 0.
                    switch (reply.getGender()) {
                        case 0:
                        case 1:
                        case 2:
                            replyViewHolder.level.setVisibility(View.VISIBLE);
                            replyViewHolder.level.applyLevel(reply.getU_level(), reply.getLv_name(), reply.getGender(), 0, false, reply.getGroup_name(), reply.getGroup_color());
                            break;
                        default:
                            // 隐藏等级图标
                            replyViewHolder.level.setVisibility(View.GONE);
                            break;
                    }

                    // The floor label marks replies written by the post's author.
                    if (reply.getUser_id() == side.getUser_id()) {
                        replyViewHolder.floor.setVisibility(View.VISIBLE);
                    } else {
                        replyViewHolder.floor.setVisibility(View.GONE);
                    }
                    // The friend icon follows the reply's is_join_meet flag of 1.
                    if (reply.getIs_join_meet() == 1) {
                        replyViewHolder.friendIcon.setVisibility(View.VISIBLE);
                    } else {
                        replyViewHolder.friendIcon.setVisibility(View.GONE);
                    }
                    // Reward type 1 shows the gold icon and type 2 the cash icon.
                    if (reply.getIs_reward() == 1) {
                        replyViewHolder.rewardIcon.setVisibility(View.VISIBLE);
                        if (reply.getReward_type() == 1) {
                            replyViewHolder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_gold);
                        } else if (reply.getReward_type() == 2) {
                            replyViewHolder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_cash);
                        }
                    } else {
                        replyViewHolder.rewardIcon.setVisibility(View.GONE);
                    }
                    // Reply rows never show the VIP icon, whatever the reply data holds.
                    replyViewHolder.vipIcon.setVisibility(View.GONE);
                    replyViewHolder.name.setText(reply.getNickname() + "");
                    replyViewHolder.time.setText(reply.getCreated_at() + "");
                    // A formatting failure is printed and the content keeps whatever text it
                    // already had.
                    try {
                        if (StringUtils.isEmpty(reply.getReply_nickname())) {
                            replyViewHolder.content.setText(RichTextUtils.linkifyEmojiAndNumbers(context, replyViewHolder.content, reply.getContent() + ""));
                        } else {
                            // The ~`~ sequences are kept in the text and passed on as is;
                            // applyReplySpans is called after setText and is given the view, not
                            // the string, so it works on the text the view already holds.
                            replyViewHolder.content.setText("回复~`~" + reply.getReply_nickname() + ":~`~" + reply.getContent());
                            RichTextUtils.applyReplySpans(context, replyViewHolder.content, reply.getUser_id(), reply.getReply_user_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //跳转到reply_activity界面
                    replyViewHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a reply, once logged in and past checkPermission with 3,
                            // sends message 2 with the reply's author nickname, reply id and
                            // author user id under the keys user_name, replay_id and to_replay_id,
                            // so the host can start a reply to that reply.
                            if (UserManager.getInstance().isLogin()) {
                                if (DensityUtil.checkPermission(context, 3)) {
                                    Message message = new Message();
                                    message.what = 2;
                                    Bundle bundle = new Bundle();
                                    // The reply index is worked out again at click time from the
                                    // bind position, using the like-row and reward offsets in
                                    // effect when the tap happens.
                                    if (side.getLike_num() == 0 || side.getLikes().isEmpty()) {
                                        bundle.putString("user_name", replies.get(position - 1 - reward.getOpen_reword_block()).getNickname());
                                        bundle.putInt("replay_id", replies.get(position - 1 - reward.getOpen_reword_block()).getId());
                                        bundle.putInt("to_replay_id", replies.get(position - 1 - reward.getOpen_reword_block()).getUser_id());
                                    } else {
                                        bundle.putString("user_name", replies.get(position - 2 - reward.getOpen_reword_block()).getNickname());
                                        bundle.putInt("replay_id", replies.get(position - 2 - reward.getOpen_reword_block()).getId());
                                        bundle.putInt("to_replay_id", replies.get(position - 2 - reward.getOpen_reword_block()).getUser_id());
                                    }

                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });

                    // Same behaviour as the replyLayout tap, so tapping the text also starts a
                    // reply instead of being taken by the content view alone.
                    replyViewHolder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserManager.getInstance().isLogin()) {
                                if (DensityUtil.checkPermission(context, 3)) {
                                    Message message = new Message();
                                    message.what = 2;
                                    Bundle bundle = new Bundle();
                                    if (side.getLike_num() == 0 || side.getLikes().isEmpty()) {
                                        bundle.putString("user_name", replies.get(position - 1 - reward.getOpen_reword_block()).getNickname());
                                        bundle.putInt("replay_id", replies.get(position - 1 - reward.getOpen_reword_block()).getId());
                                        bundle.putInt("to_replay_id", replies.get(position - 1 - reward.getOpen_reword_block()).getUser_id());
                                    } else {
                                        bundle.putString("user_name", replies.get(position - 2 - reward.getOpen_reword_block()).getNickname());
                                        bundle.putInt("replay_id", replies.get(position - 2 - reward.getOpen_reword_block()).getId());
                                        bundle.putInt("to_replay_id", replies.get(position - 2 - reward.getOpen_reword_block()).getUser_id());
                                    }

                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });

                    //长按
                    replyViewHolder.replyLayout.setOnLongClickListener(new ReplyLongClickListener(reply, holder.getLayoutPosition()));
                    // Both long-press listeners capture the layout position at bind time;
                    // deleteReply later turns it back into a reply index.
                    replyViewHolder.content.setOnLongClickListener(new ReplyLongClickListener(reply, holder.getLayoutPosition()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof RewardViewHolder) {
            // The reward row's widgets depend on two things: whether anyone has given a reward yet
            // and which show_mode the layout was inflated for.
            final RewardViewHolder rewardHolder = (RewardViewHolder) holder;
            // With at least one rewarder, mode 0 hides the description and any other mode shows it
            // in 「」 quotes; the no-reward text and money image are hidden in both modes.
            if (reward.getRewarder_total_num() > 0) {
                if (reward.getShow_mode() == 0) {
                    rewardHolder.tvDes.setVisibility(View.GONE);
                    rewardHolder.tvDes.setText(reward.getReward_txt() + "");
                } else {
                    rewardHolder.tvDes.setVisibility(View.VISIBLE);
                    rewardHolder.tvDes.setText("「" + reward.getReward_txt() + "」");
                }
                rewardHolder.tvNoReward.setVisibility(View.GONE);

                if (reward.getShow_mode() == 0) {
                    rewardHolder.imvMoneyNoReward.setVisibility(View.GONE);
                } else {
                    rewardHolder.imvMoneyNoReward.setVisibility(View.GONE);
                }
            } else {
                // With no rewarders, the description is always shown; mode 0 adds the money image
                // and other modes show the no-reward text instead.
                rewardHolder.tvDes.setVisibility(View.VISIBLE);
                if (reward.getShow_mode() == 0) {
                    rewardHolder.tvDes.setText(reward.getReward_txt() + "");
                } else {
                    rewardHolder.tvDes.setText("「" + reward.getReward_txt() + "」");
                }
                if (reward.getShow_mode() == 0) {
                    rewardHolder.tvNoReward.setVisibility(View.GONE);
                } else {
                    rewardHolder.tvNoReward.setVisibility(View.VISIBLE);
                }

                if (reward.getShow_mode() == 0) {
                    rewardHolder.imvMoneyNoReward.setVisibility(View.VISIBLE);
                } else {
                    rewardHolder.imvMoneyNoReward.setVisibility(View.GONE);
                }
            }
            // The reward summary text is shown only when the rewarder count is positive, and its
            // text comes straight from getReward_total.
            if (reward.getRewarder_total_num() <= 0) {
                rewardHolder.tvRewardInfo.setVisibility(View.GONE);
            } else {
                rewardHolder.tvRewardInfo.setVisibility(View.VISIBLE);
                float goldsNum = Math.round(reward.getGold_total_num() * 100f) / 100f;
                rewardHolder.tvRewardInfo.setText(reward.getReward_total());
            }

            // The rewarder list is read with size() below, so it must not be null.
            final List<PaiDetailsEntity.DataEntity.RewardEntity.Rewarder> users = reward.getUser_list();

            // Logged-out users go to login, the author gets a toast, and anyone else opens
            // RewardActivity with a RewardDataEntity describing this post as target type 2.
            rewardHolder.btnReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        // Compares the post author to the current uid, so the author cannot reward
                        // their own post.
                        if (side.getUser_id() == UserManager.getInstance().getUid()) {
                            Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                        } else {
                            // The gold and cash step lists are turned into float arrays; the gold
                            // and cash options are enabled when their show flags equal 1.
                            RewardDataEntity data = new RewardDataEntity();
                            data.setFaceUrl(side.getAvatar());
                            data.setDesc(reward.getReward_txt());
                            data.setToUid(side.getUser_id());
                            data.setTargetLink("");
                            data.setUserName(side.getNickname());
                            data.setTargetType(2);
                            data.setTargetTid(side.getId());
                            data.setGoldStep(toFloatArray(reward.getStep()));
                            data.setCashStep(toFloatArray(reward.getStep_cash()));
                            data.setDefaultReply(reward.getDefault_reply());
                            data.setTargetSource(0);

                            data.setOpenGold(reward.getShow_gold_block() == 1);
                            data.setOpenCash(reward.getShow_cash_block() == 1);

                            Intent intent = new Intent(context, RewardActivity.class);
                            intent.putExtra("data", data);
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });

            //懒加载打赏部分
            if (rewardHolder.llRewardFaceContainer != null && users.size() > 0) {
                // The face views live in a ViewStub and are inflated only once there is at least
                // one rewarder; until then rewardFaces and faceContainer stay null.
                rewardHolder.inflateRewardFaces();
            }

            // Everything in this block touches the inflated face views, so it runs only when the
            // stub was inflated just above or in an earlier bind.
            if (users.size() > 0) {
                rewardHolder.faceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RewardDataEntity data = new RewardDataEntity();
                        data.setFaceUrl(side.getAvatar());
                        data.setDesc(reward.getReward_txt());
                        data.setToUid(side.getUser_id());
                        data.setTargetLink("");
                        data.setUserName(side.getNickname());
                        data.setTargetType(2);
                        data.setTargetTid(side.getId());
                        data.setGoldStep(toFloatArray(reward.getStep()));
                        data.setCashStep(toFloatArray(reward.getStep_cash()));
                        data.setDefaultReply(reward.getDefault_reply());
                        data.setTargetSource(0);

                        data.setOpenGold(reward.getShow_gold_block() == 1);
                        data.setOpenCash(reward.getShow_cash_block() == 1);

                        // Tapping the faces opens the ranking list with the post id, type 2 and
                        // the same reward data the reward button builds.
                        Intent intent = new Intent(context, RankListActivity.class);
                        intent.putExtra("tid", side.getId()); //帖子id
                        intent.putExtra("type", 2);
                        intent.putExtra("data", data);
                        context.startActivity(intent);
                    }
                });


                // There are six face views. The first users.size() of them get avatars and the
                // rest are hidden; for example, 3 rewarders show faces 0 to 2 and hide 3 to 5.
                for (int i = 0; i < rewardHolder.rewardFaces.size(); i++) {
                    if (i < users.size()) {
                        rewardHolder.rewardFaces.get(i).setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(rewardHolder.rewardFaces.get(i), Uri.parse(users.get(i).getAvatar() + ""));
                    } else {
                        rewardHolder.rewardFaces.get(i).setVisibility(View.GONE);
                    }
                }

                // For 1 to 4 rewarders, the last visible face gets zero margins so no gap trails
                // it; for example, 3 rewarders clear face 2's margins.
                if (users.size() > 0 && users.size() < 5) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rewardHolder.rewardFaces.get(users.size() - 1).getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    rewardHolder.rewardFaces.get(users.size() - 1).setLayoutParams(lp);
                    rewardHolder.rewardFaces.get(users.size() - 1).requestLayout();
                }
            }
        } else {
            // Every view type other than header, like, reply and reward is bound as the footer
            // here.
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Each state sets all five footer widgets, so moving from one state to another leaves
            // no earlier widget showing.
            switch (footerState) {
                case 1://正在刷新
                    footerHolder.progress.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                //没有更多
                case 2:
                    footerHolder.progress.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                //加载失败
                case 3:
                    footerHolder.progress.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                //加载全部
                case 4:
                    footerHolder.progress.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.VISIBLE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);

                    // Load all sends message 17 to the host.
                    footerHolder.loadAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(17);
                        }
                    });

                    break;
                //没有评论
                case 5:
                    footerHolder.progress.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.VISIBLE);
                    // The empty-state icon sends message 2052 to the host.
                    footerHolder.emptyIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(2052);
                        }
                    });
                    break;
                default:
                    break;
            }
            // Retry sends message 1; the listener is set in every state, but the retry text is
            // visible only in state 3.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * 显示赞的图标
     */
    private void showLikeIcon(TextView textView, int likeNum, boolean isMyLike) {
        // Builds the icon-only text; the like count is not shown by this method, and showLikers
        // supplies the names after it.
        String text;
        text = likeNum + " ";

        TintImageSpan span;
        // The pressed icon with tinting marks a post the current user has liked; the normal icon
        // is drawn untinted.
        if (isMyLike) {
            span = new TintImageSpan(context, R.mipmap.icon_like_small_pressed, true);
        } else {
            span = new TintImageSpan(context, R.mipmap.icon_like_small_normal, false);
        }
        // The span covers the four characters of "icon", so the image replaces them; the trailing
        // space separates the icon from the first name appended later.
        SpannableString builder = new SpannableString("icon ");
        builder.setSpan(span, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isMyLike) {
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_pai_zan_tint)), 5, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // setText resets the view, which clears names appended during an earlier bind.
        textView.setText(builder);
    }

    /**
     * Appends at most 15 names, separated by " ·", and adds a total suffix when the like count
     * goes past 15.
     */
    private void showLikers(TextView textView, int likeNum, List<PaiDetailsEntity.DataEntity.SideEntity.LikesEntity> likes) {
        final int max = 15;
        // The count comes from likeNum but names come from the likes list, and the loop skips any
        // index past the list's end.
        int min = likeNum > max ? max : likeNum;
        for (int i = 0; i < min; i++) {
            if (i < likes.size()) {
                // The last appended name has no separator. For example, with likeNum 3 and only 2
                // names, index 1 is the list's last and gets none, and index 2 is skipped.
                if (i == min - 1 || i == likes.size() - 1) {
                    textView.append(" " + likes.get(i).getUser_name());
                } else {
                    textView.append(" " + likes.get(i).getUser_name() + " ·");
                }
            }
        }
        // For example, likeNum 20 with 20 names gives 15 names, the fifteenth without a dot, then
        // "等20人觉得赞".
        if (likeNum > max) {
            textView.append("等" + likeNum + "人觉得赞");
        }
    }

    /**
     * Unboxes each Float, so a null list or a null element throws NullPointerException.
     */
    private float[] toFloatArray(List<Float> list) {
        float[] floatArray = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            floatArray[i] = list.get(i);
        }
        return floatArray;
    }

    /**
     * Finds every header view once at creation; bind code then only sets values and visibility.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private String title = "";
        SimpleDraweeView avatar;
        ImageView vipIcon, playIcon;
        TextView name, readNum;
        UserLevelLayout level;
        TextView time;
        Button followButton;
        TextView content;
        AutoSudokuLinearLayout sudokuLayout;
        LinearLayout addressLayout;
        TextView address;
        SimpleDraweeView cover;
        RelativeLayout videoRoot;


        public HeadViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            level = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            followButton = (Button) itemView.findViewById(R.id.btn_follow_user);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            sudokuLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.autosudoku_ll);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);
            videoRoot = (RelativeLayout) itemView.findViewById(R.id.rl_video_root);
        }

        /**
         * Sizes the video container, loads the cover and makes the cover open the video.
         */
        public void bindVideo(final String url, final String cover, final int width, final int height) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoRoot.getLayoutParams();
            // Wide videos use the long width dimension and all others the small one; the height
            // keeps the aspect ratio. For example, 1280 by 720 with a 300 px width gives 300 *
            // 0.5625 = 168.
            if (width > height) {
                params.width = (int) DensityUtil.dimenToPx(R.dimen.detail_video_long_width);
                // The cast requires videoRoot's parent to be a FrameLayout; any other parent would
                // throw ClassCastException.
                params.height = (int) ((float) params.width * ((float) height / width));
            } else {
                params.width = (int) DensityUtil.dimenToPx(R.dimen.detail_video_small_width);
                params.height = (int) ((float) params.width * ((float) height / width));
            }
            videoRoot.setLayoutParams(params);

            // The outer field is named with HeadViewHolder.this because the cover parameter, a url
            // string, hides it.
            loadImage(HeadViewHolder.this.cover, cover);
            HeadViewHolder.this.cover.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // The click listener gets the url, cover and size, so playing the video needs no other
            // bind state.
            HeadViewHolder.this.cover.setOnClickListener(new VideoClickListener(context, url, cover, width, height));
        }

    }

    /**
     * Draws a drawable inside text centered on the line, optionally tinted with the like color.
     */
    public class TintImageSpan extends ImageSpan {

        private boolean tint = false;

        public TintImageSpan(Context context, int resourceId, boolean withTint) {
            super(context, resourceId);
            tint = withTint;
        }

        /**
         * Changes the line's font metrics so the line's height matches the drawable's height,
         * centered on the text. For example, a 40 px font and a 30 px drawable give centerY = 15 -
         * 20 = -5, ascent and top -35, and bottom and descent -5.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int centerY = drHeight / 2 - fontHeight / 2;

                fm.ascent = -(drHeight / 2 + fontHeight / 2);
                fm.top = fm.ascent;
                fm.bottom = centerY;
                fm.descent = centerY;
            }
            // The span's width is the drawable's right bound.
            return rect.right;
        }


        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int toptemp = top;
            Drawable b = null;
            // The tint is applied on every draw instead of once in the constructor.
            if (tint) {
                b = DrawableTintUtil.tintDrawable(getDrawable(), ContextCompat.getColor(context, R.color.color_pai_zan_tint));
            } else {
                b = getDrawable();
            }
            canvas.save();
            int transY = 0;

            // Centers the drawable between the line's top and bottom; for example, top 0, bottom
            // 60 and a 30 px drawable give an offset of 15.
            transY = toptemp + (bottom - toptemp - b.getBounds().bottom) / 2;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Holds the liked-by text and its clickable container.
     */
    static class LikeViewHolder extends RecyclerView.ViewHolder {
        TextView likeText;
        LinearLayout likeLayout;

        public LikeViewHolder(View itemView) {
            super(itemView);
            likeText = (TextView) itemView.findViewById(R.id.tv_like);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
        }
    }

    /**
     * Finds every reply view once at creation, including the divider and the floor, reward and
     * friend markers that bind toggles.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        ImageView vipIcon;
        TextView name;
        UserLevelLayout level;
        TextView time;
        TextView content;
        View divider;
        TextView floor;
        ImageView rewardIcon, friendIcon;
        LinearLayout replyLayout;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            level = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            divider = itemView.findViewById(R.id.divider_reply_top);
            floor = (TextView) itemView.findViewById(R.id.tv_floor);
            rewardIcon = (ImageView) itemView.findViewById(R.id.imv_have_reward);
            friendIcon = (ImageView) itemView.findViewById(R.id.iv_detail_friend);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply);
        }
    }

    /**
     * The no-more text is fixed here instead of in bind, since it never changes.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        TextView loadAllText;
        ProgressBar progress;
        LinearLayout layout;
        RelativeLayout emptyLayout;
        ImageView emptyIcon;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            // Overrides the layout's text with the no-more-replies message.
            noMoreText.setText("没有更多回复");
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadAllText = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            progress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pai_reply_empty);
            emptyIcon = (ImageView) itemView.findViewById(R.id.icon_pai_reply_empty);
        }
    }

    /**
     * Deletes a reply on the server, then removes it from the list by turning the adapter position
     * back into a reply index.
     */
    private void deleteReply(int replyId, final int position, final PaiReplyDialog dialog) {
        ForumApi<SimpleReplyEntity> deleteReplyApi = new ForumApi<>();
        deleteReplyApi.deleteSideReply(replyId, new ResultCallback2<com.mirovel.forum.entity.SimpleReplyEntity>() {
            @Override
            public void onSuccess(com.mirovel.forum.entity.SimpleReplyEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // The dialog is dismissed in onAfter, so it closes whether the request succeeded or
            // failed.
            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            public void handleResult(com.mirovel.forum.entity.SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // Only a ret of 0 changes local state; any other ret leaves the list and footer
                // untouched and shows no message.
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // The index follows the like-row rule. For example, position 4 with likes
                    // shown and an open reward block removes index 4 - 2 - 1 = 1.
                    if (side.getLike_num() > 0 && side.getLikes() != null && !side.getLikes().isEmpty()) {
                        if (position - 2 - reward.getOpen_reword_block() < replies.size()) {
                            replies.remove(position - 2 - reward.getOpen_reword_block());
                        }
                    } else {
                        if (position - 1 - reward.getOpen_reword_block() < replies.size()) {
                            replies.remove(position - 1 - reward.getOpen_reword_block());
                        }
                    }

                    // Posts a TopicComment event on the application bus after a successful delete.
                    MyApplication.getBus().post(new TopicComment());

                    //判断回复数，没有回复刷新
                    if (replies.size() == 0) {
                        // Removing the last reply switches the footer to the empty state 5 before
                        // the refresh below.
                        footerState = 5;
                    }
                    // A full refresh is used because every row below the removed reply moves up
                    // one position.
                    PaiDetailsAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * The footer is always the last row, so only that row needs rebinding for a new state.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * Returns the runnable most recently set by a like request, or the initial no-op before any.
     */
    public Runnable getRefreshRunnable() {
        return refreshRunnable;
    }

    /**
     * Long-press handler for a reply: any other author's reply gets copy and report, and the
     * current user's own reply gets copy and delete.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {

        PaiDetailsEntity.DataEntity.RepliesEntity reply;
        int replyPosition;

        public ReplyLongClickListener(PaiDetailsEntity.DataEntity.RepliesEntity reply, int position) {
            this.reply = reply;
            this.replyPosition = position;
        }

        /**
         * Any exception while building the dialog is printed and the press is still consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            try {
                v.setTag("yc");
                // Compares the reply author to the current uid to pick the menu.
                if (reply.getUser_id() != UserManager.getInstance().getUid()) {
                    final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                    dialog.setCopyListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the raw reply content under the clip label "reply".
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("reply", reply.getContent());
                            cmb.setPrimaryClip(clipData);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    dialog.setReportListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (UserManager.getInstance().isLogin()) {
                                // The report screen gets the reply author, belong type 2, type 2,
                                // the post id and the reply id.
                                Intent intent = new Intent(context, ReportActivity.class);
                                intent.putExtra("user_id", reply.getUser_id());
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 2);
                                intent.putExtra("belong_id", side.getId());
                                intent.putExtra("extend_id", reply.getId());
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, com.mirovel.forum.activity.LoginActivity.class);
                                context.startActivity(intent);
                            }


                        }
                    });
                    dialog.show();
                } else {
                    // Same copy action as in the other branch; the report slot is reused as delete
                    // below.
                    final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                    dialog.setCopyListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("reply", reply.getContent());
                            cmb.setPrimaryClip(clipData);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    // The report view is relabelled "删除" and given a delete action instead of
                    // report.
                    dialog.getReportView().setText("删除");
                    dialog.getReportView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is handed to deleteReply, which dismisses it in onAfter.
                            deleteReply(reply.getId(), replyPosition, dialog);
                        }
                    });
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns true, so the long press is consumed even when the dialog failed to
            // build.
            return true;
        }
    }

    /**
     * Refreshes the row just below the reward row: position 1 when the reward block flag is 0 and
     * position 2 when it is 1.
     */
    public void setShowReward(boolean showReward) {
        this.showReward = showReward;
        notifyItemChanged(reward.getOpen_reword_block() + 1);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Updates autoPlay from an EnabledHolder event.
     */
    public void onEvent(EnabledHolder holder) {
        autoPlay = holder.getEnabled();
    }


    /**
     * isLike is the current state: 1 removes the user's like and 0 adds it. Local counts change
     * only after the server returns ret 0.
     */
    public void likeReply(final int isLike, String replyId, final int position, final View view) {
        LogUtil.logDebug("requestZan", "is_like: " + isLike);
        zanApi.likeSide(replyId, 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity zanEntity) {
                handleResult(zanEntity);
            }

            // The tapped view is disabled for the length of the request to stop repeat taps, and
            // onLikeStart is sent.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (view != null) view.setEnabled(false);
                if (callback != null) callback.onLikeStart();
            }

            // Rebinds all rows, re-enables the view and sends onLikeEnd, then schedules a new
            // refresh runnable one second later that calls setShowReward(false) and sends message
            // 2048.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    PaiDetailsAdapter.this.notifyDataSetChanged();
                    if (view != null) view.setEnabled(true);

                    if (callback != null) callback.onLikeEnd();
                    // The field is replaced with the new runnable, so getRefreshRunnable returns
                    // the one posted most recently.
                    PaiDetailsAdapter.this.refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PaiDetailsAdapter.this.setShowReward(false);
                                handler.sendEmptyMessage(2048);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    handler.postDelayed(refreshRunnable, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network error reports the attempted state through onLikeError; local counts are
            // left unchanged.
            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (callback != null) callback.onLikeError(isLike);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    // A ret other than 0 is treated like a network error and sent to onLikeError.
                    if (entity.getRet() == 0) {
                        int zan_num = side.getLike_num();
                        // Removing a like lowers the count by one and removes only the first entry
                        // whose user id matches the current user.
                        if (isLike == 1) { //取消点赞
                            side.setIs_liked(0);
                            side.setLike_num(zan_num - 1);
                            for (int i = 0; i < side.getLikes().size(); i++) {
                                if (side.getLikes().get(i).getUser_id() == UserManager.getInstance().getUid()) {
                                    side.getLikes().remove(i);
                                    break;
                                }
                            }
                        } else if (isLike == 0) {//点赞
                            // Adding a like raises the count by one; for example, 14 becomes 15.
                            side.setLike_num(zan_num + 1);
                            side.setIs_liked(1);
                            PaiDetailsEntity.DataEntity.SideEntity.LikesEntity likesEntity = new PaiDetailsEntity.DataEntity.SideEntity.LikesEntity();
                            likesEntity.setUser_id(UserManager.getInstance().getUid());
                            likesEntity.setUser_name(UserManager.getInstance().getUserName() + "");
                            // The new entry goes to index 0, so the current user is listed first
                            // and the bind's isMyLike scan finds them.
                            side.getLikes().add(0, likesEntity);
                        }

                        // onLikeChanged receives the new is_liked value, 1 after a like and 0
                        // after removing one.
                        if (callback != null) {
                            callback.onLikeChanged(side.getIs_liked());
                        }
                    } else {
                        if (callback != null) callback.onLikeError(isLike);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pass null to stop all like notifications; every use checks for null.
     */
    public void setCallback(ZanCallback callback) {
        this.callback = callback;
    }

    /**
     * The like request calls onLikeStart from onBefore and onLikeEnd from onAfter, and calls
     * onLikeChanged or onLikeError depending on the result.
     */
    public interface ZanCallback {
        void onLikeChanged(int isLike);

        void onLikeError(int isLike);

        void onLikeStart();

        void onLikeEnd();
    }

    /**
     * Sends a follow request for the given user; on success the header switches to the chat style.
     */
    private void follow(String followId, final Button button) {
        followApi.setFollow(followId, 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                handleResult(entity);
            }

            // Disables the button and shows the spinner while the request runs; onAfter re-enables
            // and dismisses them.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    if (button != null) {
                        button.setEnabled(false);
                    }
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (button != null) button.setEnabled(true);
                    if (progressDialog != null) progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // onError dismisses the dialog too, in case onAfter does not run.
            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (progressDialog != null) progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    // On ret 0 the button changes style at once and is_followed is set to 1, so
                    // the next tap opens chat.
                    if (entity.getRet() == 0) {
                        button.setBackgroundResource(R.drawable.selector_btn_chat);
                        side.setIs_followed(1);
                        //刷新头部
                        PaiDetailsAdapter.this.notifyItemChanged(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * ButterKnife binds the annotated fields in the constructor; the face views below come from
     * the ViewStub and are set only after inflateRewardFaces has run.
     */
    static class RewardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_money_no_reward)
        ImageView imvMoneyNoReward;

        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.tv_reward_info)
        TextView tvRewardInfo;
        @BindView(R.id.tv_no_reward)
        TextView tvNoReward;
        @BindView(R.id.btn_reward)
        Button btnReward;
        //下部分。。用ViewStub
        @BindView(R.id.ll_reward_face_container)
        ViewStub llRewardFaceContainer;

        /**
         * Six avatar views in order from sdv_reward_0 to sdv_reward_5; null until the stub is
         * inflated.
         */
        List<SimpleDraweeView> rewardFaces;

        View rootView;
        LinearLayout faceTop;
        LinearLayout faceContainer;

        ImageView moreIcon;


        /**
         * rootView is kept so the views inside the inflated stub can be found later.
         */
        public RewardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Inflates the face area and looks up its views; later calls do nothing.
         */
        public void inflateRewardFaces() {
            // ViewStub.inflate detaches the stub from its parent, and a second inflate would throw
            // IllegalStateException; the parent check makes later calls skip.
            if (llRewardFaceContainer.getLayoutResource() != 0 && llRewardFaceContainer.getParent() != null) {
                llRewardFaceContainer.inflate();
                // The list is built in index order, and bind relies on that order to give face i
                // the avatar of rewarder i.
                rewardFaces = new ArrayList<>();
                faceContainer = (LinearLayout) rootView.findViewById(R.id.ll_rewrad_container);
                rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_0));
                rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_1));
                rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_2));
                rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_3));
                rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_4));
                rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_5));
                moreIcon = (ImageView) rootView.findViewById(R.id.imv_more);
                faceTop = (LinearLayout) rootView.findViewById(R.id.ll_reward_face_top);
            }
        }

    }

    /**
     * Loads an image through Fresco, decoded at no more than 500 by 500, and reuses the view's old
     * controller.
     */
    private void loadImage(SimpleDraweeView sdv, String url) {
        // Concatenating with an empty string turns a null url into "null" before toUri parses it.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri("" + url)).setResizeOptions(new ResizeOptions(500, 500)).build();
        // Passing the old controller lets Fresco reuse it instead of building a new one on each
        // bind.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(sdv.getController()).setImageRequest(request).build();
        sdv.setController(controller);
    }

    /**
     * Turns a path or url string into the Uri used for the image request.
     */
    private Uri toUri(String url) {
        // Paths that start with "/storage/" become a file Uri whose host is the package name and
        // whose path is ImageUtil.encodeHash of the full path.
        if (url.startsWith("/storage/")) {
            /**
             *  ?uri=file://packagename/encodeHash
             */
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtil.encodeHash(url));
        }
        // Any url containing ".gif", even in its query, gets "/format/jpg" appended; for example
        // "a.gif" becomes "a.gif/format/jpg".
        if (url.contains(".gif")) {
            url = url + "/format/jpg";
        }
        return Uri.parse("" + url);
    }
}

/*
 * Shows a feed of posts in a RecyclerView. Each entry in items becomes a plain post row, a video
 * row or a pending-upload row, and one footer row always follows them. onBindViewHolder fills each
 * row and wires its controls to dialogs, other activities and server calls: like, delete,
 * blacklist and reply delete. The callbacks of those calls edit items and send notify calls, so
 * the affected rows bind again. The constructor registers the adapter on the application bus,
 * which delivers new replies and the autoplay flag. Listeners index items with the position
 * captured at bind time, so a row whose index has shifted must be bound again before its listeners
 * are used.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiLikeListActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.Pai.Pai_NearDynamicActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.api.ForumApi;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.chat.Chat_BadManEntity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.entity.pai.VideoEntity;
import com.mirovel.forum.event.ReplyItem;
import com.mirovel.forum.event.pai.EnabledHolder;
import com.mirovel.forum.fragment.pai.adapter.PaiRecommendAdapter;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.ReplyDeleter;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.video.VideoClickListener;
import com.mirovel.forum.wedgit.AutoSudokuLinearLayout;
import com.mirovel.forum.wedgit.BlackListDialog;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.ReplyView;
import com.mirovel.forum.wedgit.UserLevelLayout;
import com.mirovel.forum.wedgit.dialog.ItemLongClickDialog;
import com.mirovel.forum.wedgit.dialog.PaiItemDialog;
import com.mirovel.forum.wedgit.dialog.PaiReplyDialog;
import com.mirovel.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.mirovel.forum.wedgit.share.ShareDialog;
import com.easemob.chat.EMContactManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableTextview;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The footer always sits at index items.size(). Every position below that maps straight to
 * items.get(position) with no offset. For example, with three posts, positions 0 to 2 are posts
 * and position 3 is the footer. Any code that adds rows above the posts would have to offset every
 * lookup, the footer check in getItemViewType and the bind-time positions captured by listeners.
 */
public class PaiRecommendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType. onCreateViewHolder picks a layout and holder from
     * them, and any value other than TYPE_ITEM, TYPE_ITEM_SENDING or TYPE_VIDEO inflates the
     * footer. TYPE_VIDEO is 11 rather than 3. Only its difference from the other three values
     * matters, because RecyclerView only uses these values as keys for its holder pools.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM_SENDING = 2;
    private static final int TYPE_VIDEO = 11;

    //fragment传来的启动paiitemcontent
    PaiRecommendAdapter.ItemClickListener actionListener;

    /**
     * Backing list where index p is adapter position p. RecyclerView does not watch this list.
     * Every change made here is followed by a notify call; without one, the views keep their old
     * content and positions.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> items;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Expanded or collapsed flags, keyed by adapter position and handed to the ExpandableTextview
     * on every item and video bind. The keys are positions, not post ids, so a flag stays with the
     * index when posts are inserted above it or removed.
     */
    private SparseBooleanArray expandedState;
    private Context context;
    /**
     * 1 shows the progress bar, 2 the no-more text and 3 the retry text (see the footer branch of
     * onBindViewHolder). Any other value leaves the footer views as the previous bind left them.
     */
    private int footerState = 1; // 初始化为正在加载更多

    // 分享
    private ShareDialog shareDialog = null;
    // 在此获取是否需要自动播放视频
    private boolean autoPlayEnabled = true;
    /**
     * getPlayingVideos returns this same set, not a copy, so callers read and change the adapter's
     * own set.
     */
    private Set<ListTextureVideoView> playingVideos = new HashSet<>();

    //origin fragment中传递的manager
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Used only by toggleLike. One instance serves the like and unlike requests of every row.
     */
    private ForumApi<SimpleReplyEntity> replyApi;
    /**
     * Scratch value rewritten on every item or video bind. It holds either the post itself or a
     * new entity with only the post's last four replies and its id. The bind helpers receive it as
     * a parameter and capture that reference in their listeners, so a later overwrite by another
     * row's bind does not reach listeners already set.
     */
    private PaiRecommendEntity.DataEntity.ListEntity repliesTrimmedEntity;

    //加黑
    private ProgressDialog progressDialog;

    //删除逻辑
    private ReplyDeleter itemDeleter;

    /**
     * Replaced by a new PaiItemDialog on every showMoreMenu call. The menu callbacks dismiss
     * whichever dialog the field holds when they run, which is the one just shown while the menu
     * is open.
     */
    private PaiItemDialog moreDialog;
    /**
     * Sends the delete for a whole post chosen from the more menu (deleteItem). Reply deletes
     * build their own ForumApi inside deleteReply, and share-dialog deletes go through
     * itemDeleter.
     */
    private ForumApi<SimpleReplyEntity> deleteApi;


    /**
     * Blacklist confirmation dialog. onBlacklist creates it on first use and reuses it afterwards,
     * replacing its OK and cancel listeners each time so they act on the user chosen last.
     */
    private BlackListDialog deleteDialog;
    /**
     * Created on first use in addToBlacklist and kept for later blacklist requests.
     */
    private UserApi<Chat_BadManEntity> blackListApi;


    /**
     * Told the position of a pending-upload row after the user deletes it from the failure bar. If
     * it is null, the row is still removed and nobody is told.
     */
    private OnItemRemovedListener removeListener;

    /**
     * This redraws only the footer row, which is always at getItemCount() - 1.
     */
    public void setFooterState(int state) {
        footerState = state;
        // With an empty list getItemCount() is 1, so this redraws position 0, which is then the
        // footer. The new state shows only after that rebind; assigning footerState alone would
        // change nothing on screen.
        notifyItemChanged(getItemCount() - 1);
    }


    public Set<ListTextureVideoView> getPlayingVideos() {
        return playingVideos;
    }


    //开始的时候加载fragmentmanager
    public PaiRecommendAdapter2(Context context, Handler handler,
                                android.support.v4.app.FragmentManager fragmentManager) {
        // The context is kept to inflate rows, start activities, read resources and build every
        // dialog in this class. The progress and share dialogs are created here, once per adapter,
        // so the context must be one that can show dialogs when they are opened later.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<>();
        this.handler = handler;
        // 创建一个SparseBooleanArray对象
        expandedState = new SparseBooleanArray();

        this.fragmentManager = fragmentManager;

        // Registering here is what routes ReplyItem events to onEventMainThread and EnabledHolder
        // events to onEvent. Until this line runs, neither handler receives anything.
        MyApplication.getBus().register(this);

        replyApi = new ForumApi<>();

        // One spinner is shared by the blacklist and whole-post delete requests. The message set
        // here is the blacklist text, and deleteItem replaces it with its own text before showing
        // the spinner.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");

        deleteApi = new ForumApi<>();

        // One share dialog reused by every video row. Each tap resets its visibility and listeners
        // for the post tapped. Plain post rows build a fresh ShareDialog per tap instead.
        shareDialog = new ShareDialog(context);

        // Starting value of the autoplay flag, read from preferences. onEvent overwrites it when
        // an EnabledHolder event arrives on the bus.
        autoPlayEnabled = AppPrefs.getInstance().isWifiVideo();

        // initDeleteCallback has to run after itemDeleter exists. It installs the listener that
        // removes the row once the server confirms a delete started from a share dialog; without
        // it, a confirmed delete would leave the post on screen.
        itemDeleter = new ReplyDeleter(context);
        initDeleteCallback();
    }


    /**
     * Connects itemDeleter to the list. When the server confirms a delete started from either row
     * type's share dialog, the toast, the removal and the rebind of the rows below all happen in
     * this one callback.
     */
    private void initDeleteCallback() {
        itemDeleter.setDeleteListener(new ReplyDeleter.DeleteListener() {
            @Override
            public void onReplyDeleted(int position) {
                // This runs after the server confirms the delete. position is the index passed to
                // deleteReply, so the list must not have shifted since that row was bound; the rows
                // below are bound again, so their handlers capture their new positions.
                String formatString = "删除" + context.getString(R.string.pai_name) + "成功";
                Toast.makeText(context, formatString, Toast.LENGTH_SHORT).show();
                items.remove(position);

                notifyItemRemoved(position);
                // Rebinds from the removed index through the footer. For example, removing
                // position 2 of 5 posts leaves 4 posts and a count of 5, so the range is positions
                // 2, 3 and 4. The shifted posts at 2 and 3 capture their new positions, and the
                // footer at 4 is redrawn.
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        });
    }


    /**
     * The last position is checked first, so items.get is never called with items.size(). An empty
     * list therefore yields only the footer type. Otherwise state 0 marks a published post. It
     * becomes a video row only when the video is present, its URL is non-empty and its width is
     * not 0, and any other state is a pending or failed upload. Example: a state 0 post whose
     * video has width 0 is shown as a plain post row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            if(items.get(position).getState() == 0) {
                if(items.get(position).getVideo() != null && !TextUtils.isEmpty(items.get(position).getVideo().getUrl())
                        && items.get(position).getVideo().getWidth() != 0) {
                    return TYPE_VIDEO;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                return TYPE_ITEM_SENDING;
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }


    /**
     * Only the posts are removed; the footer stays and is redrawn by the full refresh. Positions
     * captured by old listeners become meaningless, so every row binds afresh afterwards.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the last post and before the footer. insertIndex is read before addAll, so it
     * is the first new position. Example: with 10 posts and 5 new ones, positions 10 to 14 are
     * announced as inserted and the footer moves from 10 to 15. An empty batch announces zero
     * rows.
     */
    public void addItems(List<PaiRecommendEntity.DataEntity.ListEntity> entities) {
        int insertIndex = items.size();
        items.addAll(entities);
        notifyItemRangeInserted(insertIndex, entities.size());
    }

    /**
     * All or nothing. If any incoming id equals any id already in the list, none of the batch is
     * added, even the new posts. Every pair is compared, so 20 posts already shown and 10 incoming
     * mean 200 id checks. Any exception is printed and swallowed.
     */
    public void prependItems(List<PaiRecommendEntity.DataEntity.ListEntity> entities) {
        try {
            boolean existsInList = false;
            for (PaiRecommendEntity.DataEntity.ListEntity dto : items) {
                for (PaiRecommendEntity.DataEntity.ListEntity entity : entities) {
                    if (entity.getId() == dto.getId()) {
                        existsInList = true;
                    }
                }
            }
            if (!existsInList) {
                items.addAll(0, entities);
                // A full refresh is used because inserting at index 0 shifts every existing row,
                // and their listeners must capture positions raised by the batch size.
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds a pending row by the id of its local upload record, not the post id. Only the first
     * match is removed, through removeItem. If nothing matches, the list is left as it was and no
     * notify call is made.
     */
    public void removeByUploadId(int uploadEntityId) {
        for (int i = 0; i < items.size(); i++) {
            PaiRecommendEntity.DataEntity.ListEntity listEntity = items.get(i);
            if (listEntity.getUploadItemDBId() == uploadEntityId) {
                removeItem(i);
                break;
            }
        }
    }


    /**
     * Valid only for 0 <= position < items.size(). The footer position has no entity, and asking
     * for it throws from the list.
     */
    public PaiRecommendEntity.DataEntity.ListEntity getItem(int position) {
        return items.get(position);
    }


    /**
     * The plain and pending layouts are scaled by AutoUtils here. The video layout is scaled
     * inside VideoViewHolder's constructor, and the footer layout is not scaled. Any view type not
     * listed gets the footer layout and FooterViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = inflater.inflate(R.layout.item_pai_newforumsquare, parent,
                    false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_ITEM_SENDING) {
            View itemView = inflater.inflate(R.layout.item_pai_newforumsquare_sending, parent,
                    false);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            holder = new SendingViewHolder(itemView);
        } else if (viewType == TYPE_VIDEO) {
            View itemView = inflater.inflate(R.layout.item_pai_recommend_video, parent,
                    false);
            holder = new VideoViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class rather than the view type. The three content branches share
     * a pattern: each optional view is first hidden or reset, then shown for this post, because
     * holders are reused for other posts and would otherwise keep stale avatars, replies or links.
     * Listeners capture entity and the bind-time position, and every action that edits items uses
     * that position as its index.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder holder1 = (ItemViewHolder) holder;
            final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position);

            // Only the first row hides its top divider. Video rows always show it, even at
            // position 0.
            if (position == 0) {
                holder1.dividerView.setVisibility(View.GONE);
            } else {
                holder1.dividerView.setVisibility(View.VISIBLE);
            }
            // vip
            if (entity.getVip() == 1) {
                holder1.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder1.vipBadge.setVisibility(View.GONE);
            }

            // 头像
            ImageUtil.setImageUri(holder1.avatarView, Uri.parse(entity.getAvatar() + ""));
            holder1.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", entity.getUser_id() + "");
                    context.startActivity(intent);
                }
            });

            // 昵称
            holder1.nameText.setText(entity.getNickname() + "");
            // The copy text is whatever the expandable view shows when the tap happens, not the
            // raw content. The nickname is passed as the message for the blacklist confirmation.
            holder1.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(holder1.expandableTextView.getText().toString(), entity.getId(),
                            entity.getUser_id(), position, entity.getNickname());
                }
            });

            //性别等级
            try {
                entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder1.levelView.setPlainLevel(entity.getU_level(), entity.getLv_name(), entity.getGender(),
                    entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color());

            // 赞
            if (entity.getIs_liked() == 1) {
                // A liked post shows the pressed icon tinted with the like color, and is_liked 0
                // shows the plain icon. Any other value sets no icon, so the holder keeps the icon
                // from whichever post it showed before.
                holder1.zanIcon.setImageDrawable(DrawableTintUtil.tint(
                        ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                        ContextCompat.getColor(context, R.color.color_pai_zan_tint)));

            } else if (entity.getIs_liked() == 0) {
                holder1.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
            }

            // 时间
            holder1.timeText.setText(entity.getCreated_at() + "");
            // 理由
            if (StringUtils.isEmpty(entity.getReason())) {
                holder1.reasonText.setVisibility(View.GONE);
            } else {
                holder1.reasonText.setVisibility(View.VISIBLE);
                holder1.reasonText.setText(entity.getReason() + "");
            }
            // 内容
            if (StringUtils.isEmpty(entity.getContent())) {
                holder1.expandableTextView.setVisibility(View.GONE);
            } else {
                holder1.expandableTextView.setVisibility(View.VISIBLE);
                // The expanded-state array and this position go with the text, so the expandable
                // view can find this row's own flag. The spannable is built with the inner
                // TextView as its target.
                holder1.expandableTextView
                        .setText(RichTextUtils.buildTopicSpannable(
                                context, holder1.expandableText, entity.getContent(),
                                entity.getTags(), entity.getModule_from(), entity.getUser_id()), expandedState, position);
            }
            holder1.expandableText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click opens the detail page.
                    v.setTag("yc");
                    // The dialog gets the text displayed at the moment of the press, read from the
                    // wrapper view.
                    new ItemLongClickDialog(context, holder1.expandableTextView.getText().toString()).show();
                    return true;
                }
            });
            //textView的单击事件
            holder1.expandableText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the text opens the detail page, as tapping the row does. In video
                    // rows this tap goes to actionListener instead.
                    openDetail(entity.getId() + "", position);
                }
            });

            // 照片
            holder1.photoLayout.setData(entity.getAttaches(), true, context);

            // With no address the layout is hidden, but it keeps any click listener from an
            // earlier bind. That listener cannot be tapped while the layout is hidden. With an
            // address, a tap opens the nearby screen with this post's id and address text.
            if (StringUtils.isEmpty(entity.getAddress())) {
                holder1.addressLayout.setVisibility(View.GONE);
            } else {
                holder1.addressLayout.setVisibility(View.VISIBLE);
                holder1.addressText.setText(entity.getAddress() + "");

                holder1.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                        intent.putExtra("side_id", entity.getId());
                        intent.putExtra("address", entity.getAddress() + "");
                        context.startActivity(intent);
                    }
                });
            }


            //分享
            holder1.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share fields are built at tap time from the captured entity. Appending
                    // an empty string turns a null value into the text "null" instead of throwing,
                    // so a post missing its share URL or image still opens the dialog.
                    String shareId = entity.getId() + "";
                    String shareTitle = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);
                    String shareContent = entity.getContent() + "";
                    String shareUrl = entity.getShare_url() + "";
                    String shareImage = entity.getShare_img() + "";

                    // 可以删除操作
                    final ShareDialog shareMenu = new ShareDialog(context);
                    // A new dialog per tap means the report and delete listeners below belong to
                    // this one dialog and this one post, and nothing is carried over from a tap on
                    // another row.
                    shareMenu.showDialog(shareId, shareTitle, shareUrl, shareContent,
                            shareImage, 1);

                    shareMenu.setReportVisibility(View.VISIBLE);
                    shareMenu.getReportLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareMenu != null && shareMenu.isShowing()) {
                                shareMenu.dismiss();
                            }

                            if (!UserManager.getInstance().isLogin()) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, ReportActivity.class);
                                // A report on the post itself uses belong_type 2 and type 1, with
                                // the post id as belong_id and its author as user_id. Reply
                                // reports in ReplyLongClickListener use type 2 and add an
                                // extend_id.
                                intent.putExtra("user_id", entity.getUser_id());
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 1);
                                intent.putExtra("belong_id", entity.getId());
                                context.startActivity(intent);
                            }
                        }
                    });

                    // Delete is offered only when a user is logged in and that user wrote the
                    // post. Everyone else sees the dialog without it.
                    if (UserManager.getInstance().isLogin()
                            && UserManager.getInstance().getUid() == entity.getUser_id()) {
                        shareMenu.setDeleteVisibility(View.VISIBLE);
                    } else {
                        shareMenu.setDeleteVisibility(View.GONE);
                    }
                    shareMenu.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.showWithButtons("确定删除此内容？", "确定", "取消");
                            dialog.getOkButton().setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (shareMenu.isShowing()) {
                                                shareMenu.dismiss();
                                            }
                                            // The delete goes through itemDeleter. The row leaves
                                            // the list in onReplyDeleted, and only after the
                                            // server confirms, at this bind-time position.
                                            itemDeleter.deleteReply(entity.getId(), position);
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.getCancelButton().setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });
                }
            });
            /**
             * 点赞图标和文字
             */
            holder1.zanOperationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like is shown optimistically. When the animation ends the icon flips to
                    // the opposite of is_liked, and then toggleLike sends the request. Its onAfter
                    // rebinds the row from is_liked, so a request answered with a ret other than 0
                    // leaves is_liked unchanged and puts the old icon back. A logged-out tap opens
                    // login instead.
                    if (UserManager.getInstance().isLogin()) {
                        // 加动画
                        holder1.zanOperationLayout.setClickable(false); // 动画过程中不可点击
                        // Clicks are blocked only while the animation plays. When it ends they are
                        // allowed again, and toggleLike then disables the layout for the length of
                        // the request.
                        AnimatorSet animator = (AnimatorSet) AnimatorInflater
                                .loadAnimator(context, R.animator.btn_like_click);
                        animator.setTarget(holder1.zanIcon);
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (entity.getIs_liked() == 1) {
                                    holder1.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                } else if (entity.getIs_liked() == 0) {
                                    holder1.zanIcon.setImageDrawable(DrawableTintUtil.tint(
                                            ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                }
                                holder1.zanOperationLayout.setClickable(true); // 动画完成后可点击
                                // The layout is passed along so the request callbacks can disable
                                // and enable this row's like control.
                                toggleLike(entity.getId() + "", holder1.zanOperationLayout, position);
                            }
                        });
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            holder1.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (UserManager.getInstance().isLogin()) {
                        if (DensityUtil.canReply(context, 3)) {
                            ReplyView replyDialog = new ReplyView();
                            // The row position is passed to the reply UI. Presumably it comes back
                            // as the position of a ReplyItem event, which onEventMainThread uses as
                            // an index into items.
                            replyDialog.showPostReply(fragmentManager, position, entity.getId(),
                                    1, holder1.commentText.getWindowToken());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            // Any exception while reading the likes list, such as calling size() on a null list,
            // is caught, and the post counts as having no likes.
            int likeSize = 0;
            try {
                likeSize = entity.getLikes().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 赞的那一行
            holder1.zanLayout.setVisibility(View.GONE);
            holder1.likeAvatarOne.setVisibility(View.GONE);
            holder1.likeAvatarTwo.setVisibility(View.GONE);
            holder1.likeAvatarThree.setVisibility(View.GONE);
            holder1.likeAvatarFour.setVisibility(View.GONE);
            holder1.likeAvatarFive.setVisibility(View.GONE);
            holder1.likeAvatarSix.setVisibility(View.GONE);
            holder1.likeAvatarSeven.setVisibility(View.GONE);
            holder1.likeAvatarEight.setVisibility(View.GONE);


            // The count text uses like_num from the server, not the size of the list, so it can
            // exceed the number of avatars shown.
            holder1.zanNumText.setText(entity.getLike_num() + "赞");

            holder1.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            PaiLikeListActivity.class);
                    intent.putExtra("side_id", entity.getId() + "");
                    context.startActivity(intent);
                }
            });

            // Shows the first likeSize avatars in list order, capped at eight. setLikeState
            // inserts the current user at index 0, so a fresh like appears first after the rebind.
            switch (likeSize) {
                case 0:
                    holder1.zanLayout.setVisibility(View.GONE);
                    break;

                case 1:
                    // 一个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(holder1.likeAvatarOne,
                            Uri.parse(entity.getLikes().get(0).getAvatar() + ""));

                    break;

                case 2:
                    // 两个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);

                    ImageUtil.setImageUri(holder1.likeAvatarOne,
                            Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                    ImageUtil.setImageUri(holder1.likeAvatarTwo,
                            Uri.parse(entity.getLikes().get(1).getAvatar() + ""));

                    break;

                case 3:
                    // 3个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);

                    ImageUtil.setImageUri(holder1.likeAvatarOne,
                            Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                    ImageUtil.setImageUri(holder1.likeAvatarTwo,
                            Uri.parse(entity.getLikes().get(1).getAvatar() + ""));
                    ImageUtil.setImageUri(holder1.likeAvatarThree,
                            Uri.parse(entity.getLikes().get(2).getAvatar() + ""));

                    break;

                case 4:
                    // 4个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2).getAvatar()
                            + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3).getAvatar()
                            + ""));
                    break;

                case 5:
                    // 5个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFive.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar() + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFive.setImageURI(Uri.parse(entity.getLikes().get(4)
                            .getAvatar()
                            + ""));
                    break;

                case 6:
                    // 6个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFive.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSix.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFive.setImageURI(Uri.parse(entity.getLikes().get(4)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarSix.setImageURI(Uri.parse(entity.getLikes().get(5)
                            .getAvatar()
                            + ""));

                    break;

                case 7:
                    // 7个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFive.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSix.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSeven.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFive.setImageURI(Uri.parse(entity.getLikes().get(4)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarSix
                            .setImageURI(Uri.parse(entity.getLikes().get(5).getAvatar() + ""));
                    holder1.likeAvatarSeven
                            .setImageURI(Uri.parse(entity.getLikes().get(6).getAvatar() + ""));

                    break;

                // Eight or more likes show list indices 0 to 7 only. Example: a list of 12 likes
                // still shows eight avatars, while the text next to them shows like_num.
                default:
                    // 8个或以上赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFive.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSix.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSeven.setVisibility(View.VISIBLE);
                    holder1.likeAvatarEight.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFive.setImageURI(Uri.parse(entity.getLikes().get(4)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarSix
                            .setImageURI(Uri.parse(entity.getLikes().get(5).getAvatar() + ""));
                    holder1.likeAvatarSeven
                            .setImageURI(Uri.parse(entity.getLikes().get(6).getAvatar() + ""));
                    holder1.likeAvatarEight
                            .setImageURI(Uri.parse(entity.getLikes().get(7).getAvatar() + ""));
                    break;
            }


            // A failed read leaves the count at 0. reply_num only decides whether the view-all
            // link appears; the reply lines come from the replies list itself.
            int replySize = 0;
            try {
                replySize = entity.getReply_num();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 回复的那一行
            holder1.dividerLine.setVisibility(View.GONE);
            holder1.commentLayout.setVisibility(View.GONE);
            holder1.dividerLine2.setVisibility(View.GONE);
            holder1.replyNumText.setVisibility(View.GONE);


            LogUtil.logError("reply", "start get rel reply");
            // When there are more than four replies, only the last four are shown. They are copied
            // into a new entity that holds just the replies list. With 6 replies the loop takes
            // indices 2, 3, 4 and 5 in that order, so the newest stay at the bottom. The trimmed
            // entity holds only the replies and the post id, so the bind methods read no other
            // fields from it.
            int repliesSize = entity.getReplies().size();
            if (repliesSize <= 4) {
                repliesTrimmedEntity = entity;
            } else if (repliesSize > 4) {
                repliesTrimmedEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> newRepliesList = new ArrayList<>();
                for (int i = 4; i > 0; i--) {
                    newRepliesList.add(entity.getReplies().get(repliesSize - i));
                }
                repliesTrimmedEntity.setReplies(newRepliesList);
                repliesTrimmedEntity.setId(entity.getId());
            }
            // The four reply lines are reset before the switch. Each bind helper turns on only its
            // own line, so a post with 2 replies leaves lines three and four hidden.
            holder1.replyNameOne.setVisibility(View.GONE);
            holder1.replyNameTwo.setVisibility(View.GONE);
            holder1.replyNameThree.setVisibility(View.GONE);
            holder1.replyNameFour.setVisibility(View.GONE);
            // Cases 1 to 4 bind that many lines in order. The default case (5 or more) binds four,
            // and because of the trimming above those are the last four, oldest at the top.
            switch (repliesSize) {
                case 0:
                    break;

                case 1:

                    // 1条回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstReply(holder1, repliesTrimmedEntity, position);
                    break;

                case 2:

                    // 2条回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstReply(holder1, repliesTrimmedEntity, position);
                    bindSecondReply(holder1, repliesTrimmedEntity, position);

                    break;

                case 3:

                    // 3条回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstReply(holder1, repliesTrimmedEntity, position);
                    bindSecondReply(holder1, repliesTrimmedEntity, position);
                    bindThirdReply(holder1, repliesTrimmedEntity, position);

                    break;

                case 4:
                    // 4条回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstReply(holder1, repliesTrimmedEntity, position);
                    bindSecondReply(holder1, repliesTrimmedEntity, position);
                    bindThirdReply(holder1, repliesTrimmedEntity, position);
                    bindFourthReply(holder1, repliesTrimmedEntity, position);

                    break;

                default:
                    // 5条或以上回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstReply(holder1, repliesTrimmedEntity, position);
                    bindSecondReply(holder1, repliesTrimmedEntity, position);
                    bindThirdReply(holder1, repliesTrimmedEntity, position);
                    bindFourthReply(holder1, repliesTrimmedEntity, position);
                    break;
            }

            // 查看全部回复
            if (replySize > 4) {
                // Shown only when reply_num is more than 4. For example, reply_num 9 with four
                // lines visible shows the link text with 9 in brackets, and tapping it opens the
                // detail page. With reply_num 4 or less the link stays hidden.
                holder1.dividerLine2.setVisibility(View.VISIBLE);
                holder1.replyNumText.setVisibility(View.VISIBLE);
                holder1.replyNumText.setText("查看全部(" + entity.getReply_num() + ")");

                holder1.replyNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(entity.getId() + "", position);
                    }
                });
            }

            // A tap anywhere on the row outside the controls opens the detail page with the post
            // id and the bind-time position.
            holder1.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(entity.getId() + "", position);
                }
            });

        } else if (holder instanceof VideoViewHolder) {

            // The video row assumes at least one attachment, whose URL is the cover image. It is
            // read both for the cover here and again inside setVideo.
            VideoEntity videoEntity = items.get(position).getVideo();
            final VideoViewHolder holder1 = (VideoViewHolder) holder;
            final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position);

            loadImage(holder1.coverView, items.get(position).getAttaches().get(0).getUrl());
            // Sizes the video box to the clip's aspect ratio and makes the cover start playback
            // when tapped.
            holder1.setVideo(videoEntity.getUrl(), entity.getAttaches().get(0).getUrl(), videoEntity.getWidth(), videoEntity.getHeight());

            // Video rows show the top divider at every position, including the first.
            holder1.dividerView.setVisibility(View.VISIBLE);
            // vip
            if (entity.getVip() == 1) {
                holder1.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder1.vipBadge.setVisibility(View.GONE);
            }

            // 头像
            ImageUtil.setImageUri(holder1.avatarView, Uri.parse(entity.getAvatar() + ""));
            holder1.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", entity.getUser_id() + "");
                    context.startActivity(intent);
                }
            });

            // 昵称
            holder1.nameText.setText(entity.getNickname() + "");

            try {
                entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In this holder expandableText is the ExpandableTextview and contentText is the inner
            // text view. The names are the reverse of ItemViewHolder's, so the text goes to
            // expandableText and the listeners go to contentText.
            if(StringUtils.isEmpty(entity.getContent())) {
                holder1.expandableText.setVisibility(View.GONE);
            } else {
                holder1.expandableText.setVisibility(View.VISIBLE);
                holder1.expandableText.setText(RichTextUtils.buildTopicSpannable(
                        context, holder1.contentText, entity.getContent()+"",
                        entity.getTags(), entity.getModule_from(), entity.getUser_id()), expandedState, position);
            }


            holder1.levelView.setPlainLevel(entity.getU_level(), entity.getLv_name(), entity.getGender(),
                    entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color());

            // Same more menu as plain rows. The copy text comes from the wrapper view at tap time.
            holder1.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(holder1.expandableText.getText().toString(), entity.getId(),
                            entity.getUser_id(), position, entity.getNickname());
                }
            });

            // 赞
            if (entity.getIs_liked() == 1) {
                holder1.zanIcon.setImageDrawable(DrawableTintUtil.tint(
                        ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                        ContextCompat.getColor(context, R.color.color_pai_zan_tint)));

            } else if (entity.getIs_liked() == 0) {
                holder1.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
            }

            // 时间
            holder1.timeText.setText(entity.getCreated_at() + "");
            // 理由
            if (StringUtils.isEmpty(entity.getReason())) {
                holder1.reasonText.setVisibility(View.GONE);
            } else {
                holder1.reasonText.setVisibility(View.VISIBLE);
                holder1.reasonText.setText(entity.getReason() + "");
            }

            // The long press opens the copy dialog with the displayed text and consumes the press,
            // so no tap follows.
            holder1.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setTag("yc");
                    new ItemLongClickDialog(context, holder1.expandableText.getText().toString()).show();
                    return true;
                }
            });
            // Unlike plain rows, a tap on a video post's text goes to actionListener with the id
            // as a string and the bind-time position. If no listener is set, the tap does nothing.
            holder1.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null) {
                        actionListener.onItemClick(entity.getId() + "", position);
                    }
                }
            });

            // 地址
            if (StringUtils.isEmpty(entity.getAddress())) {
                holder1.addressLayout.setVisibility(View.GONE);
            } else {
                holder1.addressLayout.setVisibility(View.VISIBLE);
                holder1.addressText.setText(entity.getAddress() + "");

                holder1.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                        intent.putExtra("side_id", entity.getId());
                        intent.putExtra("address", entity.getAddress() + "");
                        context.startActivity(intent);
                    }
                });
            }

            //分享
            holder1.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the tapped post at tap time. An empty string is appended so that
                    // null fields become the text "null".
                    String shareId = entity.getId() + "";
                    String shareTitle = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);
                    String shareContent = entity.getContent() + "";
                    String shareUrl = entity.getShare_url() + "";
                    String shareImage = entity.getShare_img() + "";

                    // 可以删除操作
                    shareDialog.showDialog(shareId, shareTitle, shareUrl, shareContent,
                            shareImage, 1);

                    // The shared dialog keeps the report and delete visibility left by the last
                    // tap on any video row, so both are set again on every tap.
                    shareDialog.setReportVisibility(View.VISIBLE);

                    if (UserManager.getInstance().isLogin()
                            && UserManager.getInstance().getUid() == entity.getUser_id()) {
                        shareDialog.setDeleteVisibility(View.VISIBLE);
                    } else {
                        shareDialog.setDeleteVisibility(View.GONE);
                    }

                    // 共用的分享弹窗在点击时绑定当前条目
                    shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareDialog != null && shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }

                            if (!UserManager.getInstance().isLogin()) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, ReportActivity.class);
                                intent.putExtra("user_id", entity.getUser_id());
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 1);
                                intent.putExtra("belong_id", entity.getId());
                                context.startActivity(intent);
                            }
                        }
                    });

                    shareDialog.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.showWithButtons("确定删除此内容？", "确定", "取消");
                            dialog.getOkButton().setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (shareDialog != null && shareDialog.isShowing()) {
                                                shareDialog.dismiss();
                                            }
                                            // Same path as plain rows. itemDeleter later removes
                                            // the row at this bind-time position in
                                            // onReplyDeleted.
                                            itemDeleter.deleteReply(entity.getId(), position);
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.getCancelButton().setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });
                }
            });

            /**
             * 点赞图标和文字
             */
            holder1.zanLayoutOperation.setEnabled(true);
            // Same optimistic like flow as plain rows. The setEnabled(true) just above clears a
            // disabled state that a recycled holder may still carry from an earlier toggleLike
            // request.
            holder1.zanLayoutOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        // 加动画
                        holder1.zanLayoutOperation.setClickable(false); // 动画过程中不可点击
                        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                R.animator.btn_like_click);
                        animator.setTarget(holder1.zanIcon);
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (entity.getIs_liked() == 1) {
                                    holder1.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                } else if (entity.getIs_liked() == 0) {
                                    holder1.zanIcon.setImageDrawable(DrawableTintUtil.tint(
                                            ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));

                                }

                                entity.getIs_liked();
                                holder1.zanLayoutOperation.setClickable(true); // 动画完成后可点击
                                toggleLike(entity.getId() + "", holder1.zanLayoutOperation, position);
                            }
                        });
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            holder1.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (UserManager.getInstance().isLogin()) {
                        if (DensityUtil.canReply(context, 3)) {
                            ReplyView replyDialog = new ReplyView();
                            replyDialog.showPostReply(fragmentManager, position, entity.getId(), 1, holder1.commentText.getWindowToken());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            // As in plain rows, a null likes list counts as zero likes.
            int likeSize = 0;
            try {
                likeSize = entity.getLikes().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 赞的那一行
            holder1.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiLikeListActivity.class);
                    intent.putExtra("side_id", entity.getId() + "");
                    context.startActivity(intent);
                }
            });
            // All avatars and the like row are hidden before the switch below turns on the ones
            // this post needs.
            holder1.zanLayout.setVisibility(View.GONE);
            holder1.likeAvatarOne.setVisibility(View.GONE);
            holder1.likeAvatarTwo.setVisibility(View.GONE);
            holder1.likeAvatarThree.setVisibility(View.GONE);
            holder1.likeAvatarFour.setVisibility(View.GONE);
            holder1.likeAvatarFive.setVisibility(View.GONE);
            holder1.likeAvatarSix.setVisibility(View.GONE);
            holder1.likeAvatarSeven.setVisibility(View.GONE);
            holder1.likeAvatarEight.setVisibility(View.GONE);


            // The count text shows like_num, which can differ from the number of avatars shown.
            holder1.zanNumText.setText(entity.getLike_num() + "赞");
            switch (likeSize) {
                case 0:
                    holder1.zanLayout.setVisibility(View.GONE);
                    break;

                case 1:
                    // 一个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(holder1.likeAvatarOne,
                            Uri.parse(entity.getLikes().get(0).getAvatar() + ""));

                    break;

                case 2:
                    // 两个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);

                    ImageUtil.setImageUri(holder1.likeAvatarOne,
                            Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                    ImageUtil.setImageUri(holder1.likeAvatarTwo,
                            Uri.parse(entity.getLikes().get(1).getAvatar() + ""));

                    break;

                case 3:
                    // 3个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);

                    ImageUtil.setImageUri(holder1.likeAvatarOne,
                            Uri.parse(entity.getLikes().get(0).getAvatar() + ""));
                    ImageUtil.setImageUri(holder1.likeAvatarTwo,
                            Uri.parse(entity.getLikes().get(1).getAvatar() + ""));
                    ImageUtil.setImageUri(holder1.likeAvatarThree,
                            Uri.parse(entity.getLikes().get(2).getAvatar() + ""));

                    break;

                case 4:
                    // 4个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    break;

                case 5:
                    // 5个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFive.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar() + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFive.setImageURI(Uri.parse(entity.getLikes().get(4)
                            .getAvatar()
                            + ""));
                    break;

                case 6:
                    // 6个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFive.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSix.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFive.setImageURI(Uri.parse(entity.getLikes().get(4)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarSix.setImageURI(Uri.parse(entity.getLikes().get(5)
                            .getAvatar()
                            + ""));

                    break;

                case 7:
                    // 7个赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFive.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSix.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSeven.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFive.setImageURI(Uri.parse(entity.getLikes().get(4)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarSix
                            .setImageURI(Uri.parse(entity.getLikes().get(5).getAvatar() + ""));
                    holder1.likeAvatarSeven
                            .setImageURI(Uri.parse(entity.getLikes().get(6).getAvatar() + ""));

                    break;

                default:
                    // 8个或以上赞
                    holder1.zanLayout.setVisibility(View.VISIBLE);
                    holder1.likeAvatarOne.setVisibility(View.VISIBLE);
                    holder1.likeAvatarTwo.setVisibility(View.VISIBLE);
                    holder1.likeAvatarThree.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFour.setVisibility(View.VISIBLE);
                    holder1.likeAvatarFive.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSix.setVisibility(View.VISIBLE);
                    holder1.likeAvatarSeven.setVisibility(View.VISIBLE);
                    holder1.likeAvatarEight.setVisibility(View.VISIBLE);

                    holder1.likeAvatarOne.setImageURI(Uri.parse(entity.getLikes().get(0)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarTwo.setImageURI(Uri.parse(entity.getLikes().get(1).getAvatar()
                            + ""));
                    holder1.likeAvatarThree.setImageURI(Uri.parse(entity.getLikes().get(2)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFour.setImageURI(Uri.parse(entity.getLikes().get(3)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarFive.setImageURI(Uri.parse(entity.getLikes().get(4)
                            .getAvatar()
                            + ""));
                    holder1.likeAvatarSix
                            .setImageURI(Uri.parse(entity.getLikes().get(5).getAvatar() + ""));
                    holder1.likeAvatarSeven
                            .setImageURI(Uri.parse(entity.getLikes().get(6).getAvatar() + ""));
                    holder1.likeAvatarEight
                            .setImageURI(Uri.parse(entity.getLikes().get(7).getAvatar() + ""));
                    break;
            }


            int replySize = 0;
            try {
                replySize = entity.getReply_num();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 回复的那一行
            holder1.dividerLine.setVisibility(View.GONE);
            holder1.commentLayout.setVisibility(View.GONE);
            holder1.dividerLine2.setVisibility(View.GONE);
            holder1.replyNumText.setVisibility(View.GONE);


            // Same trimming as the plain branch, into the same shared field. With 7 replies,
            // indices 3 to 6 are copied into a new entity that holds only the replies and the post
            // id.
            int repliesSize = entity.getReplies().size();
            if (repliesSize <= 4) {
                repliesTrimmedEntity = entity;
            } else if (repliesSize > 4) {
                repliesTrimmedEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> newRepliesList = new ArrayList<>();
                for (int i = 4; i > 0; i--) {
                    newRepliesList.add(entity.getReplies().get(repliesSize - i));
                }
                repliesTrimmedEntity.setReplies(newRepliesList);
                repliesTrimmedEntity.setId(entity.getId());
            }
            holder1.replyNameOne.setVisibility(View.GONE);
            holder1.replyNameTwo.setVisibility(View.GONE);
            holder1.replyNameThree.setVisibility(View.GONE);
            holder1.replyNameFour.setVisibility(View.GONE);
            // Binds one to four lines through the video copies of the bind helpers. Five or more
            // bind four, the last four after trimming.
            switch (repliesSize) {
                case 0:
                    break;

                case 1:

                    // 1条回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstVideoReply(holder1, repliesTrimmedEntity, position);

                    break;

                case 2:

                    // 2条回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstVideoReply(holder1, repliesTrimmedEntity, position);
                    bindSecondVideoReply(holder1, repliesTrimmedEntity, position);


                    break;

                case 3:

                    // 3条回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstVideoReply(holder1, repliesTrimmedEntity, position);
                    bindSecondVideoReply(holder1, repliesTrimmedEntity, position);

                    bindThirdVideoReply(holder1, repliesTrimmedEntity, position);

                    break;

                case 4:

                    // 4条回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);

                    bindFirstVideoReply(holder1, repliesTrimmedEntity, position);
                    bindSecondVideoReply(holder1, repliesTrimmedEntity, position);
                    bindThirdVideoReply(holder1, repliesTrimmedEntity, position);
                    bindFourthVideoReply(holder1, repliesTrimmedEntity, position);

                    break;
                default:

                    // 5条或以上回复
                    holder1.dividerLine.setVisibility(View.VISIBLE);
                    holder1.commentLayout.setVisibility(View.VISIBLE);


                    bindFirstVideoReply(holder1, repliesTrimmedEntity, position);
                    bindSecondVideoReply(holder1, repliesTrimmedEntity, position);
                    bindThirdVideoReply(holder1, repliesTrimmedEntity, position);
                    bindFourthVideoReply(holder1, repliesTrimmedEntity, position);
                    break;
            }

            // 查看全部回复
            if (replySize > 4) {
                // Shown when reply_num is more than 4, whatever the length of the replies list.
                // The link opens the detail page.
                holder1.dividerLine2.setVisibility(View.VISIBLE);
                holder1.replyNumText.setVisibility(View.VISIBLE);
                holder1.replyNumText.setText("查看全部(" + entity.getReply_num() + ")");

                holder1.replyNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(entity.getId() + "", position);
                    }
                });
            }

            // A tap on the row body opens the detail page for this post at its bind-time position.
            holder1.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(entity.getId() + "", position);
                }
            });

        }
        else if (holder instanceof SendingViewHolder) {

            SendingViewHolder holder1 = (SendingViewHolder) holder;

            final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position);
            // A pending row is treated as video when the video is non-null with a non-empty URL.
            // getItemViewType's width check does not apply here, and the first attachment is read
            // as the cover.
            if(entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl())) {
                LogUtil.logVerbose("sending cover====>" + entity.getAttaches().get(0).getUrl());
                loadImage(holder1.coverView, entity.getAttaches().get(0).getUrl());
                holder1.setVideo(entity.getVideo().getUrl(), entity.getAttaches().get(0).getUrl(),
                        entity.getVideo().getWidth(), entity.getVideo().getHeight());

                // The photo grid and the video box are alternatives: exactly one of them, or
                // neither, is visible.
                holder1.photoLayout.setVisibility(View.GONE);
                holder1.videoRootLayout.setVisibility(View.VISIBLE);
            } else {
                holder1.videoRootLayout.setVisibility(View.GONE);

                // No attachments hides the photo grid. Otherwise the grid is filled from the
                // attachment list.
                if (entity.getAttaches() == null || entity.getAttaches().size() == 0) {
                    holder1.photoLayout.setVisibility(View.GONE);
                } else {
                    holder1.photoLayout.setVisibility(View.VISIBLE);
                    LogUtil.logDebug("pai_newforumsquare_adapter",
                            "send failed localImagePath index==0: "
                                    + entity.getAttaches().get(0).getUrl());

                    holder1.photoLayout.setData(entity.getAttaches(), true, context);
                }
            }

            // As in plain rows, only position 0 hides the top divider.
            if (position == 0) {
                holder1.dividerView.setVisibility(View.GONE);
            } else {
                holder1.dividerView.setVisibility(View.VISIBLE);
            }
            // vip
            if (entity.getVip() == 1) {
                holder1.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder1.vipBadge.setVisibility(View.GONE);
            }
            // The avatar URI is set directly here, not through ImageUtil as in the other rows.
            holder1.avatarView.setImageURI(Uri.parse(entity.getAvatar()+""));
            holder1.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", entity.getUser_id() + "");
                    context.startActivity(intent);
                }
            });

            // State 1 shows a toast about publishing when the row is tapped, and state 2 one about
            // editing and publishing again. State 1 and state 0 show the share bar. State 2 swaps
            // it for the failure bar with resend, edit and delete. Any other state leaves both
            // bars as the recycled holder had them.
            if (entity.getState() == 1) {
                holder1.sendFailLayout.setVisibility(View.GONE);
                holder1.shareLayout.setVisibility(View.VISIBLE);
            } else if (entity.getState() == 2) {

                holder1.shareLayout.setVisibility(View.GONE);
                holder1.sendFailLayout.setVisibility(View.VISIBLE);
            } else if (entity.getState() == 0) {
                holder1.shareLayout.setVisibility(View.VISIBLE);
                holder1.sendFailLayout.setVisibility(View.GONE);
            }

            holder1.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomDialog customDialog = new CustomDialog(context);
                    customDialog.showWithButtons("确定删除吗？", "确定", "取消");
                    customDialog.getOkButton().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The local upload record is deleted first, through an
                                    // ActiveAndroid query on its id, then the row. The row is
                                    // removed by its bind-time position, and the list is refreshed
                                    // fully because every row below it shifts.
                                    long id = entity.getUploadItemDBId();

                                    new com.activeandroid.query.Delete()
                                            .from(Pai_PublishEntity.class)
                                            .where(" id = ? ", id).execute();

                                    items.remove(position);

                                    notifyDataSetChanged();
                                    customDialog.dismiss();
                                    // Told after the refresh, with the position the row had when
                                    // it was bound.
                                    if (removeListener != null) {
                                        removeListener.onRemoved(position);
                                    }
                                }
                            });
                    customDialog.getCancelButton().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                }
                            });
                }
            });

            holder1.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reopens the publish screen on the failed draft. The screen gets the row
                    // index and the upload record id as a string, and no photo picker is started.
                    // Drafts with a video also pass its path, width and height.
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("edit_publish_failed_pai", true);
                    intent.putExtra("publish_item_sending_index", position);
                    intent.putExtra("edit_item_database_id", "" + entity.getUploadItemDBId());
                    intent.putExtra("need_start_photo_select_activity", false);
                    if(entity.getVideo() != null) {
                        intent.putExtra("path", entity.getVideo().getUrl());
                        intent.putExtra("width", entity.getVideo().getWidth());
                        intent.putExtra("height", entity.getVideo().getHeight());
                    }
                    context.startActivity(intent);
                }

            });

            holder1.resendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resend hands the upload record to UpLoadService with type 3, the row index
                    // and the token flag. The row is marked as state 1 at once, so it binds with
                    // the share bar instead of the failure bar while the service works.
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("upload_entity_id", entity.getUploadItemDBId());
                    intent.putExtra("publish_item_sending_index", position);
                    intent.putExtra("usetoken", true);
                    context.startService(intent);
                    entity.setState(1);
                    // Rebinds only this row. Its view type stays TYPE_ITEM_SENDING because the
                    // state is still not 0.
                    notifyItemChanged(position);
                }

            });
            holder1.nameText.setText(entity.getNickname() + "");
            try {
                entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder1.levelView.setPlainLevel(entity.getU_level(), entity.getLv_name(), entity.getGender(),
                    entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color());
            holder1.timeText.setText(entity.getCreated_at() + "");

            // 理由
            if (StringUtils.isEmpty(entity.getReason())) {
                holder1.reasonText.setVisibility(View.GONE);
            } else {
                holder1.reasonText.setVisibility(View.VISIBLE);
                holder1.reasonText.setText(entity.getReason() + "");
            }

            // 瓢内容，需要进行输入的话题点击
            if (StringUtils.isEmpty(entity.getContent())) {
                holder1.contentText.setVisibility(View.GONE);
            } else {
                holder1.contentText.setVisibility(View.VISIBLE);
                // Pending rows use a plain TextView. No expanded state is passed, and the text
                // always shows in full.
                holder1.contentText.setText(RichTextUtils.buildTopicSpannable(
                        context, holder1.contentText, entity.getContent(),
                        entity.getTags(), entity.getModule_from(), entity.getUser_id()));
            }

            if (StringUtils.isEmpty(entity.getAddress())) {
                holder1.addressLayout.setVisibility(View.GONE);
            } else {
                holder1.addressLayout.setVisibility(View.VISIBLE);
                holder1.addressText.setText(entity.getAddress() + "");

                holder1.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                        intent.putExtra("side_id", entity.getId());
                        intent.putExtra("address", entity.getAddress() + "");
                        context.startActivity(intent);
                    }
                });
            }

            // A tap on a pending row never opens the detail page. In state 1 or 2 it shows a
            // toast, and in state 0 it does nothing.
            holder1.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (entity.getState() == 1) {
                        Toast.makeText(context, "发布中...", Toast.LENGTH_SHORT)
                                .show();
                    } else if (entity.getState() == 2) {
                        Toast.makeText(context, "请重新编辑发布...",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {

            FooterViewHolder holder1 = (FooterViewHolder) holder;
            // The three states are exclusive: exactly one of progress bar, no-more text and retry
            // text is visible.
            switch (footerState) {
                case 1:
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.retryText.setVisibility(View.GONE);
                    holder1.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.retryText.setVisibility(View.GONE);
                    holder1.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.retryText.setVisibility(View.VISIBLE);
                    holder1.noMoreText.setVisibility(View.GONE);
                    break;
            }

            // Retry asks the handler's owner to load again by sending message 1. footerState is
            // not changed here, so the footer keeps showing retry until the owner calls
            // setFooterState.
            holder1.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * No per-row cleanup happens when a holder is recycled. Its listeners stay in place until the
     * next bind replaces them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Sends the same like request, with 2 as its second argument, whether the user is liking or
     * unliking. On ret 0 the local flag is flipped from whatever is_liked holds when the answer
     * arrives, through setLikeState. The layout stays disabled from onBefore to onAfter, so a
     * second tap cannot start an overlapping request.
     */
    private void toggleLike(String side_id, final LinearLayout zanLayout,
                            final int position) {

        replyApi.likeSide(side_id, 2,
                new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity returnEntity) {
                        super.onSuccess(returnEntity);
                        if (returnEntity.getRet() == 0) {
                            if (items.get(position).getIs_liked() == 0) {
                                setLikeState(1, position);
                            } else if (items.get(position).getIs_liked() == 1) {
                                setLikeState(0, position);
                            }
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        zanLayout.setEnabled(false);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The rebind replaces the icon set when the animation ended with one drawn
                        // from is_liked. After a success that is the new state, and after a
                        // rejection it is the old one.
                        notifyItemChanged(position);
                        zanLayout.setEnabled(true);
                    }

                });

    }

    /**
     * 更新条目的点赞状态、点赞数和点赞头像列表
     *
     * @param isLiked
     * @param position
     */
    public void setLikeState(int isLiked, int position) {
        // 初始化（itemlist中数据发生变化）
        items.get(position).setIs_liked(isLiked);
        // Example: like_num 3 with likes [A, B, C]. Liking gives like_num 4 and [me, A, B, C].
        // Unliking then gives like_num 3 and removes the first entry whose user id is the current
        // uid. A value other than 0 or 1 only stores the flag, with no change to the count or the
        // list.
        int likeOriNum = items.get(position).getLike_num();
        // 点赞
        if (isLiked == 1) {
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity originLike =
                    new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            originLike.setUser_id(UserManager.getInstance().getUid());
            originLike.setAvatar(UserManager.getInstance().getFaceUrl());
            if (items.get(position).getLikes() == null) {
                List<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> originLikes = new ArrayList<>();
                items.get(position).setLikes(originLikes);
            }
            // Inserting at index 0 puts the current user's avatar first in the like row.
            items.get(position).getLikes().add(0, originLike);
            items.get(position).setLike_num(likeOriNum + 1);

        } else if (isLiked == 0) {
            // like_num goes down even if no entry for the current user is found. The loop returns
            // after removing the first match.
            items.get(position).setLike_num(likeOriNum - 1);
            for (int i = 0; i < items.get(position).getLikes().size(); i++) {
                if (items.get(position).getLikes().get(i).getUser_id() == UserManager.getInstance().getUid()) {
                    items.get(position).getLikes().remove(i);
                    return;
                }
            }
        }

    }

    /**
     * The detail screen gets the post id as a string and the list position.
     */
    private void openDetail(String side_id, int position) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", side_id);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    /**
     * notifyItemRemoved is followed by a full refresh, so every row below the removed one binds
     * again and its listeners capture the new position.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setRemoveListener(OnItemRemovedListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Arrives through the bus registered in the constructor. Only source 1 is handled, the value
     * this adapter passes to ReplyView when it opens reply boxes. The reply is appended to the
     * post at the event's position and reply_num goes up by one. For example, 4 becomes 5, so the
     * row rebinds with the last four replies and the view-all link.
     */
    public void onEventMainThread(ReplyItem reply) {
        if (reply.getSource() == 1) {
            items.get(reply.getPosition()).getReplies().add(reply.getReply());
            int replyNum = items.get(reply.getPosition()).getReply_num();
            items.get(reply.getPosition()).setReply_num(replyNum + 1);
            notifyItemChanged(reply.getPosition());
        }
    }

    /**
     * Inner rather than static because setVideo uses the adapter's context and loadImage.
     */
    class SendingViewHolder extends RecyclerView.ViewHolder {

        private String pendingText = "";
        RelativeLayout rootLayout;
        View dividerView;
        SimpleDraweeView avatarView;
        ImageView vipBadge;
        TextView nameText;
        UserLevelLayout levelView;
        TextView timeText;
        TextView reasonText;
        TextView contentText;
        AutoSudokuLinearLayout photoLayout;
        LinearLayout sendFailLayout;
        LinearLayout resendLayout;
        SimpleDraweeView editButton;
        SimpleDraweeView deleteButton;
        LinearLayout addressLayout;
        TextView addressText;

        RelativeLayout videoRootLayout;
        SimpleDraweeView coverView;
        ImageView playIcon;

        RelativeLayout shareLayout;

        public SendingViewHolder(View itemView) {
            super(itemView);
            // Most ids match the plain layout, so the pending branch fills the same header,
            // content and address views as the plain branch.
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            dividerView = itemView.findViewById(R.id.view_divider);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipBadge = (ImageView) itemView.findViewById(R.id.imv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            photoLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);
            sendFailLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_failure);
            resendLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_again);
            editButton = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_edit);
            deleteButton = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_delete);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);


            // The video box, cover and play icon exist in every pending row. The bind hides the
            // box for posts without a video.
            videoRootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_root);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);

            shareLayout = (RelativeLayout) itemView.findViewById(R.id.rl_share_root);
        }

        /**
         * Fits the preview box to the clip. Landscape clips (width > height) take the long width
         * dimension and all others the small one, and the height keeps the aspect ratio. Example:
         * 1280x720 with a long width of 600 px gives 600 * 0.5625 = 337.5, truncated to 337. The
         * cast works only while the box's parent in this layout is a FrameLayout.
         */
        public void setVideo(String url, String cover, int width, int height) {

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoRootLayout.getLayoutParams();
            if(width > height) {
                lp.width = (int) DensityUtil.getDimension(R.dimen.list_video_long_width);
                lp.height = (int) (lp.width * (height / (float) width));
            } else {
                lp.width = (int) DensityUtil.getDimension(R.dimen.list_video_small_width);
                lp.height = (int) (lp.width * (height / (float) width));
            }
            LogUtil.logVerbose("lp width===>" + lp.width + "lp height====>" + lp.height);
            videoRootLayout.setLayoutParams(lp);
            loadImage(coverView, cover);
            coverView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // Tapping the cover hands the URL, cover and size to VideoClickListener. The play icon
            // is only a marker drawn over the cover.
            coverView.setOnClickListener(new VideoClickListener(context, url, cover, width, height));

        }

    }

    /**
     * Item
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the plain post layout, looked up once when the holder is created, so binds do
         * no view searches.
         */
        RelativeLayout rootLayout;
        View dividerView;
        SimpleDraweeView avatarView;
        ImageView vipBadge;
        TextView nameText;
        UserLevelLayout levelView;
        TextView timeText;
        TextView reasonText;
        TextView contentText;
        /**
         * expandableTextView is the wrapper and expandableText the text inside it. The bind sets
         * text through the wrapper but attaches the click and long-press listeners to the inner
         * text.
         */
        ExpandableTextview expandableTextView;
        TextView expandableText;
        AutoSudokuLinearLayout photoLayout;
        LinearLayout moreLayout;
        LinearLayout addressLayout;
        TextView addressText;
        ImageView zanIcon;
        TextView zanText;
        LinearLayout zanOperationLayout;
        TextView shareText;
        TextView commentText;
        LinearLayout zanLayout;
        /**
         * Like avatar slots one to eight show the likes list at indices 0 to 7.
         */
        SimpleDraweeView likeAvatarOne;
        SimpleDraweeView likeAvatarTwo;
        SimpleDraweeView likeAvatarThree;
        SimpleDraweeView likeAvatarFour;
        SimpleDraweeView likeAvatarFive;
        SimpleDraweeView likeAvatarSix;
        SimpleDraweeView likeAvatarSeven;
        SimpleDraweeView likeAvatarEight;
        TextView zanNumText;
        View dividerLine;
        LinearLayout commentLayout;
        /**
         * Reply lines one to four show indices 0 to 3 of the trimmed replies list.
         */
        TextView replyNameOne;
        TextView replyNameTwo;
        TextView replyNameThree;
        TextView replyNameFour;
        View dividerLine2;
        TextView replyNumText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            dividerView = itemView.findViewById(R.id.view_divider);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipBadge = (ImageView) itemView.findViewById(R.id.imv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            expandableTextView = (ExpandableTextview) itemView.findViewById(R.id.expand_text_view);
            expandableText = (TextView) itemView.findViewById(R.id.expandable_text);
            photoLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_pai_more);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            zanIcon = (ImageView) itemView.findViewById(R.id.img_zan);
            zanText = (TextView) itemView.findViewById(R.id.tv_zan);
            zanOperationLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan_operation);
            shareText = (TextView) itemView.findViewById(R.id.tv_share);
            commentText = (TextView) itemView.findViewById(R.id.tv_pinglun);
            zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            likeAvatarOne = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_one);
            likeAvatarTwo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_two);
            likeAvatarThree = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_three);
            likeAvatarFour = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_four);
            likeAvatarFive = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_five);
            likeAvatarSix = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_six);
            likeAvatarSeven = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_seven);
            likeAvatarEight = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_eight);
            zanNumText = (TextView) itemView.findViewById(R.id.tv_zan_num);
            dividerLine = itemView.findViewById(R.id.divier);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            replyNameOne = (TextView) itemView.findViewById(R.id.tv_pinglun_name_one);
            replyNameTwo = (TextView) itemView.findViewById(R.id.tv_pinglun_name_two);
            replyNameThree = (TextView) itemView.findViewById(R.id.tv_pinglun_name_three);
            replyNameFour = (TextView) itemView.findViewById(R.id.tv_pinglun_name_four);
            dividerLine2 = itemView.findViewById(R.id.divier2);
            replyNumText = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three indicators are switched by footerState in the footer branch of
         * onBindViewHolder.
         */
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView
                    .findViewById(R.id.ll_footer);
        }
    }

    /**
     * Inner for the same reason as SendingViewHolder: setVideo needs the context and loadImage.
     * AutoUtils scaling runs in this constructor rather than in onCreateViewHolder.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {

        View dividerView;
        RelativeLayout rootLayout;
        SimpleDraweeView avatarView;
        ImageView vipBadge;
        TextView nameText;
        UserLevelLayout levelView;
        LinearLayout moreLayout;
        TextView timeText;
        TextView reasonText;
        /**
         * The field names cross over from ItemViewHolder: here expandableText is the wrapper
         * (expand_text_view) and contentText the inner text (expandable_text).
         */
        ExpandableTextview expandableText;
        TextView contentText;
        LinearLayout addressLayout;
        TextView addressText;
        ImageView zanIcon;
        LinearLayout zanLayoutOperation;
        TextView shareText;
        TextView commentText;
        LinearLayout zanLayout;
        SimpleDraweeView likeAvatarOne;
        SimpleDraweeView likeAvatarTwo;
        SimpleDraweeView likeAvatarThree;
        SimpleDraweeView likeAvatarFour;
        SimpleDraweeView likeAvatarFive;
        SimpleDraweeView likeAvatarSix;
        SimpleDraweeView likeAvatarSeven;
        SimpleDraweeView likeAvatarEight;
        TextView zanNumText;
        View dividerLine;
        LinearLayout commentLayout;
        TextView replyNameOne;
        TextView replyNameTwo;
        TextView replyNameThree;
        TextView replyNameFour;
        View dividerLine2;
        TextView replyNumText;

        SimpleDraweeView coverView;
        ImageView playIcon;
        RelativeLayout videoLayout;

        private String cachedText = "";

        public VideoViewHolder(View v) {
            super(v);
            com.zhy.autolayout.utils.AutoUtils.auto(v);
            dividerView = v.findViewById(R.id.view_divider);
            rootLayout = (RelativeLayout) v.findViewById(R.id.rel_root);
            avatarView = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView_head);
            vipBadge = (ImageView) v.findViewById(R.id.imv_vip);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) v.findViewById(R.id.level_view);
            moreLayout = (LinearLayout) v.findViewById(R.id.linear_pai_more);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            reasonText = (TextView) v.findViewById(R.id.tv_reason);
            expandableText = (ExpandableTextview) v.findViewById(R.id.expand_text_view);
            contentText = (TextView) v.findViewById(R.id.expandable_text);
            addressLayout = (LinearLayout) v.findViewById(R.id.ll_address);
            addressText = (TextView) v.findViewById(R.id.tv_address);
            zanIcon = (ImageView) v.findViewById(R.id.img_zan);
            shareText = (TextView) v.findViewById(R.id.tv_share);
            zanLayoutOperation = (LinearLayout) v.findViewById(R.id.ll_zan_operation);
            commentText = (TextView) v.findViewById(R.id.tv_pinglun);
            zanLayout = (LinearLayout) v.findViewById(R.id.ll_zan);

            likeAvatarOne = (SimpleDraweeView) v.findViewById(R.id.sdv_head_one);
            likeAvatarTwo = (SimpleDraweeView) v.findViewById(R.id.sdv_head_two);
            likeAvatarThree = (SimpleDraweeView) v.findViewById(R.id.sdv_head_three);
            likeAvatarFour = (SimpleDraweeView) v.findViewById(R.id.sdv_head_four);
            likeAvatarFive = (SimpleDraweeView) v.findViewById(R.id.sdv_head_five);
            likeAvatarSix = (SimpleDraweeView) v.findViewById(R.id.sdv_head_six);
            likeAvatarSeven = (SimpleDraweeView) v.findViewById(R.id.sdv_head_seven);
            likeAvatarEight = (SimpleDraweeView) v.findViewById(R.id.sdv_head_eight);

            zanNumText = (TextView) v.findViewById(R.id.tv_zan_num);

            dividerLine = v.findViewById(R.id.divier);
            commentLayout = (LinearLayout) v.findViewById(R.id.ll_pinglun);
            replyNameOne = (TextView) v.findViewById(R.id.tv_pinglun_name_one);
            replyNameTwo = (TextView) v.findViewById(R.id.tv_pinglun_name_two);
            replyNameThree = (TextView) v.findViewById(R.id.tv_pinglun_name_three);
            replyNameFour = (TextView) v.findViewById(R.id.tv_pinglun_name_four);
            dividerLine2 = v.findViewById(R.id.divier2);
            replyNumText = (TextView) v.findViewById(R.id.tv_pinglun_num);

            coverView = (SimpleDraweeView) v.findViewById(R.id.sdv_cover);
            playIcon = (ImageView) v.findViewById(R.id.imv_play);
            videoLayout = (RelativeLayout) v.findViewById(R.id.rl_video);
        }

        /**
         * Same sizing rule as the pending row, but this box sits in an AutoLinearLayout, hence the
         * other LayoutParams cast. The width is never 0 here, because getItemViewType makes a
         * video row only when the video width is not 0.
         */
        public void setVideo(String url, String cover, int width, int height) {

            AutoLinearLayout.LayoutParams lp = (AutoLinearLayout.LayoutParams) videoLayout.getLayoutParams();
            if(width > height) {
                lp.width = (int) DensityUtil.getDimension(R.dimen.list_video_long_width);
                lp.height = (int) (lp.width * (height / (float) width));
            } else {
                lp.width = (int) DensityUtil.getDimension(R.dimen.list_video_small_width);
                lp.height = (int) (lp.width * (height / (float) width));
            }
            LogUtil.logVerbose("lp width===>" + lp.width + "lp height====>" + lp.height);
            videoLayout.setLayoutParams(lp);
            loadImage(coverView, cover);
            coverView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            coverView.setOnClickListener(new VideoClickListener(context, url, cover, width, height));

        }
    }

    /**
     * Implemented by the owner to hear about pending rows deleted from the failure bar. The
     * argument is the bind-time position of the removed row.
     */
    public interface OnItemRemovedListener {
        void onRemoved(int position);
    }

    /**
     * Fills reply line one from index 0 of the list it is given, which is the trimmed list when
     * the post has more than four replies. When reply_nickname is non-empty the header gets both
     * names and both user ids; otherwise only the author's name and id. The tap, long-press and
     * header all use the reply captured here.
     */
    private void bindFirstReply(final ItemViewHolder holder1,
                                final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {

        // 1条回复
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity firstReply = entity
                .getReplies().get(0);
        final TextView replyNameOne = holder1.replyNameOne;
        replyNameOne.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(firstReply.getReply_nickname())) {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameOne,
                            firstReply.getNickname(),
                            firstReply.getContent(),
                            firstReply.getUser_id());
        } else {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameOne,
                            firstReply.getNickname(),
                            firstReply.getReply_nickname(),
                            firstReply.getContent(),
                            firstReply.getUser_id(), firstReply.getReply_user_id());
        }

        replyNameOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.canReply(context, 3)) {
                        ReplyView replyDialog = new ReplyView();
                        // A tap opens a reply to this reply, passing the post id, reply id, reply
                        // author id and nickname, with the bind-time position for the later
                        // ReplyItem event.
                        replyDialog.showCommentReply(fragmentManager, position, entity.getId(),
                                firstReply.getId(), firstReply.getUser_id(),
                                entity.getReplies().get(0)
                                        .getNickname(), 1, holder1.replyNameOne.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // 长按时对应完整回复列表中的下标
        int replyNum = items.get(position).getReplies().size();
        // The long-press index points into the full list read from items, not the trimmed list
        // passed in. With 6 replies, line one is full index 2 (6 - 4); with 3 replies it is index
        // 0.
        int openedReplyIndex = replyNum > 4 ? replyNum - 4 : 0;

        replyNameOne
                .setOnLongClickListener(new ReplyLongClickListener(firstReply, position, openedReplyIndex));
    }

    /**
     * Same as bindFirstReply for line two and list index 1. The header variant again depends on
     * whether reply_nickname is empty.
     */
    private void bindSecondReply(final ItemViewHolder holder1, final PaiRecommendEntity.DataEntity.ListEntity entity,
                                 final int position) {

        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity secondReply = entity
                .getReplies().get(1);
        final TextView replyNameTwo = holder1.replyNameTwo;
        replyNameTwo.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(secondReply.getReply_nickname())) {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameTwo,
                            secondReply.getNickname(),
                            secondReply.getContent(),
                            secondReply.getUser_id());
        } else {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameTwo,
                            secondReply.getNickname(),
                            secondReply.getReply_nickname(),
                            secondReply.getContent(),
                            secondReply.getUser_id(), secondReply.getReply_user_id());
        }

        int replyNum2 = items.get(position).getReplies().size();
        // With more than four replies, line two is full index size - 3, for example 7 replies
        // gives 4; otherwise it is 1.
        int openedReplyIndex2 = replyNum2 > 4 ? replyNum2 - 3 : 1;
        replyNameTwo
                .setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(1), position, openedReplyIndex2));


        replyNameTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.canReply(context, 3)) {
                        ReplyView replyDialog = new ReplyView();
                        replyDialog.showCommentReply(fragmentManager, position, entity.getId(),
                                entity.getReplies().get(1).getId(),
                                entity.getReplies().get(1).getUser_id(),
                                entity.getReplies().get(1)
                                        .getNickname(), 1, holder1.replyNameTwo.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Same as bindFirstReply for line three and list index 2.
     */
    private void bindThirdReply(final ItemViewHolder holder1, final PaiRecommendEntity.DataEntity.ListEntity entity,
                                final int position) {

        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity thirdReply = entity
                .getReplies().get(2);
        final TextView replyNameThree = holder1.replyNameThree;
        replyNameThree.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(thirdReply.getReply_nickname())) {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameThree,
                            thirdReply.getNickname(),
                            thirdReply.getContent(),
                            thirdReply.getUser_id());
        } else {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameThree,
                            thirdReply.getNickname(),
                            thirdReply.getReply_nickname(),
                            thirdReply.getContent(),
                            thirdReply.getUser_id(), thirdReply.getReply_user_id());
        }

        int replyNum3 = items.get(position).getReplies().size();
        // With more than four replies, line three is full index size - 2, for example 5 replies
        // gives 3; otherwise it is 2.
        int openedReplyIndex3 = replyNum3 > 4 ? replyNum3 - 2 : 2;
        replyNameThree
                .setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(2), position, openedReplyIndex3));

        replyNameThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.canReply(context, 3)) {
                        ReplyView replyDialog = new ReplyView();
                        replyDialog.showCommentReply(fragmentManager, position, entity.getId(),
                                entity.getReplies().get(2).getId(),
                                entity.getReplies().get(2).getUser_id(),
                                entity.getReplies().get(2)
                                        .getNickname(), 1, holder1.replyNameThree.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Same as bindFirstReply for line four and list index 3, which is the newest reply when the
     * list was trimmed.
     */
    private void bindFourthReply(final ItemViewHolder holder1,
                                 final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {

        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity fourthReply = entity
                .getReplies().get(3);
        final TextView replyNameFour = holder1.replyNameFour;
        replyNameFour.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(fourthReply.getReply_nickname())) {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameFour,
                            fourthReply.getNickname(),
                            fourthReply.getContent(),
                            fourthReply.getUser_id());
        } else {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameFour,
                            fourthReply.getNickname(),
                            fourthReply.getReply_nickname(),
                            fourthReply.getContent(),
                            fourthReply.getUser_id(), fourthReply.getReply_user_id());
        }

        int replyNum4 = items.get(position).getReplies().size();
        // With more than four replies, line four is the last full index, size - 1, for example 10
        // replies gives 9; otherwise it is 3.
        int openedReplyIndex4 = replyNum4 > 4 ? replyNum4 - 1 : 3;
        replyNameFour
                .setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(3), position, openedReplyIndex4));

        replyNameFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.canReply(context, 3)) {
                        ReplyView replyDialog = new ReplyView();
                        replyDialog.showCommentReply(fragmentManager, position, entity.getId(),
                                entity.getReplies().get(3).getId(),
                                entity.getReplies().get(3).getUser_id(),
                                entity.getReplies().get(3).getNickname(), 1, holder1.replyNameFour.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Video-row copy of bindFirstReply that takes a VideoViewHolder. The header, the tap and the
     * long-press index are computed the same way, so a change to one should be made to both.
     */
    private void bindFirstVideoReply(final VideoViewHolder holder1,
                                     final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {

        // 1条回复
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity firstReply = entity
                .getReplies().get(0);
        final TextView replyNameOne = holder1.replyNameOne;
        replyNameOne.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(firstReply.getReply_nickname())) {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameOne,
                            firstReply.getNickname(),
                            firstReply.getContent(),
                            firstReply.getUser_id());
        } else {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameOne,
                            firstReply.getNickname(),
                            firstReply.getReply_nickname(),
                            firstReply.getContent(),
                            firstReply.getUser_id(), firstReply.getReply_user_id());
        }

        replyNameOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.canReply(context, 3)) {
                        ReplyView replyDialog = new ReplyView();
                        replyDialog.showCommentReply(fragmentManager, position, entity.getId(),
                                firstReply.getId(), firstReply.getUser_id(),
                                entity.getReplies().get(0)
                                        .getNickname(), 1, holder1.replyNameOne.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // 长按时对应完整回复列表中的下标
        int replyNum = items.get(position).getReplies().size();
        // Same index mapping as the plain row: 6 replies give full index 2 for line one, and up to
        // four replies give 0.
        int openedReplyIndex = replyNum > 4 ? replyNum - 4 : 0;

        replyNameOne
                .setOnLongClickListener(new ReplyLongClickListener(firstReply, position, openedReplyIndex));
    }

    /**
     * Video-row copy of bindSecondReply. Line two maps to full index size - 3 when trimmed,
     * otherwise 1.
     */
    private void bindSecondVideoReply(final VideoViewHolder holder1, final PaiRecommendEntity.DataEntity.ListEntity entity,
                                      final int position) {

        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity secondReply = entity
                .getReplies().get(1);
        final TextView replyNameTwo = holder1.replyNameTwo;
        replyNameTwo.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(secondReply.getReply_nickname())) {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameTwo,
                            secondReply.getNickname(),
                            secondReply.getContent(),
                            secondReply.getUser_id());
        } else {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameTwo,
                            secondReply.getNickname(),
                            secondReply.getReply_nickname(),
                            secondReply.getContent(),
                            secondReply.getUser_id(), secondReply.getReply_user_id());
        }

        int replyNum2 = items.get(position).getReplies().size();
        int openedReplyIndex2 = replyNum2 > 4 ? replyNum2 - 3 : 1;
        replyNameTwo
                .setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(1), position, openedReplyIndex2));

        replyNameTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.canReply(context, 3)) {
                        ReplyView replyDialog = new ReplyView();
                        replyDialog.showCommentReply(fragmentManager, position, entity.getId(),
                                entity.getReplies().get(1).getId(),
                                entity.getReplies().get(1).getUser_id(),
                                entity.getReplies().get(1)
                                        .getNickname(), 1, holder1.replyNameTwo.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Video-row copy of bindThirdReply. Line three maps to full index size - 2 when trimmed,
     * otherwise 2.
     */
    private void bindThirdVideoReply(final VideoViewHolder holder1, final PaiRecommendEntity.DataEntity.ListEntity entity,
                                     final int position) {

        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity thirdReply = entity
                .getReplies().get(2);
        final TextView replyNameThree = holder1.replyNameThree;
        replyNameThree.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(thirdReply.getReply_nickname())) {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameThree,
                            thirdReply.getNickname(),
                            thirdReply.getContent(),
                            thirdReply.getUser_id());
        } else {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameThree,
                            thirdReply.getNickname(),
                            thirdReply.getReply_nickname(),
                            thirdReply.getContent(),
                            thirdReply.getUser_id(), thirdReply.getReply_user_id());
        }

        int replyNum3 = items.get(position).getReplies().size();
        int openedReplyIndex3 = replyNum3 > 4 ? replyNum3 - 2 : 2;
        replyNameThree
                .setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(2), position, openedReplyIndex3));

        replyNameThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.canReply(context, 3)) {
                        ReplyView replyDialog = new ReplyView();
                        replyDialog.showCommentReply(fragmentManager, position, entity.getId(),
                                entity.getReplies().get(2).getId(),
                                entity.getReplies().get(2).getUser_id(),
                                entity.getReplies().get(2)
                                        .getNickname(), 1, holder1.replyNameThree.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Video-row copy of bindFourthReply. Line four maps to the last full index when trimmed,
     * otherwise 3.
     */
    private void bindFourthVideoReply(final VideoViewHolder holder1,
                                      final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {

        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity fourthReply = entity
                .getReplies().get(3);
        final TextView replyNameFour = holder1.replyNameFour;
        replyNameFour.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(fourthReply.getReply_nickname())) {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameFour,
                            fourthReply.getNickname(),
                            fourthReply.getContent(),
                            fourthReply.getUser_id());
        } else {
            RichTextUtils
                    .setReplyHeader(context,
                            replyNameFour,
                            fourthReply.getNickname(),
                            fourthReply.getReply_nickname(),
                            fourthReply.getContent(),
                            fourthReply.getUser_id(), fourthReply.getReply_user_id());
        }

        int replyNum4 = items.get(position).getReplies().size();
        int openedReplyIndex4 = replyNum4 > 4 ? replyNum4 - 1 : 3;
        replyNameFour
                .setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(3), position, openedReplyIndex4));

        replyNameFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.canReply(context, 3)) {
                        ReplyView replyDialog = new ReplyView();
                        replyDialog.showCommentReply(fragmentManager, position, entity.getId(),
                                entity.getReplies().get(3).getId(),
                                entity.getReplies().get(3).getUser_id(),
                                entity.getReplies().get(3).getNickname(), 1, holder1.replyNameFour.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }


    /**
     * Builds a fresh more menu for one post. Whether the post is the user's own and whether the
     * user is an admin go to PaiItemDialog, which decides which options appear. Every callback
     * works from the post id, author uid, copy text and nickname captured here.
     */
    private void showMoreMenu(final String copyText, final int id, final int uid, final int position, final String blackListMessage) {
        //举报图标
        moreDialog = new PaiItemDialog(context);
        boolean isMine = uid == UserManager.getInstance().getUid();
        moreDialog.setOptions(isMine, MyApplication.getInstance().getIsAdmin(), new PaiItemDialog.PaiItemListener() {
            @Override
            public void onManage() {
                // The manage page opens in the web view, with the post id added as the id query
                // parameter of PAI_MANAGE_URL.
                String url = ApiUrls.PAI_MANAGE_URL + "?id=" + id;
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                moreDialog.dismiss();
            }

            @Override
            public void onCopy() {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("onItemLongClick", copyText);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                moreDialog.dismiss();
            }

            @Override
            public void onBlacklist() {
                // A logged-out user is sent to login, and a user choosing their own post gets a
                // toast. In both cases no request is sent.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    moreDialog.dismiss();
                } else if (uid == UserManager.getInstance().getUid()) {
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                    moreDialog.dismiss();
                } else {
                    // Created once and reused. The listeners below are set again on every use, so
                    // they act on the uid of the menu just opened.
                    if (deleteDialog == null) {
                        deleteDialog = new BlackListDialog(context);
                    }
                    deleteDialog.showWithButtons(blackListMessage, "确定", "取消");
                    deleteDialog.getOkButton().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The uid travels as a string and is parsed back to an int
                                    // when matching posts after the server answers.
                                    addToBlacklist(String.valueOf(uid));
                                    deleteDialog.dismiss();
                                }
                            });
                    deleteDialog.getCancelButton().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                }
                            });
                    // The menu closes before the confirmation appears, so only one dialog is on
                    // screen.
                    moreDialog.dismiss();
                    deleteDialog.show();
                }
            }

            @Override
            public void onDelete() {
                final CustomDialog deleteDialog2 = new CustomDialog(context);
                deleteDialog2.showWithButtons("确定删除此内容？", "确定", "取消");
                deleteDialog2.getOkButton().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This path deletes through deleteItem, which removes rows by post
                                // id rather than by position, so shifted rows do not affect it.
                                moreDialog.dismiss();
                                deleteItem(id);
                                deleteDialog2.dismiss();
                            }
                        });
                deleteDialog2.getCancelButton().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog2.dismiss();
                            }
                        });
            }

            @Override
            public void onReport() {
                // The same login and self checks as the blacklist option. Only a report on another
                // user's post opens ReportActivity, with the same extras as the share dialog's
                // report.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if (uid == UserManager.getInstance().getUid()) {
                    Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("user_id", uid);
                    intent.putExtra("belong_type", 2);
                    intent.putExtra("type", 1);
                    intent.putExtra("belong_id", id);
                    moreDialog.dismiss();
                    context.startActivity(intent);
                }
            }
        });
        moreDialog.show();
    }

    /**
     * Sends the blacklist report with "0" as the first argument. On ret 0 the user is also blocked
     * in the chat SDK's contact blacklist, and every post by that user leaves the feed in one full
     * refresh.
     */
    private void addToBlacklist(final String targetId) {

        if (blackListApi == null) {
            blackListApi = new UserApi<>();
        }

        blackListApi.reportBadman("0", targetId, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity returnEntity) {
                super.onSuccess(returnEntity);
                try {
                    if (returnEntity.getRet() == 0) {
                        EMContactManager.getInstance().addUserToBlackList(targetId, false);
                        // The loop runs backwards, so removing index i never shifts an entry that
                        // has not been checked yet. Example: posts by the user at indices 1 and 2
                        // are removed at i = 2 and then i = 1, with none skipped.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (items.get(i).getUser_id() == Integer.parseInt(targetId)) {
                                items.remove(i);
                            }
                        }
                        notifyDataSetChanged();
                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // If the spinner cannot be shown or dismissed, the exception is printed and
                    // ignored, so the request continues either way.
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    // A network failure only shows a toast. The list and the chat blacklist stay
                    // as they were.
                    Toast.makeText(context, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        });
    }

    /**
     * Deletes a post chosen from the more menu by its id. The shared spinner runs from onBefore to
     * onAfter with its message switched to the delete text. On ret 0 every row with that id is
     * removed and the list is refreshed fully.
     */
    private void deleteItem(final int id) {
        deleteApi.deleteSide(id, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A failed request only shows a toast, and no row is removed.
                Toast.makeText(context, context.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SimpleReplyEntity returnEntity) {
                super.onSuccess(returnEntity);
                // The progress dialog is dismissed here and again in onAfter, which also runs
                // when the request fails.
                progressDialog.dismiss();
                if (returnEntity.getRet() == 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == id) {
                            items.remove(i);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Deletes one reply of the post at position. subPosition indexes the full replies list, as
     * worked out by the bind helpers. On ret 0 that reply is removed, reply_num drops by one and
     * the row binds again. The reply dialog closes in onAfter, whatever the outcome.
     */
    private void deleteReply(int reply_id, final int position, final PaiReplyDialog replyDialog, final int subPosition) {
        ForumApi<com.mirovel.forum.entity.SimpleReplyEntity> deleteApi = new ForumApi<>();
        deleteApi.deleteSideReply(reply_id, new ResultCallback2<com.mirovel.forum.entity.SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(com.mirovel.forum.entity.SimpleReplyEntity returnEntity) {
                super.onSuccess(returnEntity);
                if (returnEntity.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // Removing by full-list index keeps the shown lines right after the rebind.
                    // For example, with 6 replies, deleting full index 3 leaves 5, and the last
                    // four are then indices 1 to 4.
                    items.get(position).getReplies().remove(subPosition);
                    items.get(position).setReply_num(items.get(position).getReply_num() - 1);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                replyDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Long press on a reply line. Replies by other users get copy and report; the current user's
     * own replies get copy and delete, shown in the report view relabelled. position is the post's
     * bind-time row, and subPosition is the reply's index in the full list.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {

        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replyEntity;
        int position;
        int subPosition;

        public ReplyLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replyEntity, int position, int subPosition) {
            this.replyEntity = replyEntity;
            this.position = position;
            this.subPosition = subPosition;
        }

        @Override
        public boolean onLongClick(View v) {

            // The view is tagged before the dialog opens, and returning true below consumes the
            // press so the line's tap handler does not also run.
            v.setTag("yc");
            if (replyEntity.getUser_id() != UserManager.getInstance().getUid()) {
                // Dialog for a reply written by someone else: copy puts the reply text on the
                // clipboard, and report opens ReportActivity or login.
                final PaiReplyDialog replyDialog = new PaiReplyDialog(context, replyEntity.getId());
                replyDialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {

                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("reply", replyEntity.getContent());
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        replyDialog.dismiss();
                    }
                });
                replyDialog.setReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (replyDialog != null && replyDialog.isShowing()) {
                            replyDialog.dismiss();
                        }

                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {

                            Intent intent = new Intent(context, ReportActivity.class);
                            // The report is filed against the reply's author, with the int extras
                            // that ReportActivity reads.
                            intent.putExtra("user_id", replyEntity.getUser_id());
                            intent.putExtra("belong_type", 2);
                            intent.putExtra("type", 2);
                            // The post id is read from items at the bind-time position when the
                            // report is tapped, not captured when the listener was made.
                            intent.putExtra("belong_id", items.get(position).getId());
                            intent.putExtra("extend_id", replyEntity.getId());
                            replyDialog.dismiss();
                            context.startActivity(intent);
                        }
                    }
                });

                replyDialog.show();
            } else {
                // Dialog for the current user's own reply: same copy action, and the second action
                // deletes instead of reporting.
                final PaiReplyDialog replyDialog = new PaiReplyDialog(context, replyEntity.getId());
                replyDialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("reply", replyEntity.getContent());
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        replyDialog.dismiss();
                    }
                });
                replyDialog.getReportView().setText("删除");
                replyDialog.getReportView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vi) {
                        // Deletion uses the reply id for the server and the captured full-list
                        // index to update the local list.
                        deleteReply(replyEntity.getId(), position, replyDialog, subPosition);
                    }
                });
                replyDialog.show();
            }
            return true;
        }
    }

    /**
     * Loads an image through Fresco with decoding limited to 500x500 to keep memory low. Passing
     * the old controller lets the view reuse it across binds. Appending the URL to an empty string
     * turns a null URL into the text "null", so nothing throws here.
     */
    private void loadImage(SimpleDraweeView sdv, String url) {
        Uri uri = toImageUri("" + url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(500, 500)).build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(sdv.getController()).setImageRequest(request).build();
        sdv.setController(controller);
    }

    /**
     * Paths starting with /storage/ or /data/ are local files and become a file URI built from the
     * package name and ImageUtil.encodeHash of the path. Any other URL containing ".gif" gets
     * "/format/jpg" appended, so a remote path ending in a.gif becomes a.gif/format/jpg. All
     * remaining URLs are parsed unchanged.
     */
    private Uri toImageUri(String url) {
        if (url.startsWith("/storage/") || url.startsWith("/data/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtil.encodeHash(url));
        } else if(url.contains(".gif")) {
            return Uri.parse("" + url + "/format/jpg");

        } else {
            return Uri.parse("" + url);
        }
    }

    /**
     * Bus event that overwrites the autoplay flag read from preferences in the constructor. The
     * new value applies from this call on, and no row is redrawn.
     */
    public void onEvent(EnabledHolder holder) {
        autoPlayEnabled = holder.getEnabled();
    }
}

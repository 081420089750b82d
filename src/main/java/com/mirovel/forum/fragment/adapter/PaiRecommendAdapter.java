/*
 * Feeds a RecyclerView with recommended posts: each entry of the caller's list becomes either a
 * video row or an image-and-text row, and one extra footer row always follows them.
 * onBindViewHolder fills a row from its entity and wires each tap (profile, share, report, delete,
 * like, comment, reply, blacklist) to dialogs, activities or network requests. The request
 * callbacks edit the shared items list in place and notify the adapter so the affected rows
 * rebind. Likes are drawn at the end of the tap animation, but the entity changes only in
 * updateLikeState after the server answers with ret 0. The constructor registers the adapter with
 * the application bus, which delivers new replies through onEventMainThread, so unregisterBus must
 * be called once the adapter is no longer used; the owner drives the footer with setFooterState
 * and receives message 1 on its Handler when the retry footer is tapped.
 */
package com.mirovel.forum.fragment.adapter;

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
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mirovel.forum.entity.pai.VideoEntity;
import com.mirovel.forum.event.ReplyItem;
import com.mirovel.forum.event.pai.EnabledHolder;
import com.mirovel.forum.fragment.pai.adapter.PaiRecommendAdapter.ItemClickListener;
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

public class PaiRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives taps on the text of video rows only; image rows open the detail screen themselves.
     * It is package-private and not assigned in this class, so it stays null, and those taps do
     * nothing, until code in the same package sets it.
     */
    ItemClickListener onItemActionListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Used only by toggleLike to send like requests; one instance serves every row.
     */
    private ForumApi<SimpleReplyEntity> replyRequest;
    /**
     * Used only by deletePai, which deletes a post chosen from the more-actions dialog.
     */
    private ForumApi<SimpleReplyEntity> deleteRequest;
    /**
     * Created on the first blacklistUser call and reused for later ones.
     */
    private UserApi<Chat_BadManEntity> blacklistRequest;
    /**
     * The caller's own list, not a copy: addItems, clearItems, the delete and blacklist callbacks
     * and the like and reply updates all change it in place, so the caller sees every edit. Index
     * i is adapter position i; the footer sits at index size().
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> items;
    /**
     * Shared by every row and handed to ExpandableTextview.setText together with the row's adapter
     * position.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Owned by the caller; the retry footer sends it an empty message with what 1.
     */
    private Handler handler;
    /**
     * Footer mode read at bind time. Starting at 1 makes a fresh list show the spinner until the
     * owner calls setFooterState.
     */
    private int footerState = 1;
    private Set<ListTextureVideoView> playingVideoViews;
    /**
     * Starts true in the constructor, is then replaced by the stored isWifiVideo preference, and
     * is replaced again by every EnabledHolder event.
     */
    private boolean hasPermission;
    /**
     * One spinner dialog shared by blacklistUser and deletePai. The constructor gives it the
     * blacklist message; deletePai sets its own message in onBefore before showing it.
     */
    private ProgressDialog progressDialog;
    /**
     * A ReplyDeleter used to delete posts from a share dialog; the listener installed by
     * setupDeleteCallback drops the row when onReplyDeleted is called.
     */
    private ReplyDeleter blacklistManager;
    /**
     * Maps the adapter position passed to blacklistManager.deleteReply to the entity that sat
     * there when the delete was confirmed. Entries are removed only in onReplyDeleted, and a later
     * delete at the same position overwrites the entry.
     */
    private SparseArray<PaiRecommendEntity.DataEntity.ListEntity> pendingDeletes = new SparseArray<>();

    /**
     * Recreated on every showPaiActions call; kept in a field so the option callbacks can dismiss
     * whichever dialog is current.
     */
    private PaiItemDialog actionDialog;
    /**
     * One dialog reused by every video row; each share tap refills it and replaces its report and
     * delete listeners. Image rows build their own ShareDialog per tap instead.
     */
    private ShareDialog shareDialog = null;
    /**
     * Created on the first blacklist request from the more-actions dialog and reused afterwards;
     * its buttons' listeners are replaced each time it is shown, so they act on the latest user.
     */
    private BlackListDialog deleteDialog;
    /**
     * Passed to ReplyView so it can show the post-reply and comment-reply input.
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Keeps references to the caller's list, Handler and FragmentManager, builds the shared
     * dialogs and request objects, and registers with the bus. The list is used as given, so
     * changes the caller makes to it directly must be followed by a notify call on this adapter.
     */
    public PaiRecommendAdapter(Context context, List<PaiRecommendEntity.DataEntity.ListEntity> items, Handler handler,
                               android.support.v4.app.FragmentManager fragmentManager) {
        this.playingVideoViews = new HashSet<>();
        this.hasPermission = true;
        // The inflater is taken from the same context that later starts every activity and builds
        // every dialog.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        replyRequest = new ForumApi<>();
        expandedStates = new SparseBooleanArray();
        this.fragmentManager = fragmentManager;
        // From here on the bus holds this adapter, and through it the context, until unregisterBus
        // is called; it also starts delivering ReplyItem and EnabledHolder events to the handlers
        // at the bottom of the class.
        MyApplication.getBus().register(this);
        // A spinner with no progress value; it is reused for both blacklisting and deleting posts.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Initial message for the blacklist request; deletePai replaces it before it shows the
        // dialog.
        progressDialog.setMessage("\u6b63\u5728\u52a0\u5165\u9ed1\u540d\u5355...");
        deleteRequest = new ForumApi<>();
        // Built once here, so every video row's share tap reuses this single dialog.
        shareDialog = new ShareDialog(context);
        // Overwrites the true assigned above, so the stored preference decides the starting value.
        hasPermission = AppPrefs.getInstance().isWifiVideo();
        blacklistManager = new ReplyDeleter(context);
        // Must run after blacklistManager is created on the line above, since it installs the
        // listener on that object.
        setupDeleteCallback();
    }

    /**
     * Installs the listener that runs when a post deletion started from a share dialog finishes;
     * the position it receives is the one that was passed to blacklistManager.deleteReply.
     */
    private void setupDeleteCallback() {
        blacklistManager.setDeleteListener(new ReplyDeleter.DeleteListener() {
            @Override
            public void onReplyDeleted(int position) {
                // The toast text is built from fixed text around the app's pai_name string
                // resource.
                String s = "\u5220\u9664" + context.getString(R.string.pai_name) + "\u6210\u529f";
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                // The position is the one captured when the row was bound. The item recorded for
                // it is looked up again, since rows may have been added or removed meanwhile.
                PaiRecommendEntity.DataEntity.ListEntity deleted = pendingDeletes.get(position);
                pendingDeletes.remove(position);
                // Example: a post confirmed at position 5 is stored as pendingDeletes[5]; if the
                // row at 2 is removed before the callback, indexOf finds the post at 4 and row 4
                // is removed and announced. With no stored entry the raw position is used as it
                // is.
                int index = deleted != null ? items.indexOf(deleted) : position;
                // indexOf returns -1 when the post is no longer in the list, for instance after
                // clearItems or after a blacklist removed it, and then nothing is removed or
                // announced.
                if (index >= 0) {
                    items.remove(index);
                    notifyItemRemoved(index);
                }
            }
        });
    }

    // 1: footer, 11: video item, 0: normal item
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so 3 items give positions 0 to 2 for posts and 3
        // for the footer, and an empty list shows only the footer. A post becomes a video row only
        // with a video object, a non-empty URL and a non-zero width, because setupVideo divides
        // the height by that width.
        if (position + 1 == getItemCount()) {
            return 1;
        } else if (items.get(position).getVideo() != null
                && !TextUtils.isEmpty(items.get(position).getVideo().getUrl())
                && items.get(position).getVideo().getWidth() != 0) {
            return 11;
        } else {
            return 0;
        }
    }

    /**
     * One more than the list size; the extra slot is the footer.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Inserts a page of posts at list index adapterPosition - 1. Passing getItemCount() appends:
     * with 10 posts the count is 11, so the new posts go in at index 10 and that range is
     * announced as inserted. adapterPosition must lie between 1 and size() + 1, or addAll throws.
     */
    public void addItems(List<PaiRecommendEntity.DataEntity.ListEntity> list, int adapterPosition) {
        items.addAll(adapterPosition - 1, list);
        notifyItemRangeInserted(adapterPosition - 1, list.size());
    }

    /**
     * Empties the caller's list; the footer row stays, so getItemCount() drops to 1.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Counterpart of the registration in the constructor; without it the bus keeps this adapter
     * and its context reachable and keeps calling its event handlers.
     */
    public void unregisterBus() {
        MyApplication.getBus().unregister(this);
    }


    /**
     * Types 0 and 11 get the post and video holders; any other type, which getItemViewType only
     * returns as 1, gets the footer holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            // Image-and-text layout, attached later by RecyclerView, hence the false flag.
            View view = inflater.inflate(R.layout.item_pai_tag_newfragmentadapter, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == 11) {
            View view = inflater.inflate(R.layout.item_pai_recommend_video, parent, false);
            holder = new VideoViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * Fills one row and sets every listener on it. The listeners capture adapterPosition and the
     * entity as they are at bind time, and the callbacks they trigger index items with that
     * captured position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int adapterPosition) {
        // Footer branch: shows exactly one of spinner, no-more text or retry text according to
        // footerState.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // footer states: 1 loading, 2 no more data, 3 retry
            switch (footerState) {
                case 1:
                    footer.progressBar.setVisibility(View.VISIBLE);
                    footer.retryText.setVisibility(View.GONE);
                    footer.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footer.progressBar.setVisibility(View.GONE);
                    footer.retryText.setVisibility(View.GONE);
                    footer.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footer.progressBar.setVisibility(View.GONE);
                    footer.retryText.setVisibility(View.VISIBLE);
                    footer.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The listener is attached in every state, though the retry text is only visible in
            // state 3; what happens on what 1 is up to the owner of handler.
            footer.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (holder instanceof VideoViewHolder) {
            // Video branch. Unlike the image branch nothing here catches exceptions, so the entity
            // needs a non-null reply list and at least one attachment, whose URL becomes the cover
            // image.
            VideoEntity video = items.get(adapterPosition).getVideo();
            final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(adapterPosition);
            final PaiRecommendAdapter.VideoViewHolder videoHolder = (PaiRecommendAdapter.VideoViewHolder) holder;
            // Sizes the video area, loads the cover and makes the cover start playback through
            // VideoClickListener.
            videoHolder.setupVideo(video.getUrl(),
                    entity.getAttaches().get(0).getUrl(),
                    video.getWidth(), video.getHeight());
            // Both branches set visibility because holders are reused; any vip value other than 1
            // hides the badge.
            if (entity.getVip() == 1) {
                videoHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                videoHolder.vipIcon.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns a null avatar into the text null instead of
            // passing null to Uri.parse; the same idiom is used for the other text fields below.
            ImageUtil.setImageUri(videoHolder.headView, Uri.parse("" + entity.getAvatar()));
            videoHolder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's profile; the uid extra is sent as a string.
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + entity.getUser_id());
                    context.startActivity(intent);
                }
            });
            // Tapping this icon only shows a fixed toast.
            videoHolder.belowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "\u70b9\u51fb\u4e0b\u62c9\u5c55\u793a\u5566", Toast.LENGTH_SHORT).show();
                }
            });
            videoHolder.nameText.setText("" + entity.getNickname());
            try {
                entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Empty content hides the text block. Otherwise RichTextUtils builds a spannable from
            // the content, tags, module and author, and it is set on the expandable view together
            // with the shared expandedStates and this row's position.
            if (StringUtils.isEmpty(entity.getContent())) {
                videoHolder.expandTextView.setVisibility(View.GONE);
            } else {
                videoHolder.expandTextView.setVisibility(View.VISIBLE);
                videoHolder.expandTextView.setText(RichTextUtils.buildTopicSpannable(
                        context, videoHolder.contentText,
                        "" + entity.getContent(), entity.getTags(),
                        entity.getModule_from(), entity.getUser_id()), expandedStates, adapterPosition);
            }
            // The level badge is drawn from level, level name, gender, meet flag and group name
            // and colour in one call.
            videoHolder.levelView.setPlainLevel(entity.getU_level(), entity.getLv_name(),
                    entity.getGender(), entity.getIs_join_meet(),
                    entity.getGroup_name(), entity.getGroup_color());
            // Opens the more-actions dialog for this post. The text passed is what the expandable
            // view shows at tap time, which is what the copy action later puts on the clipboard.
            videoHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = "" + videoHolder.expandTextView.getText().toString();
                    showPaiActions(s, entity.getId(), entity.getUser_id(), adapterPosition, entity.getNickname());
                }
            });
            // 1 shows the tinted pressed icon and 0 the plain one; any other value leaves whatever
            // icon the reused holder last showed.
            if (entity.getIs_liked() == 1) {
                videoHolder.zanIcon.setImageDrawable(
                        DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            } else if (entity.getIs_liked() == 0) {
                videoHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
            }
            videoHolder.timeText.setText("" + entity.getCreated_at());
            // The reason line is hidden when empty and filled otherwise, so a reused holder never
            // shows another post's reason.
            if (StringUtils.isEmpty(entity.getReason())) {
                videoHolder.reasonText.setVisibility(View.GONE);
            } else {
                videoHolder.reasonText.setVisibility(View.VISIBLE);
                videoHolder.reasonText.setText("" + entity.getReason());
            }
            // A long press tags the text view with yc and opens ItemLongClickDialog on the full
            // text of the expandable view; returning true keeps the press from also counting as a
            // click.
            videoHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setTag("yc");
                    new ItemLongClickDialog(context, videoHolder.expandTextView.getText().toString()).show();
                    return true;
                }
            });
            // In video rows a text tap is only forwarded to onItemActionListener, with the post id
            // as a string and the bound position.
            videoHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemActionListener != null) {
                        onItemActionListener.onItemClick("" + entity.getId(), adapterPosition);
                    }
                }
            });
            // Without an address the address row is hidden; with one, tapping it opens the
            // nearby-posts screen for this post.
            if (StringUtils.isEmpty(entity.getAddress())) {
                videoHolder.addressLayout.setVisibility(View.GONE);
            } else {
                videoHolder.addressLayout.setVisibility(View.VISIBLE);
                videoHolder.addressText.setText("" + entity.getAddress());
                videoHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                        // side_id is sent as an int here, while the like list below receives it as
                        // a string.
                        intent.putExtra("side_id", entity.getId());
                        intent.putExtra("address", "" + entity.getAddress());
                        context.startActivity(intent);
                    }
                });
            }
            // Share tap for video rows; it refills the single shared shareDialog and then decides
            // which extra entries it shows.
            videoHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each share field is prefixed with an empty string so null values become
                    // text; the last argument, 1, is passed to showDialog as it is.
                    String contentId = "" + entity.getId();
                    String shareTitle = "\u6765\u81ea" + entity.getNickname() + "\u7684" + context.getString(R.string.pai_name);
                    String shareContent = "" + entity.getContent();
                    String shareUrl = "" + entity.getShare_url();
                    String imageUrl = "" + entity.getShare_img();
                    shareDialog.showDialog(contentId, shareTitle, shareUrl, shareContent, imageUrl, 1);
                    shareDialog.setReportVisibility(View.VISIBLE);
                    // Delete is offered only to a logged-in user whose uid equals the post's
                    // author id; everyone else sees report only.
                    if (UserManager.getInstance().isLogin()) {
                        if (UserManager.getInstance().getUid() == entity.getUser_id()) {
                            shareDialog.setDeleteVisibility(View.VISIBLE);
                        } else {
                            shareDialog.setDeleteVisibility(View.GONE);
                        }
                    } else {
                        shareDialog.setDeleteVisibility(View.GONE);
                    }
            // These listeners go on the single shared shareDialog. Each share tap replaces them,
            // so the report and delete actions apply to the row whose share was tapped.
            shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Report first closes the share dialog. A logged-out user is sent to login;
                    // otherwise ReportActivity opens with belong_type 2, type 1 and the post id as
                    // belong_id, whereas reports on replies use type 2 and add the reply id as
                    // extend_id.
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
                    // Deletion asks for confirmation in a new CustomDialog each time; cancel only
                    // closes that dialog.
                    final CustomDialog confirmDialog = new CustomDialog(context);
                    confirmDialog.showWithButtons("\u786e\u5b9a\u5220\u9664\u6b64\u5185\u5bb9\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareDialog != null && shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }
                            // The post is recorded under this position before the request starts,
                            // so onReplyDeleted can find it by identity even if rows move while
                            // the request runs.
                            pendingDeletes.put(adapterPosition, entity);
                            blacklistManager.deleteReply(entity.getId(), adapterPosition);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                }
            });
                }
            });
            // Re-enables the like control on every bind, since toggleLike disables it while a
            // request is running and a reused holder could still carry that state.
            videoHolder.zanOperation.setEnabled(true);
            // Like tap for video rows. Clicks are blocked while the animation runs; when it ends
            // the icon is switched to the opposite of is_liked, clicks are allowed again and
            // toggleLike is sent with the still unchanged is_liked as previousState.
            videoHolder.zanOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        videoHolder.zanOperation.setClickable(false);
                        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        set.setTarget(videoHolder.zanIcon);
                        set.start();
                        // Example: with is_liked 0 the end handler draws the tinted icon and calls
                        // toggleLike with 0; on ret 0 updateLikeState sets is_liked to 1 and adds
                        // one to like_num, and the rebind in onAfter redraws the row from those
                        // values.
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (entity.getIs_liked() == 1) {
                                    videoHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                } else if (entity.getIs_liked() == 0) {
                                    videoHolder.zanIcon.setImageDrawable(
                                            DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                }
                                int previousState = entity.getIs_liked();
                                videoHolder.zanOperation.setClickable(true);
                                toggleLike(adapterPosition, entity.getId(), videoHolder.zanOperation, previousState);
                            }
                        });
                    } else {
                        // A logged-out user is sent to login and no animation or request starts.
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // Comment tap: logged-out users go to login. Otherwise, if
            // DensityUtil.checkPermission(context, 3) passes, ReplyView shows the reply input for
            // this post with source 2, the same source value onEventMainThread accepts when the
            // new reply comes back as a ReplyItem.
            videoHolder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        if (DensityUtil.checkPermission(context, 3)) {
                            new ReplyView().showPostReply(fragmentManager, adapterPosition, entity.getId(), 2, videoHolder.commentText.getWindowToken());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // Number of like avatars to show, taken from the likes list; any exception, such as
            // one from a null list, counts as 0.
            int likeCounts;
            try {
                likeCounts = entity.getLikes().size();
            } catch (Exception e) {
                e.printStackTrace();
                likeCounts = 0;
            }
            // Tapping the avatar strip opens the full like list; here side_id is a string.
            videoHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiLikeListActivity.class);
                    intent.putExtra("side_id", "" + entity.getId());
                    context.startActivity(intent);
                }
            });
            // The strip and all eight avatar views are hidden first, so a reused holder never
            // keeps avatars from another post; the switch below then shows only as many as this
            // post has.
            videoHolder.zanLayout.setVisibility(View.GONE);
            videoHolder.likeHeadOne.setVisibility(View.GONE);
            videoHolder.likeHeadTwo.setVisibility(View.GONE);
            videoHolder.likeHeadThree.setVisibility(View.GONE);
            videoHolder.likeHeadFour.setVisibility(View.GONE);
            videoHolder.likeHeadFive.setVisibility(View.GONE);
            videoHolder.likeHeadSix.setVisibility(View.GONE);
            videoHolder.likeHeadSeven.setVisibility(View.GONE);
            videoHolder.likeHeadEight.setVisibility(View.GONE);
            // The count text uses like_num from the server, which can be larger than the likes
            // list that supplies the avatars.
            videoHolder.zanNumText.setText(entity.getLike_num() + "\u8d5e");
            // Shows the first n avatars for n up to 7; the default case covers 8 or more and shows
            // the first eight. Example: 11 likes show likes 0 to 7, one per slot, while the text
            // still reads 11 if like_num is 11.
            switch (likeCounts) {
                case 0:
                    videoHolder.zanLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    videoHolder.zanLayout.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadOne.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(videoHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    break;
                case 2:
                    videoHolder.zanLayout.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadOne.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(videoHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    break;
                case 3:
                    videoHolder.zanLayout.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadOne.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadThree.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(videoHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    break;
                case 4:
                    videoHolder.zanLayout.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadOne.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadThree.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFour.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(videoHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    break;
                case 5:
                    videoHolder.zanLayout.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadOne.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadThree.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFour.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFive.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(videoHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFive, Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    break;
                case 6:
                    videoHolder.zanLayout.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadOne.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadThree.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFour.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFive.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadSix.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(videoHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFive, Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadSix, Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    break;
                case 7:
                    videoHolder.zanLayout.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadOne.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadThree.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFour.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFive.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadSix.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadSeven.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(videoHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFive, Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadSix, Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadSeven, Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                    break;
                default:
                    videoHolder.zanLayout.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadOne.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadThree.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFour.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadFive.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadSix.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadSeven.setVisibility(View.VISIBLE);
                    videoHolder.likeHeadEight.setVisibility(View.VISIBLE);
                    ImageUtil.setImageUri(videoHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadFive, Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadSix, Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadSeven, Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                    ImageUtil.setImageUri(videoHolder.likeHeadEight, Uri.parse("" + entity.getLikes().get(7).getAvatar()));
                    break;
            }
            // Total reply count that decides the view-all link, falling back to 0 if the getter
            // throws.
            int replyCounts;
            try {
                replyCounts = entity.getReply_num();
            } catch (Exception e) {
                e.printStackTrace();
                replyCounts = 0;
            }
            // All reply views start hidden so nothing from a reused holder shows through.
            videoHolder.repliesLayout.setVisibility(View.GONE);
            videoHolder.likesDivider.setVisibility(View.GONE);
            videoHolder.repliesDivider.setVisibility(View.GONE);
            videoHolder.replyNumText.setVisibility(View.GONE);
            // Size of the full reply list; it decides both which replies are shown and which slots
            // are filled.
            int listSize = entity.getReplies().size();
            // only the latest four replies are shown
            if (listSize <= 4) {
                // With four or fewer replies the row's own entity is used. The result goes into
                // the repliesEntity field, but each helper below receives it as a parameter, so
                // their listeners keep this row's value after the next bind reassigns the field.
                repliesEntity = entity;
            } else if (listSize > 4) {
                // With more than four replies, a detached entity holds the last four in order. For
                // example, with 6 replies it takes indices 2, 3, 4 and 5. Only its reply list and
                // the post id are filled, so the bind helpers must not read other fields from it.
                repliesEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> newList = new ArrayList<>();
                for (int j = 4; j > 0; j--) {
                    newList.add(entity.getReplies().get(listSize - j));
                }
                repliesEntity.setReplies(newList);
                repliesEntity.setId(entity.getId());
            }
            // The four reply lines are hidden here and each helper that runs makes its own line
            // visible again.
            videoHolder.replyNameOne.setVisibility(View.GONE);
            videoHolder.replyNameTwo.setVisibility(View.GONE);
            videoHolder.replyNameThree.setVisibility(View.GONE);
            videoHolder.replyNameFour.setVisibility(View.GONE);
            // Slot n is filled by the nth helper, so 3 replies fill slots one to three and leave
            // four hidden; the default case, more than four, fills all four slots from the
            // detached list.
            switch (listSize) {
                case 0:
                    break;
                case 1:
                    videoHolder.repliesLayout.setVisibility(View.VISIBLE);
                    videoHolder.likesDivider.setVisibility(View.VISIBLE);
                    bindVideoReplyOne(videoHolder, repliesEntity, adapterPosition);
                    break;
                case 2:
                    videoHolder.repliesLayout.setVisibility(View.VISIBLE);
                    videoHolder.likesDivider.setVisibility(View.VISIBLE);
                    bindVideoReplyOne(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyTwo(videoHolder, repliesEntity, adapterPosition);
                    break;
                case 3:
                    videoHolder.repliesLayout.setVisibility(View.VISIBLE);
                    videoHolder.likesDivider.setVisibility(View.VISIBLE);
                    bindVideoReplyOne(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyTwo(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyThree(videoHolder, repliesEntity, adapterPosition);
                    break;
                case 4:
                    videoHolder.repliesLayout.setVisibility(View.VISIBLE);
                    videoHolder.likesDivider.setVisibility(View.VISIBLE);
                    bindVideoReplyOne(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyTwo(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyThree(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyFour(videoHolder, repliesEntity, adapterPosition);
                    break;
                default:
                    videoHolder.repliesLayout.setVisibility(View.VISIBLE);
                    videoHolder.likesDivider.setVisibility(View.VISIBLE);
                    bindVideoReplyOne(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyTwo(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyThree(videoHolder, repliesEntity, adapterPosition);
                    bindVideoReplyFour(videoHolder, repliesEntity, adapterPosition);
                    break;
            }
            // The view-all link depends on reply_num, not on the list: with reply_num 9 and four
            // replies loaded, four rows show and the link carries 9. It opens the detail screen
            // with this row's position.
            if (replyCounts > 4) {
                videoHolder.repliesDivider.setVisibility(View.VISIBLE);
                videoHolder.replyNumText.setVisibility(View.VISIBLE);
                videoHolder.replyNumText.setText("\u67e5\u770b\u5168\u90e8(" + entity.getReply_num() + ")");
                videoHolder.replyNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail("" + entity.getId(), adapterPosition);
                    }
                });
            }
            // Tapping elsewhere on the row opens the detail screen with the id only, without the
            // position extra that openDetail adds.
            videoHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", "" + entity.getId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            // Image-and-text branch. The whole bind sits in one try, so a failure part way, such
            // as a null reply list, is logged and leaves the remaining views as they were last
            // bound.
            try {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(adapterPosition);
                if (entity.getVip() == 1) {
                    itemHolder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.vipIcon.setVisibility(View.GONE);
                }
                // Avatar, profile link and name are set as in the video branch.
                ImageUtil.setImageUri(itemHolder.headView, Uri.parse("" + entity.getAvatar()));
                itemHolder.headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + entity.getUser_id());
                        context.startActivity(intent);
                    }
                });
                itemHolder.nameText.setText("" + entity.getNickname());
                // Same more-actions entry as in video rows, fed with the text currently shown.
                itemHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = "" + itemHolder.expandTextView.getText().toString();
                        showPaiActions(s, entity.getId(), entity.getUser_id(), adapterPosition, entity.getNickname());
                    }
                });
                try {
                    entity.getGender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                itemHolder.levelView.setPlainLevel(entity.getU_level(), entity.getLv_name(),
                        entity.getGender(), entity.getIs_join_meet(),
                        entity.getGroup_name(), entity.getGroup_color());
                // Unlike the video branch, every value other than 1 draws the plain icon here.
                if (entity.getIs_liked() == 1) {
                    itemHolder.zanIcon.setImageDrawable(
                            DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                } else {
                    itemHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                }
                itemHolder.timeText.setText("" + entity.getCreated_at());
                if (StringUtils.isEmpty(entity.getReason())) {
                    itemHolder.reasonText.setVisibility(View.GONE);
                } else {
                    itemHolder.reasonText.setVisibility(View.VISIBLE);
                    itemHolder.reasonText.setText("" + entity.getReason());
                }
                // Content is turned into a spannable and given to the expandable view with
                // expandedStates and this position, as in video rows.
                if (StringUtils.isEmpty(entity.getContent())) {
                    itemHolder.expandTextView.setVisibility(View.GONE);
                } else {
                    itemHolder.expandTextView.setVisibility(View.VISIBLE);
                    itemHolder.expandTextView.setText(RichTextUtils.buildTopicSpannable(context,
                            itemHolder.contentText, "" + entity.getContent(),
                            entity.getTags(), entity.getModule_from(), entity.getUser_id()), expandedStates, adapterPosition);
                }
                itemHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        v.setTag("yc");
                        new ItemLongClickDialog(context, itemHolder.expandTextView.getText().toString()).show();
                        // Returning true consumes the long press, so no click follows when the
                        // finger is lifted.
                        return true;
                    }
                });
                // Text taps here open the detail screen directly with the position, instead of
                // going through onItemActionListener.
                itemHolder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail("" + entity.getId(), adapterPosition);
                    }
                });
                // Hands all attachments to the grid view; the true flag and context are passed on
                // as they are.
                itemHolder.photoLayout.setData(entity.getAttaches(), true, context);
                if (entity.getAttaches() != null) {
                    entity.getAttaches().size();
                }
                // Same address handling as video rows: hidden when empty, otherwise a tap opens
                // the nearby-posts screen with side_id as an int.
                if (StringUtils.isEmpty(entity.getAddress())) {
                    itemHolder.addressLayout.setVisibility(View.GONE);
                } else {
                    itemHolder.addressLayout.setVisibility(View.VISIBLE);
                    itemHolder.addressText.setText("" + entity.getAddress());
                    itemHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                            intent.putExtra("side_id", entity.getId());
                            intent.putExtra("address", "" + entity.getAddress());
                            context.startActivity(intent);
                        }
                    });
                }
                // Image rows build a fresh ShareDialog for each tap, so its report and delete
                // listeners belong to that dialog and this post alone, unlike the shared dialog
                // used by video rows.
                itemHolder.shareText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shareTitle = "\u6765\u81ea" + entity.getNickname() + "\u7684" + context.getString(R.string.pai_name);
                        final ShareDialog localShare = new ShareDialog(context);
                        String contentId = "" + entity.getId();
                        String shareContent = "" + entity.getContent();
                        String shareUrl = "" + entity.getShare_url();
                        String imageUrl = "" + entity.getShare_img();
                        localShare.showDialog(contentId, shareTitle, shareUrl, shareContent, imageUrl, 1);
                        localShare.setReportVisibility(View.VISIBLE);
                        // Report uses the same extras as the video row: belong_type 2, type 1, the
                        // author id and the post id.
                        localShare.getReportLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (localShare != null && localShare.isShowing()) {
                                    localShare.dismiss();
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
                        // Delete is shown only when a logged-in user's uid equals the post's
                        // author id.
                        if (UserManager.getInstance().isLogin()) {
                            if (entity.getUser_id() == UserManager.getInstance().getUid()) {
                                localShare.setDeleteVisibility(View.VISIBLE);
                            } else {
                                localShare.setDeleteVisibility(View.GONE);
                            }
                        } else {
                            localShare.setDeleteVisibility(View.GONE);
                        }
                        localShare.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirmation again uses a new CustomDialog; cancel closes only
                                // that dialog and leaves the share dialog open.
                                final CustomDialog confirmDialog = new CustomDialog(context);
                                confirmDialog.showWithButtons("\u786e\u5b9a\u5220\u9664\u6b64\u5185\u5bb9\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (localShare.isShowing()) localShare.dismiss();
                                        // Recorded before deleteReply so onReplyDeleted can look
                                        // the post up again by identity.
                                        pendingDeletes.put(adapterPosition, entity);
                                        blacklistManager.deleteReply(entity.getId(), adapterPosition);
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                });
                // Like tap for image rows. The start handler disables the control and the end
                // handler re-enables it, flips the icon against the current is_liked and sends
                // toggleLike with that unchanged value as previousState.
                itemHolder.zanOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                            set.setTarget(itemHolder.zanIcon);
                            set.start();
                            set.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    itemHolder.zanOperation.setEnabled(false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    itemHolder.zanOperation.setEnabled(true);
                                    int previousState = entity.getIs_liked();
                                    if (entity.getIs_liked() == 1) {
                                        itemHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                    } else {
                                        itemHolder.zanIcon.setImageDrawable(
                                                DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    }
                                    toggleLike(adapterPosition, entity.getId(), itemHolder.zanOperation, previousState);
                                }
                            });
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
                // Comment tap: same login check, permission check and source 2 as in video rows.
                itemHolder.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            if (DensityUtil.checkPermission(context, 3)) {
                                new ReplyView().showPostReply(fragmentManager, adapterPosition, entity.getId(), 2, itemHolder.commentText.getWindowToken());
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                // Avatar count from the likes list, 0 if reading it throws.
                int likeCounts;
                try {
                    likeCounts = entity.getLikes().size();
                } catch (Exception e) {
                    e.printStackTrace();
                    likeCounts = 0;
                }
                // Same reset as in video rows: the strip and all eight avatars are hidden before
                // the switch shows the ones this post needs.
                itemHolder.zanLayout.setVisibility(View.GONE);
                itemHolder.likeHeadOne.setVisibility(View.GONE);
                itemHolder.likeHeadTwo.setVisibility(View.GONE);
                itemHolder.likeHeadThree.setVisibility(View.GONE);
                itemHolder.likeHeadFour.setVisibility(View.GONE);
                itemHolder.likeHeadFive.setVisibility(View.GONE);
                itemHolder.likeHeadSix.setVisibility(View.GONE);
                itemHolder.likeHeadSeven.setVisibility(View.GONE);
                itemHolder.likeHeadEight.setVisibility(View.GONE);
                itemHolder.zanNumText.setText(entity.getLike_num() + "\u8d5e");
                // n likes show n avatars for n up to 7; eight or more fall to the default and show
                // the first eight.
                switch (likeCounts) {
                    case 0:
                        itemHolder.zanLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemHolder.zanLayout.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadOne.setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(itemHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        break;
                    case 2:
                        itemHolder.zanLayout.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadOne.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(itemHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        break;
                    case 3:
                        itemHolder.zanLayout.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadOne.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadThree.setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(itemHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        break;
                    case 4:
                        itemHolder.zanLayout.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadOne.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadThree.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFour.setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(itemHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        break;
                    case 5:
                        itemHolder.zanLayout.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadOne.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadThree.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFour.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFive.setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(itemHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFive, Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        break;
                    case 6:
                        itemHolder.zanLayout.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadOne.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadThree.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFour.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFive.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadSix.setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(itemHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFive, Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadSix, Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        break;
                    case 7:
                        itemHolder.zanLayout.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadOne.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadThree.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFour.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFive.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadSix.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadSeven.setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(itemHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFive, Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadSix, Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadSeven, Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                        break;
                    default:
                        itemHolder.zanLayout.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadOne.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadTwo.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadThree.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFour.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadFive.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadSix.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadSeven.setVisibility(View.VISIBLE);
                        itemHolder.likeHeadEight.setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(itemHolder.likeHeadOne, Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadTwo, Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadThree, Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFour, Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadFive, Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadSix, Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadSeven, Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                        ImageUtil.setImageUri(itemHolder.likeHeadEight, Uri.parse("" + entity.getLikes().get(7).getAvatar()));
                        break;
                }
                // Opens the full like list with the post id as a string.
                itemHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiLikeListActivity.class);
                        intent.putExtra("side_id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
                // Total reply count for the view-all link, 0 if the getter throws.
                int replyCounts;
                try {
                    replyCounts = entity.getReply_num();
                } catch (Exception e) {
                    e.printStackTrace();
                    replyCounts = 0;
                }
                itemHolder.repliesLayout.setVisibility(View.GONE);
                itemHolder.repliesDivider.setVisibility(View.GONE);
                itemHolder.replyNumText.setVisibility(View.GONE);
                itemHolder.likesDivider.setVisibility(View.GONE);
                // Inside the try, a null reply list throws here and skips the rest of the bind.
                int listSize = entity.getReplies().size();
                // only the latest four replies are shown
                if (listSize <= 4) {
                    // Four or fewer replies: the row's own entity serves the helpers directly.
                    repliesEntity = entity;
                } else if (listSize > 4) {
                    // More than four: a detached entity holding the last four replies in order and
                    // the post id, built as in the video branch.
                    repliesEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> newList = new ArrayList<>();
                    for (int j = 4; j > 0; j--) {
                        newList.add(entity.getReplies().get(listSize - j));
                    }
                    repliesEntity.setReplies(newList);
                    repliesEntity.setId(entity.getId());
                }
                itemHolder.replyNameOne.setVisibility(View.GONE);
                itemHolder.replyNameTwo.setVisibility(View.GONE);
                itemHolder.replyNameThree.setVisibility(View.GONE);
                itemHolder.replyNameFour.setVisibility(View.GONE);
                // Fills slots one to n for n up to 4; more than four fills all four from the
                // detached list.
                switch (listSize) {
                    case 0:
                        break;
                    case 1:
                        itemHolder.repliesLayout.setVisibility(View.VISIBLE);
                        itemHolder.likesDivider.setVisibility(View.VISIBLE);
                        bindReplyOne(itemHolder, repliesEntity, adapterPosition);
                        break;
                    case 2:
                        itemHolder.repliesLayout.setVisibility(View.VISIBLE);
                        itemHolder.likesDivider.setVisibility(View.VISIBLE);
                        bindReplyOne(itemHolder, repliesEntity, adapterPosition);
                        bindReplyTwo(itemHolder, repliesEntity, adapterPosition);
                        break;
                    case 3:
                        itemHolder.repliesLayout.setVisibility(View.VISIBLE);
                        itemHolder.likesDivider.setVisibility(View.VISIBLE);
                        bindReplyOne(itemHolder, repliesEntity, adapterPosition);
                        bindReplyTwo(itemHolder, repliesEntity, adapterPosition);
                        bindReplyThree(itemHolder, repliesEntity, adapterPosition);
                        break;
                    case 4:
                        itemHolder.repliesLayout.setVisibility(View.VISIBLE);
                        itemHolder.likesDivider.setVisibility(View.VISIBLE);
                        bindReplyOne(itemHolder, repliesEntity, adapterPosition);
                        bindReplyTwo(itemHolder, repliesEntity, adapterPosition);
                        bindReplyThree(itemHolder, repliesEntity, adapterPosition);
                        bindReplyFour(itemHolder, repliesEntity, adapterPosition);
                        break;
                    default:
                        itemHolder.repliesLayout.setVisibility(View.VISIBLE);
                        itemHolder.likesDivider.setVisibility(View.VISIBLE);
                        bindReplyOne(itemHolder, repliesEntity, adapterPosition);
                        bindReplyTwo(itemHolder, repliesEntity, adapterPosition);
                        bindReplyThree(itemHolder, repliesEntity, adapterPosition);
                        bindReplyFour(itemHolder, repliesEntity, adapterPosition);
                        break;
                }
                // The link appears only when reply_num is above 4 and opens the detail screen with
                // this row's position.
                if (replyCounts > 4) {
                    itemHolder.repliesDivider.setVisibility(View.VISIBLE);
                    itemHolder.replyNumText.setVisibility(View.VISIBLE);
                    itemHolder.replyNumText.setText("\u67e5\u770b\u5168\u90e8(" + entity.getReply_num() + ")");
                    itemHolder.replyNumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail("" + entity.getId(), adapterPosition);
                        }
                    });
                }
                // A tap on the rest of the row opens the detail screen with the id only.
                itemHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scratch value reassigned on every post bind; it is only read while that bind runs, since the
     * helpers receive it as an argument.
     */
    private PaiRecommendEntity.DataEntity.ListEntity repliesEntity;

    /**
     * Holds the footer's spinner, no-more text and retry text, which onBindViewHolder toggles
     * according to footerState.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View footerView) {
            super(footerView);
            noMoreText = (TextView) footerView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) footerView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) footerView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Views of the image-and-text layout. The ids match those looked up by VideoViewHolder, so
     * both bind branches reach the shared parts under the same field names.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        SimpleDraweeView headView;
        ImageView vipIcon;
        TextView nameText;
        UserLevelLayout levelView;
        LinearLayout moreLayout;
        TextView timeText, reasonText;
        ExpandableTextview expandTextView;
        TextView contentText;
        AutoSudokuLinearLayout photoLayout;
        LinearLayout addressLayout;
        TextView addressText;
        ImageView zanIcon;
        TextView shareText, commentText;
        LinearLayout zanOperation;
        LinearLayout zanLayout;
        SimpleDraweeView likeHeadOne, likeHeadTwo, likeHeadThree, likeHeadFour,
                likeHeadFive, likeHeadSix, likeHeadSeven, likeHeadEight;
        TextView zanNumText;
        View likesDivider;
        LinearLayout repliesLayout;
        TextView replyNameOne, replyNameTwo, replyNameThree, replyNameFour;
        TextView replyNumText;
        View repliesDivider;

        public ItemViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
            headView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) view.findViewById(R.id.imv_vip);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) view.findViewById(R.id.level_view);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            reasonText = (TextView) view.findViewById(R.id.tv_reason);
            expandTextView = (ExpandableTextview) view.findViewById(R.id.expand_text_view);
            contentText = (TextView) view.findViewById(R.id.expandable_text);
            moreLayout = (LinearLayout) view.findViewById(R.id.linear_pai_more);
            photoLayout = (AutoSudokuLinearLayout) view.findViewById(R.id.ll_photo);
            addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
            addressText = (TextView) view.findViewById(R.id.tv_address);
            zanIcon = (ImageView) view.findViewById(R.id.img_zan);
            shareText = (TextView) view.findViewById(R.id.tv_share);
            zanOperation = (LinearLayout) view.findViewById(R.id.ll_zan_operation);
            commentText = (TextView) view.findViewById(R.id.tv_pinglun);

            zanLayout = (LinearLayout) view.findViewById(R.id.ll_zan);
            likeHeadOne = (SimpleDraweeView) view.findViewById(R.id.sdv_head_one);
            likeHeadTwo = (SimpleDraweeView) view.findViewById(R.id.sdv_head_two);
            likeHeadThree = (SimpleDraweeView) view.findViewById(R.id.sdv_head_three);
            likeHeadFour = (SimpleDraweeView) view.findViewById(R.id.sdv_head_four);
            likeHeadFive = (SimpleDraweeView) view.findViewById(R.id.sdv_head_five);
            likeHeadSix = (SimpleDraweeView) view.findViewById(R.id.sdv_head_six);
            likeHeadSeven = (SimpleDraweeView) view.findViewById(R.id.sdv_head_seven);
            likeHeadEight = (SimpleDraweeView) view.findViewById(R.id.sdv_head_eight);
            zanNumText = (TextView) view.findViewById(R.id.tv_zan_num);
            likesDivider = view.findViewById(R.id.divier);
            repliesLayout = (LinearLayout) view.findViewById(R.id.ll_pinglun);
            replyNameOne = (TextView) view.findViewById(R.id.tv_pinglun_name_one);
            replyNameTwo = (TextView) view.findViewById(R.id.tv_pinglun_name_two);
            replyNameThree = (TextView) view.findViewById(R.id.tv_pinglun_name_three);
            replyNameFour = (TextView) view.findViewById(R.id.tv_pinglun_name_four);
            repliesDivider = view.findViewById(R.id.divier2);
            replyNumText = (TextView) view.findViewById(R.id.tv_pinglun_num);
        }
    }

    /**
     * Stores the new footer mode and rebinds only the footer, which is always the last position.
     * Values other than 1, 2 and 3 leave the footer views as they were.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Builds and shows the more-actions dialog for a post. content is the text to copy, sideId the
     * post id, userId its author and name the nickname shown in the blacklist dialog. The options
     * act on sideId and userId, so they still reach the right post if rows move.
     */
    private void showPaiActions(String content, final int sideId, final int userId, final int adapterPosition, final String name) {
        actionDialog = new PaiItemDialog(context);
        boolean isUserSelf;
        // isUserSelf compares the author id with the current uid; together with the admin flag it
        // is passed to setOptions, which decides the entries offered.
        if (userId == UserManager.getInstance().getUid()) {
            isUserSelf = true;
        } else {
            isUserSelf = false;
        }
        actionDialog.setOptions(isUserSelf, MyApplication.getInstance().getIsAdmin(), new PaiItemDialog.PaiItemListener() {
            @Override
            public void onManage() {
                // Example: sideId 42 builds SIDE_MANAGE_URL followed by ?id=42, which
                // WebviewActivity then opens.
                String url = ApiUrls.SIDE_MANAGE_URL + "?id=" + sideId;
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                actionDialog.dismiss();
            }

            @Override
            public void onCopy() {
                // Copies the content given to showPaiActions as plain text, then confirms with a
                // toast and closes the dialog.
                ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setPrimaryClip(ClipData.newPlainText("onItemLongClick", content));
                Toast.makeText(context, "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT).show();
                actionDialog.dismiss();
            }

            @Override
            public void onBlacklist() {
                // Three outcomes: a logged-out user goes to login, the user's own post shows a
                // toast, and anyone else gets the reused confirm dialog naming the author.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    actionDialog.dismiss();
                } else if (userId == UserManager.getInstance().getUid()) {
                    Toast.makeText(context, "\u4e0d\u80fd\u628a\u81ea\u5df1\u52a0\u5165\u9ed1\u540d\u5355\u54e6", Toast.LENGTH_SHORT).show();
                    actionDialog.dismiss();
                } else {
                    if (deleteDialog == null) {
                        deleteDialog = new BlackListDialog(context);
                    }
                    // The dialog is filled with the author's nickname before its buttons get new
                    // listeners for this user.
                    deleteDialog.showWithButtons(name, "\u786e\u5b9a", "\u53d6\u6d88");
                    deleteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // blacklistUser only starts the request; the posts disappear when its
                            // success handler removes them, and notifyDataSetChanged here runs
                            // right after the request is started.
                            blacklistUser(String.valueOf(userId));
                            notifyDataSetChanged();
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    // The actions dialog closes before the confirm dialog opens.
                    actionDialog.dismiss();
                    deleteDialog.show();
                }
            }

            @Override
            public void onDelete() {
                // Deleting from the actions dialog also asks for confirmation in a fresh
                // CustomDialog.
                final CustomDialog confirmDialog = new CustomDialog(context);
                confirmDialog.showWithButtons("\u786e\u5b9a\u5220\u9664\u6b64\u5185\u5bb9\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deletePai removes by post id once the server answers with ret 0, so the
                        // row is found even if its position changed.
                        actionDialog.dismiss();
                        deletePai(sideId);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            }

            @Override
            public void onReport() {
                // Only the path that opens ReportActivity dismisses the actions dialog; the login
                // and own-post paths leave it open.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (userId == UserManager.getInstance().getUid()) {
                        Toast.makeText(context, "\u4e0d\u80fd\u4e3e\u62a5\u81ea\u5df1\u54e6", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, ReportActivity.class);
                        // Same extras as a post report from the share dialog: author id,
                        // belong_type 2, type 1 and the post id.
                        intent.putExtra("user_id", userId);
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", sideId);
                        actionDialog.dismiss();
                        context.startActivity(intent);
                    }
                }
            }
        });
        actionDialog.show();
    }

    /**
     * Sends the like request for a post. The request carries only the post id and 2; previousState
     * is kept for updateLikeState to know which way to change the entity.
     */
    private void toggleLike(final int adapterPosition, final int sideId, final LinearLayout view,
                            final int previousState) {
        replyRequest.likeSide("" + sideId, 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                handleResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The control is disabled while the request runs and re-enabled in onAfter.
                view.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                view.setEnabled(true);
                // Rebinds the row with payload 1. onBindViewHolder with payloads is not overridden
                // here, so RecyclerView falls back to a full bind, which redraws the icon and
                // avatars from the entity.
                notifyItemChanged(adapterPosition, 1);
            }

            // Only ret 0 changes the entity; any other ret leaves it, so the rebind shows the
            // stored state again.
            public void handleResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    updateLikeState(previousState, adapterPosition);
                }
            }
        });
    }

    /**
     * Applies a confirmed like change to the entity at adapterPosition, which must still be the
     * post that was tapped. previousState 1 subtracts one and removes the first likes entry with
     * the current uid; previousState 0 adds one and puts a new entry with the current uid and face
     * URL at the front. Other values change nothing.
     */
    public void updateLikeState(int previousState, int adapterPosition) {
        PaiRecommendEntity.DataEntity.ListEntity entity = items.get(adapterPosition);
        int likeCount = entity.getLike_num();
        if (previousState == 1) {
            likeCount--;
            entity.setLike_num(likeCount);
            entity.setIs_liked(0);
            // Stops after the first match, so only one entry is removed even if the uid appears
            // twice.
            for (int j = 0; j < entity.getLikes().size(); j++) {
                if (entity.getLikes().get(j).getUser_id() == UserManager.getInstance().getUid()) {
                    entity.getLikes().remove(j);
                    break;
                }
            }
        } else if (previousState == 0) {
            // Example: like_num 7 becomes 8, likes grows to eight entries with the user at index
            // 0, and the next bind takes the default case and shows all eight avatars with the
            // user's first.
            likeCount++;
            entity.setLike_num(likeCount);
            entity.setIs_liked(1);
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likeEntity =
                    new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likeEntity.setUser_id(UserManager.getInstance().getUid());
            likeEntity.setAvatar("" + UserManager.getInstance().getFaceUrl());
            entity.getLikes().add(0, likeEntity);
        }
    }

    /**
     * Bus handler for new replies. Only source 2, the value the comment inputs in this adapter
     * pass, is handled: the reply is appended to the end of the post's list, so it becomes the
     * last of the four shown, reply_num grows by one and the row is rebound.
     */
    public void onEventMainThread(ReplyItem reply) {
        if (reply.getSource() == 2) {
            // The event's position is used directly as an index into items, so it must still point
            // at the post the reply was written for.
            items.get(reply.getPosition()).getReplies().add(reply.getReply());
            int curReplyCount = items.get(reply.getPosition()).getReply_num() + 1;
            items.get(reply.getPosition()).setReply_num(curReplyCount);
            notifyItemChanged(reply.getPosition());
        }
    }

    /**
     * Opens the detail screen with the post id and the row position.
     */
    private void openDetail(String id, int position) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    /**
     * Deletes one reply. replyIndex must index the post's full reply list, as computed by the bind
     * helpers; on ret 0 that entry is removed, reply_num drops by one and the row is rebound. The
     * dialog closes in onAfter and an error only shows a toast.
     */
    private void deleteReply(final int replyId, final int listPosition,
                             final PaiReplyDialog dialog, final int replyIndex) {
        // A new request object is made for each reply deletion rather than reusing deleteRequest.
        new ForumApi<SimpleReplyEntity>().deleteSideReply(replyId, new ResultCallback2<com.mirovel.forum.entity.SimpleReplyEntity>() {
            @Override
            public void onSuccess(com.mirovel.forum.entity.SimpleReplyEntity o) {
                handleDeleteResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                Toast.makeText(context, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }

            public void handleDeleteResult(com.mirovel.forum.entity.SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
                    items.get(listPosition).getReplies().remove(replyIndex);
                    items.get(listPosition).setReply_num(items.get(listPosition).getReply_num() - 1);
                    notifyItemChanged(listPosition);
                }
            }
        });
    }

    /**
     * Long-press handler for one shown reply. It keeps the reply, the row position and the reply's
     * index in the full list, so a delete removes the right entry even when only the last four are
     * displayed.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;
        int listPosition;
        int replyIndex;

        public ReplyLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply,
                                      int position, int replyIndex) {
            this.reply = reply;
            listPosition = position;
            this.replyIndex = replyIndex;
        }

        @Override
        public boolean onLongClick(View v) {
            v.setTag(v);
            // Replies by others get copy and report; the user's own replies get copy and delete.
            if (reply.getUser_id() != UserManager.getInstance().getUid()) {
                final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                dialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the reply's own content, not the whole formatted line shown in
                        // the row.
                        manager.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                        Toast.makeText(context, "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                dialog.setReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ReportActivity.class);
                            // A reply report uses type 2, the post id from the stored row as
                            // belong_id and the reply id as extend_id.
                            intent.putExtra("user_id", reply.getUser_id());
                            intent.putExtra("belong_type", 2);
                            intent.putExtra("type", 2);
                            intent.putExtra("belong_id", items.get(listPosition).getId());
                            intent.putExtra("extend_id", reply.getId());
                            context.startActivity(intent);
                        }
                    }
                });
                dialog.show();

            } else {
                final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                dialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                        Toast.makeText(context, "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                // own reply: the report entry becomes a delete entry
                dialog.getReportView().setText("\u5220\u9664");
                // Deletion goes through deleteReply with the stored position and index; no
                // confirmation is asked.
                dialog.getReportView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteReply(reply.getId(), listPosition, dialog, replyIndex);
                    }

                });
                dialog.show();
            }
            // Consumes the long press so it does not also fire the reply click.
            return true;
        }
    }

    /**
     * Fills reply slot one from replies[0] of entity, which is either the post itself or the
     * detached list of its last four. A plain header is used when there is no reply_nickname,
     * otherwise one naming both users. Tapping answers this reply; long pressing opens
     * ReplyLongClickListener.
     */
    private void bindReplyOne(ItemViewHolder itemHolder,
                              final PaiRecommendEntity.DataEntity.ListEntity entity,
                              final int adapterPosition) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity1
                = entity.getReplies().get(0);
        final TextView textView = itemHolder.replyNameOne;
        textView.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity1.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, textView, entity1.getNickname(), entity1.getContent(), entity1.getUser_id());
        } else {
            RichTextUtils.setReplyToHeader(context, textView, entity1.getNickname(), entity1.getReply_nickname(),
                    entity1.getContent(), entity1.getUser_id(), entity1.getReply_user_id());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 3)) {
                        // Answers this reply: post id from entity, which the detached entity also
                        // carries, plus the reply's id, author and nickname, with source 2.
                        new ReplyView().showCommentReply(fragmentManager,
                                adapterPosition, entity.getId(), entity1.getId(), entity1.getUser_id(),
                                entity.getReplies().get(0).getNickname(), 2,
                                itemHolder.replyNameOne.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        // index of this reply in the full reply list
        int size = items.get(adapterPosition).getReplies().size();
        // The index comes from the full list in items, not from entity. Example: with 6 replies
        // slot one shows full index 2 (6 - 4); with 3 replies it is index 0.
        textView.setOnLongClickListener(
                new ReplyLongClickListener(entity1, adapterPosition,
                        size > 4 ? size - 4 : 0));
    }

    /**
     * Slot two, from replies[1] of entity; same header, tap and long-press handling as slot one.
     */
    private void bindReplyTwo(ItemViewHolder itemHolder, final
    PaiRecommendEntity.DataEntity.ListEntity entity, final int adapterPosition) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity1
                = entity.getReplies().get(1);
        final TextView replyText = itemHolder.replyNameTwo;
        replyText.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity1.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, replyText,
                    entity1.getNickname(), entity1.getContent(), entity1.getUser_id());
        } else {
            RichTextUtils.setReplyToHeader(context, replyText,
                    entity1.getNickname(), entity1.getReply_nickname(), entity1.getContent(), entity1.getUser_id(), entity1.getReply_user_id());
        }
        // Full-list index: 6 replies give 3 (6 - 3), four or fewer give 1.
        int size = items.get(adapterPosition).getReplies().size();
        replyText.setOnLongClickListener(
                new ReplyLongClickListener(entity.getReplies().get(1),
                        adapterPosition, size > 4 ? size - 3 : 1));
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 3)) {
                        new ReplyView().showCommentReply(fragmentManager,
                                adapterPosition, entity.getId(),
                                entity.getReplies().get(1).getId(), entity.getReplies().get(1).getUser_id(),
                                entity.getReplies().get(1).getNickname(), 2, itemHolder.replyNameTwo.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Slot three, from replies[2] of entity; same handling as slot one.
     */
    private void bindReplyThree(ItemViewHolder itemHolder, final
    PaiRecommendEntity.DataEntity.ListEntity entity, final int adapterPosition) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity1
                = entity.getReplies().get(2);
        final TextView replyText = itemHolder.replyNameThree;
        replyText.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity1.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context,
                    replyText, entity1.getNickname(), entity1.getContent(), entity1.getUser_id());
        } else {
            RichTextUtils.setReplyToHeader(context,
                    replyText, entity1.getNickname(), entity1.getReply_nickname(), entity1.getContent(), entity1.getUser_id(), entity1.getReply_user_id());
        }
        // Full-list index: 6 replies give 4 (6 - 2), four or fewer give 2.
        int size = items.get(adapterPosition).getReplies().size();
        replyText.setOnLongClickListener(
                new ReplyLongClickListener(entity.getReplies().get(2),
                        adapterPosition, size > 4 ? size - 2 : 2));
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 3)) {
                        new ReplyView().showCommentReply(fragmentManager,
                                adapterPosition, entity.getId(),
                                entity.getReplies().get(2).getId(), entity.getReplies().get(2).getUser_id(),
                                entity.getReplies().get(2).getNickname(), 2, itemHolder.replyNameThree.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Slot four, from replies[3] of entity; with more than four replies this is the newest one.
     */
    private void bindReplyFour(ItemViewHolder itemHolder, final
    PaiRecommendEntity.DataEntity.ListEntity entity, final int adapterPosition) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity1
                = entity.getReplies().get(3);
        final TextView replyText = itemHolder.replyNameFour;
        replyText.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity1.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, replyText, entity1.getNickname(), entity1.getContent(), entity1.getUser_id());
        } else {
            RichTextUtils.setReplyToHeader(context,
                    replyText, entity1.getNickname(), entity1.getReply_nickname(), entity1.getContent(), entity1.getUser_id(), entity1.getReply_user_id());
        }
        // Full-list index: 6 replies give 5, the last; four replies give 3.
        int size = items.get(adapterPosition).getReplies().size();
        replyText.setOnLongClickListener(
                new ReplyLongClickListener(entity.getReplies().get(3),
                        adapterPosition, size > 4 ? size - 1 : 3));
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 3)) {
                        new ReplyView().showCommentReply(fragmentManager,
                                adapterPosition, entity.getId(),
                                entity.getReplies().get(3).getId(), entity.getReplies().get(3).getUser_id(),
                                entity.getReplies().get(3).getNickname(), 2, itemHolder.replyNameFour.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Video-row version of bindReplyOne: same reply, index and listeners, applied to a
     * VideoViewHolder.
     */
    private void bindVideoReplyOne(VideoViewHolder itemHolder,
                                   final PaiRecommendEntity.DataEntity.ListEntity entity,
                                   final int adapterPosition) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity1
                = entity.getReplies().get(0);
        final TextView textView = itemHolder.replyNameOne;
        textView.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity1.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, textView, entity1.getNickname(), entity1.getContent(), entity1.getUser_id());
        } else {
            RichTextUtils.setReplyToHeader(context, textView, entity1.getNickname(), entity1.getReply_nickname(),
                    entity1.getContent(), entity1.getUser_id(), entity1.getReply_user_id());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 3)) {
                        new ReplyView().showCommentReply(fragmentManager,
                                adapterPosition, entity.getId(), entity1.getId(), entity1.getUser_id(),
                                entity.getReplies().get(0).getNickname(), 2,
                                itemHolder.replyNameOne.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        // Same index rule as slot one of image rows: size - 4 when there are more than four
        // replies, else 0.
        int size = items.get(adapterPosition).getReplies().size();
        textView.setOnLongClickListener(
                new ReplyLongClickListener(entity1, adapterPosition,
                        size > 4 ? size - 4 : 0));
    }

    /**
     * Video-row slot two; full-list index size - 3 when over four replies, else 1.
     */
    private void bindVideoReplyTwo(VideoViewHolder itemHolder, final
    PaiRecommendEntity.DataEntity.ListEntity entity, final int adapterPosition) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity1
                = entity.getReplies().get(1);
        final TextView replyText = itemHolder.replyNameTwo;
        replyText.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity1.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, replyText,
                    entity1.getNickname(), entity1.getContent(), entity1.getUser_id());
        } else {
            RichTextUtils.setReplyToHeader(context, replyText,
                    entity1.getNickname(), entity1.getReply_nickname(), entity1.getContent(), entity1.getUser_id(), entity1.getReply_user_id());
        }
        int size = items.get(adapterPosition).getReplies().size();
        replyText.setOnLongClickListener(
                new ReplyLongClickListener(entity.getReplies().get(1),
                        adapterPosition, size > 4 ? size - 3 : 1));
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 3)) {
                        new ReplyView().showCommentReply(fragmentManager,
                                adapterPosition, entity.getId(),
                                entity.getReplies().get(1).getId(), entity.getReplies().get(1).getUser_id(),
                                entity.getReplies().get(1).getNickname(), 2, itemHolder.replyNameTwo.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Video-row slot three; full-list index size - 2 when over four replies, else 2.
     */
    private void bindVideoReplyThree(VideoViewHolder itemHolder, final
    PaiRecommendEntity.DataEntity.ListEntity entity, final int adapterPosition) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity1
                = entity.getReplies().get(2);
        final TextView replyText = itemHolder.replyNameThree;
        replyText.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity1.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context,
                    replyText, entity1.getNickname(), entity1.getContent(), entity1.getUser_id());
        } else {
            RichTextUtils.setReplyToHeader(context,
                    replyText, entity1.getNickname(), entity1.getReply_nickname(), entity1.getContent(), entity1.getUser_id(), entity1.getReply_user_id());
        }
        int size = items.get(adapterPosition).getReplies().size();
        replyText.setOnLongClickListener(
                new ReplyLongClickListener(entity.getReplies().get(2),
                        adapterPosition, size > 4 ? size - 2 : 2));
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 3)) {
                        new ReplyView().showCommentReply(fragmentManager,
                                adapterPosition, entity.getId(),
                                entity.getReplies().get(2).getId(), entity.getReplies().get(2).getUser_id(),
                                entity.getReplies().get(2).getNickname(), 2, itemHolder.replyNameThree.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Video-row slot four; full-list index size - 1 when over four replies, else 3.
     */
    private void bindVideoReplyFour(VideoViewHolder itemHolder, final
    PaiRecommendEntity.DataEntity.ListEntity entity, final int adapterPosition) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity1
                = entity.getReplies().get(3);
        final TextView replyText = itemHolder.replyNameFour;
        replyText.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(entity1.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, replyText, entity1.getNickname(), entity1.getContent(), entity1.getUser_id());
        } else {
            RichTextUtils.setReplyToHeader(context,
                    replyText, entity1.getNickname(), entity1.getReply_nickname(), entity1.getContent(), entity1.getUser_id(), entity1.getReply_user_id());
        }
        int size = items.get(adapterPosition).getReplies().size();
        replyText.setOnLongClickListener(
                new ReplyLongClickListener(entity.getReplies().get(3),
                        adapterPosition, size > 4 ? size - 1 : 3));
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkPermission(context, 3)) {
                        new ReplyView().showCommentReply(fragmentManager,
                                adapterPosition, entity.getId(),
                                entity.getReplies().get(3).getId(), entity.getReplies().get(3).getUser_id(),
                                entity.getReplies().get(3).getNickname(), 2, itemHolder.replyNameFour.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Asks the server to blacklist userId, with 0 as the first argument, showing the shared
     * progress dialog while it runs. On ret 0 every post by that user is removed, the list is
     * redrawn, the user is added to the Easemob chat blacklist and a toast confirms it.
     */
    private void blacklistUser(final String userId) {
        if (blacklistRequest == null) blacklistRequest = new UserApi<>();
        blacklistRequest.reportBadman("0", userId, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity o) {
                handleBlacklistResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Showing and hiding the dialog are wrapped so an exception from either is only
                // logged.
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
                    // A network error only shows a toast; the list is left untouched.
                    Toast.makeText(context, "\u7f51\u7edc\u9519\u8bef\uff0c\u52a0\u5165\u9ed1\u540d\u5355\u5931\u8d25", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleBlacklistResult(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        // Walks backward so removing an entry does not shift the ones still to be
                        // checked. Example: posts by the user at 2 and 3 are removed as 3 then 2,
                        // and both go.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            // userId came from String.valueOf of an int, so parsing it back gives
                            // the same number the posts carry.
                            if (items.get(i).getUser_id() == Integer.parseInt(userId)) {
                                items.remove(i);
                            }
                        }
                        notifyDataSetChanged();
                        EMContactManager.getInstance().addUserToBlackList(userId, false);
                        Toast.makeText(context, "\u52a0\u5165\u9ed1\u540d\u5355\u6210\u529f", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes a post by id from the more-actions dialog, showing the shared progress dialog with
     * the delete message. On ret 0 the matching post is removed and the whole list is redrawn.
     */
    private void deletePai(final int id) {
        deleteRequest.deleteSide(id, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                handleDeleteResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Replaces the blacklist message set in the constructor before showing the shared
                // dialog.
                progressDialog.setMessage("\u6b63\u5728\u5220\u9664\u4e2d...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            public void handleDeleteResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // The progress dialog is dismissed here and again in onAfter, which also runs
                // when the request fails.
                progressDialog.dismiss();
                if (entity.getRet() == 0) {
                    // Matches by id rather than position, so it still finds the post if rows moved
                    // while the request ran.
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
     * Views of the video layout plus the cover, video area and play icon. It is an inner class,
     * not static, because setupVideo uses the adapter's context and loadImage.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        View dividerView;
        SimpleDraweeView headView;
        ImageView vipIcon;
        ImageView belowIcon;
        TextView nameText;
        UserLevelLayout levelView;
        LinearLayout moreLayout;
        TextView timeText, reasonText;
        ExpandableTextview expandTextView;
        TextView contentText;
        LinearLayout addressLayout;
        TextView addressText;
        ImageView zanIcon;
        TextView shareText, commentText;
        LinearLayout zanOperation;

        LinearLayout zanLayout;
        SimpleDraweeView likeHeadOne, likeHeadTwo, likeHeadThree, likeHeadFour, likeHeadFive,
                likeHeadSix, likeHeadSeven, likeHeadEight;
        View likesDivider;
        TextView zanNumText;

        LinearLayout repliesLayout;
        TextView replyNameOne, replyNameTwo, replyNameThree, replyNameFour;
        TextView replyNumText;
        View repliesDivider;

        SimpleDraweeView coverView;
        RelativeLayout videoLayout;
        ImageView playIcon;
        private String placeholderText = "";

        public VideoViewHolder(View view) {
            super(view);
            dividerView = view.findViewById(R.id.view_divider);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
            headView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) view.findViewById(R.id.imv_vip);
            belowIcon = (ImageView) view.findViewById(R.id.imv_below);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) view.findViewById(R.id.level_view);
            moreLayout = (LinearLayout) view.findViewById(R.id.linear_pai_more);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            reasonText = (TextView) view.findViewById(R.id.tv_reason);
            expandTextView = (ExpandableTextview) view.findViewById(R.id.expand_text_view);
            contentText = (TextView) view.findViewById(R.id.expandable_text);
            addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
            addressText = (TextView) view.findViewById(R.id.tv_address);
            zanIcon = (ImageView) view.findViewById(R.id.img_zan);
            shareText = (TextView) view.findViewById(R.id.tv_share);
            zanOperation = (LinearLayout) view.findViewById(R.id.ll_zan_operation);
            commentText = (TextView) view.findViewById(R.id.tv_pinglun);

            zanLayout = (LinearLayout) view.findViewById(R.id.ll_zan);
            likeHeadOne = (SimpleDraweeView) view.findViewById(R.id.sdv_head_one);
            likeHeadTwo = (SimpleDraweeView) view.findViewById(R.id.sdv_head_two);
            likeHeadThree = (SimpleDraweeView) view.findViewById(R.id.sdv_head_three);
            likeHeadFour = (SimpleDraweeView) view.findViewById(R.id.sdv_head_four);
            likeHeadFive = (SimpleDraweeView) view.findViewById(R.id.sdv_head_five);
            likeHeadSix = (SimpleDraweeView) view.findViewById(R.id.sdv_head_six);
            likeHeadSeven = (SimpleDraweeView) view.findViewById(R.id.sdv_head_seven);
            likeHeadEight = (SimpleDraweeView) view.findViewById(R.id.sdv_head_eight);
            zanNumText = (TextView) view.findViewById(R.id.tv_zan_num);
            likesDivider = view.findViewById(R.id.divier);
            repliesLayout = (LinearLayout) view.findViewById(R.id.ll_pinglun);
            replyNameOne = (TextView) view.findViewById(R.id.tv_pinglun_name_one);
            replyNameTwo = (TextView) view.findViewById(R.id.tv_pinglun_name_two);
            replyNameThree = (TextView) view.findViewById(R.id.tv_pinglun_name_three);
            replyNameFour = (TextView) view.findViewById(R.id.tv_pinglun_name_four);
            repliesDivider = view.findViewById(R.id.divier2);
            replyNumText = (TextView) view.findViewById(R.id.tv_pinglun_num);

            coverView = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
            videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video);
            playIcon = (ImageView) view.findViewById(R.id.imv_play);

        }

        /**
         * Sizes the video area from the video's proportions, loads the cover and makes the cover
         * open the player. Width w above height h picks list_video_long_width, anything else,
         * squares included, list_video_small_width; the height is that width times h / w. Example:
         * a 1280 x 720 video at a width of 600 gets height 600 * 0.5625 = 337.
         */
        public void setupVideo(String url, String cover, final int vWidth, final int vHeight) {
            // size the video area by the video's aspect ratio
            AutoLinearLayout.LayoutParams lp = (AutoLinearLayout.LayoutParams) videoLayout.getLayoutParams();
            // The cast requires videoLayout to sit inside an AutoLinearLayout; params of any other
            // parent type would throw here.
            if (vWidth > vHeight) {
                lp.width = (int) (DensityUtil.getDimension(R.dimen.list_video_long_width));
                lp.height = (int) ((float) lp.width * ((float) vHeight / (float) vWidth));
            } else {
                lp.width = (int) (DensityUtil.getDimension(R.dimen.list_video_small_width));
                // Example: a 720 x 1280 video at a width of 400 gets height 400 * 1.777 = 711, so
                // portrait videos come out taller than wide.
                lp.height = (int) ((float) lp.width * ((float) vHeight / (float) vWidth));
            }
            LogUtil.logVerbose("lp width===>" + lp.width + "lp height====>" + lp.height);
            videoLayout.setLayoutParams(lp);
            // The cover and play icon are made visible on every bind, so a reused holder always
            // starts in the not-playing look.
            loadImage(coverView, cover);
            coverView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // The click listener gets the video URL, cover URL and both dimensions.
            coverView.setOnClickListener(new VideoClickListener(context, url, cover, vWidth, vHeight));
        }
    }

    /**
     * Loads an image through Fresco with a 500 by 500 resize request, and passes the view's
     * current controller as the old one so Fresco can reuse it instead of building a new one on
     * each bind.
     */
    private void loadImage(SimpleDraweeView view, String imgUrl) {

        // Adding an empty string turns a null URL into the text null before toUri.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(imgUrl + ""))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        view.setController(
                Fresco.newDraweeControllerBuilder()
                        .setOldController(view.getController())
                        .setImageRequest(request)
                        .build());
    }

    /**
     * Turns a stored path or URL into a Uri. Paths starting with /storage/ become a file URI built
     * from the package name and ImageUtil.encodeHash of the path; any URL containing .gif gets
     * /format/jpg appended, so a.gif becomes a.gif/format/jpg; all others are parsed unchanged.
     */
    private Uri toUri(String url) {
        if (url.startsWith("/storage/")) {
            return Uri.parse("file://"
                    + context.getPackageName()
                    + "/"
                    + ImageUtil.encodeHash(url));
        } else if (url.contains(".gif")) {
            return Uri.parse(url + "/format/jpg");
        } else {
            return Uri.parse(url + "");
        }
    }

    /**
     * Bus handler that copies the enabled flag of each EnabledHolder event into hasPermission.
     */
    public void onEvent(EnabledHolder event) {
        hasPermission = event.getEnabled();
    }
}

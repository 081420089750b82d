/*
 * Binds a feed of posts into a RecyclerView with three row kinds: plain posts with photos, posts
 * that carry a playable video, and one trailing footer that shows load-more state. Each bind wires
 * click handlers that open profile, detail, nearby, like-list, report and web screens, and that
 * show share, menu, confirm and reply dialogs. Liking, deleting a post, deleting a reply and
 * blacklisting go through the forum and user APIs; their callbacks edit the shared items list and
 * then notify the adapter, so the next bind redraws from the model. The constructor registers the
 * adapter on the app event bus to receive new replies and auto-play toggles, so the owner must
 * call unregisterBus when it is done.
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
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.ReplyDeleter;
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
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wangjing.expandablelayout.ExpandableTextview;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter positions 0 to items.size()-1 map straight to entries of items, and position
 * items.size() is always the footer, so every handler that captures a bind-time position indexes
 * items with it until a notify call rebinds the row.
 */
public class PaiRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the caller's list by reference, not a copy, so clearData, addData, removals and
     * like/reply edits here change the list the owner passed in.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> items;
    private Handler handler;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Remembers, per adapter position, whether each row's expandable text is expanded, so recycled
     * holders restore the right state instead of inheriting another row's.
     */
    private SparseBooleanArray expandedStates;
    /**
     * One API object reused for every like toggle; likePost sends each request through it.
     */
    private ForumApi<SimpleReplyEntity> likeApi;
    /**
     * Used only by deletePost; deletions started from the share dialogs go through deleteHelper
     * instead.
     */
    private ForumApi<SimpleReplyEntity> deleteApi;
    /**
     * Carries out deletions from the share dialogs and reports back through the listener set up in
     * initDeleteCallback.
     */
    private ReplyDeleter deleteHelper;
    /**
     * Created lazily by addToBlacklist on the first blacklist request and reused afterwards.
     */
    private UserApi<Chat_BadManEntity> blacklistApi;
    //上拉加载：1=>正在加载更多，2=>没有更多，3=>再次上拉加载
    private int footerState = 1;
    /**
     * Spinner dialog shared by the blacklist request and by deletePost, which sets its own message
     * before showing it.
     */
    private ProgressDialog loadingDialog;
    /**
     * Replaced on each showUserMenu call; the listener methods dismiss whichever dialog was shown
     * most recently through this field.
     */
    private PaiItemDialog menuDialog;
    /**
     * Single share dialog reused by every video row; each tap on a video row's share button
     * re-registers its report and delete handlers for that row's item.
     */
    private ShareDialog shareDialog  = null;
    /**
     * Created on the first blacklist request and reused, so its OK and cancel handlers are
     * overwritten each time it is shown.
     */
    private BlackListDialog blacklistDialog;
    /**
     * Scratch entity overwritten on every bind: either the bound item itself, or a new entity
     * holding only that item's last four replies, which the reply binders then read.
     */
    private PaiRecommendEntity.DataEntity.ListEntity displayEntity;

    /**
     * Starts from the Wi-Fi video preference and is later replaced by each EnabledHolder event
     * delivered through the bus.
     */
    private boolean autoPlay = true;
    /**
     * Returned live by getVideoViews, so callers see and change this same set.
     */
    private Set<ListTextureVideoView> videoViews = new HashSet<>();

    /**
     * Needs a context that can show dialogs and start activities, a handler that receives the
     * footer retry message, and a support FragmentManager used to show reply input dialogs.
     */
    public PaiRecommendAdapter(Context context,
                               List<PaiRecommendEntity.DataEntity.ListEntity> items,
                               Handler mHandler,
                               android.support.v4.app.FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = mHandler;
        this.fragmentManager = fragmentManager;
        this.expandedStates = new SparseBooleanArray();
        this.likeApi = new ForumApi<>();

        // Registration here is what lets onEventMainThread and onEvent receive bus events; it
        // stays in effect until unregisterBus is called.
        MyApplication.getBus().register(PaiRecommendAdapter.this);

        // Created once up front so the blacklist and delete callbacks can show and dismiss the
        // same spinner without building a new dialog each time.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在加入黑名单...");

        deleteApi = new ForumApi<>();

        // Read once at construction; later changes arrive only through onEvent.
        autoPlay = AppPrefs.getInstance().isWifiVideo();
        shareDialog = new ShareDialog(context);
        deleteHelper = new ReplyDeleter(context);
        initDeleteCallback();
    }

    /**
     * Sets what happens after a deletion started from a share dialog succeeds: a toast, then the
     * row at the reported position is removed from items and from the view.
     */
    private void initDeleteCallback() {
        deleteHelper.setDeleteListener(new ReplyDeleter.DeleteListener() {
            @Override
            public void onReplyDeleted(int position) {
                String string = "" +
                        context.getString(R.string.pai_name) + "";
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                // Position is the one captured when the share dialog was wired, so it must still
                // match items at that moment; an earlier removal without a rebind would shift it.
                items.remove(position);
                notifyItemRemoved(position);
                // The rows below are bound again, so their handlers capture their new positions.
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return computeItemType(position);
    }

    /**
     * Chooses the row layout: 1 for the footer, 11 for an entry whose video has a non-empty URL
     * and a non-zero width, 0 for every other entry.
     */
    private int computeItemType(int position) {

        // Checked first because the footer position has no entry in items; with 3 items, position
        // 3 makes 3+1 equal getItemCount() of 4 and returns the footer type before items.get could
        // fail.
        if (position + 1 == getItemCount()) {
            return 1;
        } else if (items.get(position).getVideo() != null &&
                !TextUtils.isEmpty(items.get(position).getVideo().getUrl()) &&
                items.get(position).getVideo().getWidth() != 0){
            // A zero width is excluded because VideoViewHolder.bindVideo divides the height by the
            // width to size the player area; such entries fall back to the plain post layout.
            return 11;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the entry count for the trailing footer, so an empty list still shows one
        // footer row.
        return items.size() + 1;
    }

    /**
     * Empties the caller's list too, since items is the same list object, then redraws everything.
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The position argument is one past the insert index: addData(list, 5) inserts at index 4 and
     * announces list.size() new rows starting there.
     */
    public void addData(List<PaiRecommendEntity.DataEntity.ListEntity> list, int position) {
        items.addAll(position - 1, list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gives a post row, 11 a video row, and anything else, which in practice is
        // the footer type 1, gives a footer row.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_newforumsquare, parent, false);
            // Lets the AutoLayout library rescale the inflated post row; the video row does the
            // same inside its holder constructor.
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new PostViewHolder(view);
        } else if (viewType == 11) {
            View view = inflater.inflate(R.layout.item_pai_recommend_video, parent, false);
            holder = new VideoViewHolder(view);
        } else {

            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed, leaving the row partly bound
        // instead of crashing the list, for example when a video entry has no attachments.
        try {

            if (holder instanceof PostViewHolder) {

                LogUtil.logError("reply", "start itemviewholder");
                final PostViewHolder pHolder = (PostViewHolder) holder;

                //具体展示
                final PaiRecommendEntity.DataEntity.ListEntity item = items.get(position);


                // The first row hides its top divider so the list does not start with a separator
                // line.
                if (position == 0) {
                    pHolder.divider.setVisibility(View.GONE);
                } else {
                    pHolder.divider.setVisibility(View.VISIBLE);
                }

                //显示本自媒体是不是 VIP
                if (item.getVip() == 1) { //VIP
                    pHolder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    pHolder.vipIcon.setVisibility(View.GONE);
                }

                // Prefixing with an empty string turns a null avatar into the text "null" rather
                // than passing null to Uri.parse.
                ImageUtil.setImageUri(pHolder.avatarView, Uri.parse("" + item.getAvatar()));

                pHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent =new Intent(context,PersonHomeActivity.class);
                        intent.putExtra("uid",""+item.getUser_id());

                        context.startActivity(intent);


                    }
                });


                // Tapping anywhere on the row opens the detail screen for this entry, passing its
                // id and the bind-time position.
                pHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPostDetail("" + item.getId(), position);
                    }
                });
                pHolder.nameView.setText("" + item.getNickname());

                //更多操作的按钮
                pHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the text currently shown in the expandable view, so the menu's
                        // copy action copies what the user sees, not the raw content with tags.
                        showUserMenu(pHolder.expandableText.getText().toString(), item.getId(), item.getUser_id(), position, item.getNickname());
                    }
                });

                try {
                    item.getGender();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Shows level, group and gender badges from the entry's fields; the video branch
                // makes the same call.
                pHolder.levelLayout.setPlainLevel(item.getU_level(),item.getLv_name(),item.getGender(), item.getIs_join_meet(),item.getGroup_name(),item.getGroup_color());

                pHolder.timeView.setText("" + item.getCreated_at());

                if (StringUtils.isEmpty(item.getReason())) {
                    pHolder.reasonView.setVisibility(View.GONE);
                } else {
                    pHolder.reasonView.setVisibility(View.VISIBLE);
                    pHolder.reasonView.setText("" + item.getReason());
                }

                if (StringUtils.isEmpty(item.getContent())) {
                    pHolder.expandableText.setVisibility(View.GONE);
                } else {
                    pHolder.expandableText.setVisibility(View.VISIBLE);
                    // The expanded state is keyed by adapter position in expandedStates, so a
                    // recycled holder shows this row's expansion, not the previous row's.
                    pHolder.expandableText.setText(RichTextUtils.buildTopicSpannable(context, pHolder.contentView, item.getContent(), item.getTags(),item.getModule_from(),item.getUser_id()), expandedStates, position);
                }

                //长按监听
                pHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        v.setTag("");
                        // Long press offers the displayed text in a copy dialog and returns true
                        // so the normal click that opens the detail screen does not also fire.
                        new ItemLongClickDialog(context, pHolder.expandableText.getText().toString()).show();
                        return true;
                    }
                });

                //根据 ID 打开
                pHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openPostDetail("" + item.getId(), position);
                    }
                });

                // Lays out the photo attachments in a grid; the post row never plays video, so all
                // attachments are shown as images.
                pHolder.photoLayout.setData(item.getAttaches(), true,context);

                //显示地址信息 -- 附近动态
                if (StringUtils.isEmpty(item.getAddress())) {
                    pHolder.addressLayout.setVisibility(View.GONE);
                } else {
                    pHolder.addressLayout.setVisibility(View.VISIBLE);
                    // Distance is shown before the address, for example "1.2km Some Street" when
                    // getNear_distance returns "1.2km".
                    pHolder.addressView.setText(item.getNear_distance() + " " + item.getAddress());

                    pHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                            intent.putExtra("side_id", item.getId());
                            intent.putExtra("address", "" + item.getAddress());
                            context.startActivity(intent);
                        }
                    });
                }

                //点击分享按钮弹出菜单
                pHolder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts use showPostMenu, which builds a fresh share dialog on each tap;
                        // video rows reuse the shared shareDialog field instead.
                        showPostMenu(position);
                    }
                });



                //点赞
                if (item.getIs_liked() == 0) {
                    //未赞
                    pHolder.likeIcon.setImageResource(R.mipmap.icon_pai_zan);
                }else if (item.getIs_liked() == 1){
                    //已赞
                    pHolder.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),ContextCompat.getColor(context,R.color.color_pai_zan_tint)));
                }

                // The click only plays the animation and flips the icon; the server request is
                // sent once the animation ends, and the model changes only when that request
                // succeeds.
                pHolder.likeOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            // Disabled at once so a second tap during the animation cannot start a
                            // second animation and request for the same row.
                            pHolder.likeOperation.setClickable(false);
                            AnimatorSet likeAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                            likeAnim.setTarget(pHolder.likeIcon);
                            likeAnim.start();
                            likeAnim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The icon is set to the opposite of the current model state
                                    // as an immediate preview: an item with is_liked 1 shows the
                                    // unliked icon and one with 0 shows the tinted liked icon.
                                    if (item.getIs_liked() == 1) {
                                        pHolder.likeIcon.setImageResource(R.mipmap.icon_pai_zan);
                                    } else if (item.getIs_liked() == 0) {
                                        pHolder.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),ContextCompat.getColor(context,R.color.color_pai_zan_tint)));
                                    }
                                    pHolder.likeOperation.setClickable(true);
                                    // If the request fails, likePost still notifies this row in
                                    // onAfter, so the rebind restores the icon from the unchanged
                                    // is_liked value.
                                    likePost("" + item.getId(), position, pHolder.likeOperation);
                                }
                            });

                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

                pHolder.commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            // Logged-in users reach the reply dialog only when
                            // DensityUtil.checkAccess(context, 3) allows it; otherwise the tap
                            // does nothing here.
                            if (DensityUtil.checkAccess(context, 3))
                                new ReplyView().show(fragmentManager, position, item.getId(), 0,pHolder.commentView.getWindowToken());
                        }else{
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                //点赞and评论

                int likeNum = 0;
                try {
                   // A null likes list throws here and is caught, so likeNum stays 0 and the like
                   // strip is hidden.
                   likeNum = item.getLikes().size();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reset before filling because the holder may be recycled from a row that had
                // likes showing.
                pHolder.likeLayout.setVisibility(View.GONE);

                //显示赞过的头像
                for (int i=0; i<pHolder.likeAvatars.length; ++i) {
                    pHolder.likeAvatars[i].setVisibility(View.GONE);
                }

                // The number comes from like_num, not from the list size, so the count can exceed
                // the avatars shown; with like_num 12 and 8 likes returned, it reads 12 beside
                // eight faces.
                pHolder.likeCountView.setText(item.getLike_num() +"");

                pHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiLikeListActivity.class);
                        intent.putExtra("side_id", "" + item.getId());
                        context.startActivity(intent);
                    }
                });
                // The strip is shown whenever the likes list is non-empty, even if like_num is 0.
                if (likeNum == 0) {
                    pHolder.likeLayout.setVisibility(View.GONE);
                } else {
                    pHolder.likeLayout.setVisibility(View.VISIBLE);
                }

                // Shows at most as many avatars as there are slots, eight: with 3 likes slots 0 to
                // 2 are filled; with 11, slots 0 to 7 take the first eight entries of the list.
                if (likeNum <= pHolder.likeAvatars.length) {
                    for (int i=0; i< likeNum; ++i) {
                        pHolder.likeAvatars[i].setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(pHolder.likeAvatars[i], Uri.parse("" + item.getLikes().get(i).getAvatar()));
                    }
                } else {
                    for (int i=0; i< pHolder.likeAvatars.length; ++i) {
                        pHolder.likeAvatars[i].setVisibility(View.VISIBLE);
                        ImageUtil.setImageUri(pHolder.likeAvatars[i], Uri.parse("" + item.getLikes().get(i).getAvatar()));
                    }
                }

                //显示评论的  名字
                int replyNum = 0;
                try {
                    // The total reply count, which may be larger than the replies list; it decides
                    // only whether the total-count link appears.
                    replyNum = item.getReply_num();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // All reply widgets are hidden first so a recycled holder does not keep replies
                // from the row it showed before.
                pHolder.dividerView.setVisibility(View.GONE);
                pHolder.commentLayout.setVisibility(View.GONE);
                pHolder.dividerTwo.setVisibility(View.GONE);
                pHolder.commentCountView.setVisibility(View.GONE);



                LogUtil.logError("reply", "start get rel reply");


                // A null replies list throws here and the outer catch stops the bind, so entries
                // are expected to carry a list, possibly empty.
                int count = item.getReplies().size();
                if (count <= 4) {
                    //不修改
                    displayEntity = item;
                } else if (count > 4) {
                    // More than four replies: a throwaway entity holding only the last four is
                    // built, so the four binders always read indexes 0 to 3.
                    displayEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> tList = new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity>();
                    // Counts i down from 4 to 1 so the newest four keep their order; with count 7
                    // the indexes taken are 3, 4, 5 and 6.
                    for (int i=4; i>0; --i) {
                        tList.add(item.getReplies().get(count- i));
                    }
                    displayEntity.setReplies(tList);
                }

                // All four reply lines start hidden; each bindXxxReply call makes its own line
                // visible again.
                pHolder.commentNameOne.setVisibility(View.GONE);
                pHolder.commentNameTwo.setVisibility(View.GONE);
                pHolder.commentNameThree.setVisibility(View.GONE);
                pHolder.commentNameFour.setVisibility(View.GONE);

                // Switches on the full reply count, so counts above four still bind exactly four
                // lines, read from the trimmed displayEntity.
                switch (count) {
                    case 0:
                        break;
                    case 1:
                        pHolder.dividerView.setVisibility(View.VISIBLE);
                        pHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(pHolder, displayEntity, position);
                        break;
                    case 2:
                        pHolder.dividerView.setVisibility(View.VISIBLE);
                        pHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(pHolder, displayEntity, position);
                        bindSecondReply(pHolder, displayEntity, position);
                        break;

                    case 3:
                        pHolder.dividerView.setVisibility(View.VISIBLE);
                        pHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(pHolder, displayEntity, position);
                        bindSecondReply(pHolder, displayEntity, position);
                        bindThirdReply(pHolder, displayEntity, position);
                        break;
                    case 4:
                        pHolder.dividerView.setVisibility(View.VISIBLE);
                        pHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(pHolder, displayEntity, position);
                        bindSecondReply(pHolder, displayEntity, position);
                        bindThirdReply(pHolder, displayEntity, position);
                        bindFourthReply(pHolder, displayEntity, position);
                        break;
                    // Reached for five or more replies, where displayEntity holds the last four.
                    default:
                        pHolder.dividerView.setVisibility(View.VISIBLE);
                        pHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(pHolder, displayEntity, position);
                        bindSecondReply(pHolder, displayEntity, position);
                        bindThirdReply(pHolder, displayEntity, position);
                        bindFourthReply(pHolder, displayEntity, position);
                }

//                显示总数
                if (replyNum > 4) {
                    // Only when more than four replies exist does the total-count link appear;
                    // tapping it opens the detail screen where all replies are listed.
                    pHolder.dividerTwo.setVisibility(View.VISIBLE);
                    pHolder.commentCountView.setVisibility(View.VISIBLE);
                    pHolder.commentCountView.setText("" + item.getReply_num() + ")");

                    pHolder.commentCountView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPostDetail("" + item.getId(), position);
                        }
                    });
                }
            }
            //视频
            else if (holder instanceof VideoViewHolder) {
                //具体展示
                final VideoEntity video = items.get(position).getVideo();
                // This branch is reached only for rows that computeItemType marked as video, so
                // getVideo is non-null with a URL and a non-zero width.
                final PaiRecommendEntity.DataEntity.ListEntity item = items.get(position);
                final VideoViewHolder moHolder = (VideoViewHolder) holder;
                // The first attachment's URL is used as the cover image, so video entries need at
                // least one attachment; otherwise get(0) throws and the outer catch ends the bind.
                moHolder.bindVideo(video.getUrl(), item.getAttaches().get(0).getUrl(), video.getWidth(), video.getHeight());
                moHolder.divider.setVisibility(View.VISIBLE);

                if (item.getVip() == 1) { //VIP
                    moHolder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    moHolder.vipIcon.setVisibility(View.GONE);
                }

                ImageUtil.setImageUri(moHolder.avatarView, Uri.parse("" + item.getAvatar()));

                moHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(context,PersonHomeActivity.class);
                        intent.putExtra("uid",""+item.getUser_id());
                        context.startActivity(intent);
                    }
                });
                moHolder.belowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "点击下拉展示啦", Toast.LENGTH_SHORT).show();
                    }
                });
                moHolder.nameView.setText("" + item.getNickname());

                try {
                    item.getGender();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (StringUtils.isEmpty(item.getContent())) {
                    moHolder.expandableText.setVisibility(View.GONE);
                } else {
                    moHolder.expandableText.setVisibility(View.VISIBLE);
                    // Video rows build their text with buildLinkSpans rather than the topic
                    // spannable used by post rows, but share the same expandedStates map keyed by
                    // position.
                    moHolder.expandableText.setText(RichTextUtils.buildLinkSpans(context, true, moHolder.contentView, "" + item.getContent(), item.getTags()), expandedStates, position);
                }
                moHolder.levelLayout
                        .setPlainLevel(item.getU_level(),item.getLv_name(),item.getGender(), item.getIs_join_meet(),item.getGroup_name(),item.getGroup_color());

                //更多操作的按钮
                moHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showUserMenu(moHolder.expandableText.getText().toString(), item.getId(), item.getUser_id(),position,item.getNickname());
                    }
                });

                //点赞显示
                if(item.getIs_liked() == 1){
                    moHolder.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),ContextCompat.getColor(context,R.color.color_pai_zan_tint)));
                }else if(item.getIs_liked() == 0 ){
                    moHolder.likeIcon.setImageResource(R.mipmap.icon_pai_zan);
                }
                moHolder.timeView.setText("" + item.getCreated_at());


                if (StringUtils.isEmpty(item.getReason())) {
                    moHolder.reasonView.setVisibility(View.GONE);
                } else {
                    moHolder.reasonView.setVisibility(View.VISIBLE);
                    moHolder.reasonView.setText("" + item.getReason());
                }


                moHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        v.setTag("");
                        new ItemLongClickDialog(context, moHolder.expandableText.getText().toString()).show();
                        return true;
                    }
                });

                //根据 ID 打开
                moHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the text of a video row does something only if itemListener has
                        // been assigned; it forwards the id and bind-time position to that
                        // listener.
                        if (itemListener != null) {
                            itemListener.onItemClick("" + item.getId(), position);
                        }
                    }
                });

                //显示地址信息
                if (StringUtils.isEmpty(item.getAddress())) {
                    moHolder.addressLayout.setVisibility(View.GONE);
                } else {
                    moHolder.addressLayout.setVisibility(View.VISIBLE);
                    moHolder.addressView.setText("" + item.getAddress());

                    moHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                            intent.putExtra("side_id", item.getId());
                            intent.putExtra("address", "" + item.getAddress());
                            context.startActivity(intent);
                        }
                    });
                }

                //分享 复制 举报 删除
                moHolder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the share payload from the entry: title is the nickname followed
                        // by the pai_name string, and null fields become the text "null" through
                        // the empty-string prefix.
                        String id = "" + item.getId();
                        String title = "" + item.getNickname() + "" +
                                context.getString(R.string.pai_name);
                        String details = "" + item.getContent();
                        String url = "" + item.getShare_url();
                        String imageUrl = "" + item.getShare_img();
                        shareDialog.showDialog(id, title,url , details, imageUrl, 1);
                        shareDialog.setReportVisibility(View.VISIBLE);

                        if (UserManager.getInstance().isLogin()
                                && UserManager.getInstance().getUid() == item.getUser_id()) {
                            // Delete is offered only to a logged-in user whose uid equals the
                            // entry's author id; everyone else sees report only.
                            shareDialog.setDeleteVisibility(View.VISIBLE);
                        }else{
                            shareDialog.setDeleteVisibility(View.GONE);
                        }

                //点举报
                shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the shared dialog first, then sends anonymous users to login
                        // and logged-in users to the report screen with this entry's author and
                        // id.
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ReportActivity.class);
                            intent.putExtra("user_id", item.getUser_id());
                            intent.putExtra("belong_type", 2);
                            intent.putExtra("type", 1);
                            intent.putExtra("belong_id", item.getId());
                            context.startActivity(intent);
                        }
                    }
                });
                //点删除
                shareDialog.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion needs a second confirmation; only the OK button of this confirm
                        // dialog starts the delete.
                        final CustomDialog customDialog = new CustomDialog(context);
                        customDialog.showWithButtons("", "", "");

                        customDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (shareDialog != null && shareDialog.isShowing()) {
                                    shareDialog.dismiss();
                                }

                                // Hands the post id and bind-time position to deleteHelper, whose
                                // listener later removes that position from items.
                                deleteHelper.deleteReply(item.getId(), position);
                                customDialog.dismiss();
                            }
                        });

                        customDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });
                    }
                });
                    }
                });




                // Re-enabled on every bind because likePost disables this layout while a request
                // is in flight, and a recycled holder must not stay disabled.
                moHolder.likeOperation.setEnabled(true);
                //点击点赞
                moHolder.likeOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//                        判断登陆，否则跳转到登陆界面
                        if (UserManager.getInstance().isLogin()) {
                            // Mirrors the post row: blocks repeat taps until the animation ends,
                            // then previews the flipped state.
                            moHolder.likeOperation.setClickable(false);

//当赞之后动画
                            AnimatorSet likeAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                            likeAnim.setTarget(moHolder.likeIcon);
                            likeAnim.start();
                            likeAnim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Flips the icon against the current model value before any
                                    // request is made; the model is changed only in likePost when
                                    // the server answers with ret 0.
                                    if( item.getIs_liked() == 1){
                                        moHolder.likeIcon.setImageResource(R.mipmap.icon_pai_zan);
                                    }else if( item.getIs_liked() == 0){
                                        moHolder.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),ContextCompat.getColor(context,R.color.color_pai_zan_tint)));
                                    }
                                    moHolder.likeOperation.setClickable(true);
                                    // Starts the like request after the animation; its onAfter
                                    // rebinds this position, which resets the icon to the model if
                                    // the request failed.
                                    likePost("" + item.getId(), position, moHolder.likeOperation);
                                }
                            });
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

                //点击评论
                moHolder.commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            if (DensityUtil.checkAccess(context, 3))
                                new ReplyView().show(fragmentManager, position, item.getId(), 0, moHolder.commentView.getWindowToken());
                        }else{
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                //赞 总评 and 评论的内容 以及回复的内容


                int likeNum = 0;
                // A null likes list is caught here and counts as zero likes, which hides the
                // strip.
                try {
                    likeNum = item.getLikes().size();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                moHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiLikeListActivity.class);

                        intent.putExtra("side_id", "" + item.getId());
                        context.startActivity(intent);
                    }
                });

                // Every avatar and the strip start hidden so a recycled holder shows only this
                // row's likers.
                moHolder.likeLayout.setVisibility(View.GONE);
                //点赞的头像
                moHolder.likeAvatarOne.setVisibility(View.GONE);
                moHolder.likeAvatarTwo.setVisibility(View.GONE);
                moHolder.likeAvatarThree.setVisibility(View.GONE);
                moHolder.likeAvatarFour.setVisibility(View.GONE);
                moHolder.likeAvatarFive.setVisibility(View.GONE);
                moHolder.likeAvatarSix.setVisibility(View.GONE);
                moHolder.likeAvatarSeven.setVisibility(View.GONE);
                moHolder.likeAvatarEight.setVisibility(View.GONE);
                //点赞的个数
                moHolder.likeCountView.setText(item.getLike_num() +"");


                // Each case shows and fills the first likeNum avatars; counts of eight or more
                // fall to the default case, which fills all eight from the first eight entries.
                switch (likeNum){
                    case 0:
                        moHolder.likeLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        moHolder.likeLayout.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarOne.setVisibility(View.VISIBLE);
                        // Cases 1 to 3 load avatars through ImageUtil, while cases 4 and above set
                        // the URI on the view directly.
                        ImageUtil.setImageUri(moHolder.likeAvatarOne, Uri.parse("" + item.getLikes().get(0).getAvatar()));;
                        break;
                    case 2:
                        moHolder.likeLayout.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarOne.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarTwo.setVisibility(View.VISIBLE);

                        ImageUtil.setImageUri(moHolder.likeAvatarOne, Uri.parse("" + item.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(moHolder.likeAvatarTwo, Uri.parse("" + item.getLikes().get(1).getAvatar()));;
                        break;

                    case 3:
                        moHolder.likeLayout.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarOne.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarTwo.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarThree.setVisibility(View.VISIBLE);

                        ImageUtil.setImageUri(moHolder.likeAvatarOne, Uri.parse("" + item.getLikes().get(0).getAvatar()));
                        ImageUtil.setImageUri(moHolder.likeAvatarTwo, Uri.parse("" + item.getLikes().get(1).getAvatar()));;
                        ImageUtil.setImageUri(moHolder.likeAvatarThree, Uri.parse("" + item.getLikes().get(2).getAvatar()));;

                        break;

                    case 4:
                        moHolder.likeLayout.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarOne.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarTwo.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarThree.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFour.setVisibility(View.VISIBLE);
//                        网络图片
                        moHolder.likeAvatarOne.setImageURI(Uri.parse(""+item.getLikes().get(0).getAvatar()));
                        moHolder.likeAvatarTwo.setImageURI(Uri.parse(""+item.getLikes().get(1).getAvatar()));
                        moHolder.likeAvatarThree.setImageURI(Uri.parse(""+item.getLikes().get(2).getAvatar()));
                        moHolder.likeAvatarFour.setImageURI(Uri.parse(""+item.getLikes().get(3).getAvatar()));

                        break;

                    case 5:
                        moHolder.likeLayout.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarOne.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarTwo.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarThree.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFour.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFive.setVisibility(View.VISIBLE);

                        moHolder.likeAvatarOne.setImageURI(Uri.parse(""+item.getLikes().get(0).getAvatar()));
                        moHolder.likeAvatarTwo.setImageURI(Uri.parse(""+item.getLikes().get(1).getAvatar()));
                        moHolder.likeAvatarThree.setImageURI(Uri.parse(""+item.getLikes().get(2).getAvatar()));
                        moHolder.likeAvatarFour.setImageURI(Uri.parse(""+item.getLikes().get(3).getAvatar()));
                        moHolder.likeAvatarFive.setImageURI(Uri.parse(""+item.getLikes().get(4).getAvatar()));

                        break;

                    case 6:
                        moHolder.likeLayout.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarOne.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarTwo.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarThree.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFour.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFive.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarSix.setVisibility(View.VISIBLE);

                        moHolder.likeAvatarOne.setImageURI(Uri.parse(""+item.getLikes().get(0).getAvatar()));
                        moHolder.likeAvatarTwo.setImageURI(Uri.parse(""+item.getLikes().get(1).getAvatar()));
                        moHolder.likeAvatarThree.setImageURI(Uri.parse(""+item.getLikes().get(2).getAvatar()));
                        moHolder.likeAvatarFour.setImageURI(Uri.parse(""+item.getLikes().get(3).getAvatar()));
                        moHolder.likeAvatarFive.setImageURI(Uri.parse(""+item.getLikes().get(4).getAvatar()));
                        moHolder.likeAvatarSix.setImageURI(Uri.parse(""+item.getLikes().get(5).getAvatar()));

                        break;
                    case 7:
                        moHolder.likeLayout.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarOne.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarTwo.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarThree.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFour.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFive.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarSix.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarSeven.setVisibility(View.VISIBLE);

                        moHolder.likeAvatarOne.setImageURI(Uri.parse(""+item.getLikes().get(0).getAvatar()));
                        moHolder.likeAvatarTwo.setImageURI(Uri.parse(""+item.getLikes().get(1).getAvatar()));
                        moHolder.likeAvatarThree.setImageURI(Uri.parse(""+item.getLikes().get(2).getAvatar()));
                        moHolder.likeAvatarFour.setImageURI(Uri.parse(""+item.getLikes().get(3).getAvatar()));
                        moHolder.likeAvatarFive.setImageURI(Uri.parse(""+item.getLikes().get(4).getAvatar()));
                        moHolder.likeAvatarSix.setImageURI(Uri.parse(""+item.getLikes().get(5).getAvatar()));
                        moHolder.likeAvatarSeven.setImageURI(Uri.parse(""+item.getLikes().get(6).getAvatar()));

                        break;
                    // With 15 likes the eight slots show entries 0 to 7 while the count text still
                    // shows like_num.
                    default:
                        moHolder.likeLayout.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarOne.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarTwo.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarThree.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFour.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarFive.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarSix.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarSeven.setVisibility(View.VISIBLE);
                        moHolder.likeAvatarEight.setVisibility(View.VISIBLE);

                        moHolder.likeAvatarOne.setImageURI(Uri.parse(""+item.getLikes().get(0).getAvatar()));
                        moHolder.likeAvatarTwo.setImageURI(Uri.parse(""+item.getLikes().get(1).getAvatar()));
                        moHolder.likeAvatarThree.setImageURI(Uri.parse(""+item.getLikes().get(2).getAvatar()));
                        moHolder.likeAvatarFour.setImageURI(Uri.parse(""+item.getLikes().get(3).getAvatar()));
                        moHolder.likeAvatarFive.setImageURI(Uri.parse(""+item.getLikes().get(4).getAvatar()));
                        moHolder.likeAvatarSix.setImageURI(Uri.parse(""+item.getLikes().get(5).getAvatar()));
                        moHolder.likeAvatarSeven.setImageURI(Uri.parse(""+item.getLikes().get(6).getAvatar()));
                        moHolder.likeAvatarEight.setImageURI(Uri.parse(""+item.getLikes().get(7).getAvatar()));


                }


                //显示评论的  名字
                int replyNum = 0;
                try {
                    // Same handling as the post row: replyNum is the server total, used only to
                    // decide on the total-count link.
                    replyNum = item.getReply_num();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                moHolder.dividerView.setVisibility(View.GONE);
                moHolder.commentLayout.setVisibility(View.GONE);
                moHolder.dividerTwo.setVisibility(View.GONE);
                moHolder.commentCountView.setVisibility(View.GONE);



                // Trims to the newest four replies exactly as in the post branch, writing the
                // result into the shared displayEntity field.
                int count = item.getReplies().size();
                if (count <= 4) {
                    //不修改
                    displayEntity = item;
                } else if (count > 4) {
                    displayEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> tList = new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity>();
                    // With count 6 this picks indexes 2, 3, 4 and 5 in that order.
                    for (int i=4; i>0; --i) {
                        tList.add(item.getReplies().get(count- i));
                    }
                    displayEntity.setReplies(tList);
                }

                moHolder.commentNameOne.setVisibility(View.GONE);
                moHolder.commentNameTwo.setVisibility(View.GONE);
                moHolder.commentNameThree.setVisibility(View.GONE);
                moHolder.commentNameFour.setVisibility(View.GONE);




                // The video row has its own overloads of the reply binders taking a
                // VideoViewHolder, chosen here by the holder's static type.
                switch (count) {
                    case 0:
                        break;
                    case 1:
                        moHolder.dividerView.setVisibility(View.VISIBLE);
                        moHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(moHolder, displayEntity, position);
                        break;
                    case 2:
                        moHolder.dividerView.setVisibility(View.VISIBLE);
                        moHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(moHolder, displayEntity, position);
                        bindSecondReply(moHolder, displayEntity, position);
                        break;

                    case 3:
                        moHolder.dividerView.setVisibility(View.VISIBLE);
                        moHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(moHolder, displayEntity, position);
                        bindSecondReply(moHolder, displayEntity, position);
                        bindThirdReply(moHolder, displayEntity, position);
                        break;
                    case 4:
                        moHolder.dividerView.setVisibility(View.VISIBLE);
                        moHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(moHolder, displayEntity, position);
                        bindSecondReply(moHolder, displayEntity, position);
                        bindThirdReply(moHolder, displayEntity, position);
                        bindFourthReply(moHolder, displayEntity, position);
                        break;
                    default:
                        moHolder.dividerView.setVisibility(View.VISIBLE);
                        moHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(moHolder, displayEntity, position);
                        bindSecondReply(moHolder, displayEntity, position);
                        bindThirdReply(moHolder, displayEntity, position);
                        bindFourthReply(moHolder, displayEntity, position);
                        break;
                }

                // Shown only above four replies, matching how many reply lines fit in the row.
                if (replyNum > 4) {
                    moHolder.dividerTwo.setVisibility(View.VISIBLE);
                    moHolder.commentCountView.setVisibility(View.VISIBLE);
                    moHolder.commentCountView.setText("" + item.getReply_num() + ")");

                    moHolder.commentCountView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPostDetail("" + item.getId(), position);
                        }
                    });
                }

                //具体的子项目（短视项目）

                moHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the outer row opens the detail screen with the entry id as the
                        // only extra, unlike openPostDetail, which also passes the position.
                        Intent intent = new Intent(context,PaiDetailActivity.class);
                        intent.putExtra("",""+item.getId());
                        context.startActivity(intent);
                    }
                });


            } else {
                // Footer layouts: state 1 shows the spinner, 2 the no-more text, 3 the
                // tap-to-retry text; any other value leaves the views as they were.
                switch (footerState) {
                    case 1:
                        ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).againView.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).againView.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).noMoreView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).againView.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                        break;
                }
                ((FooterViewHolder) holder).againView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts message 1 to the handler given to the constructor; what a retry
                        // does is decided by whoever handles that message.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } catch (Exception ex) {
            // Swallows any bind failure, including index errors from a stale position, so one bad
            // entry does not stop the list from drawing.
            ex.printStackTrace();
        }
    }

    //    分享以及复制
    private void showPostMenu(final int position) {
        // Reads the entry at call time, so position must still refer to the tapped row; removals
        // elsewhere without a rebind would shift it.
        final PaiRecommendEntity.DataEntity.ListEntity item = items.get(position);
        //具体详情的点击事件，弹出分享
        String id = "" + item.getId();
        String title = "" + item.getNickname() + "" +
                context.getString(R.string.pai_name);
        String details = "" + item.getContent();
        String url = "" + item.getShare_url();
        String imageUrl = "" + item.getShare_img();

            // A new dialog per tap, so the report and delete handlers below capture only this
            // entry and position.
            final ShareDialog dialog = new ShareDialog(context);
            dialog.showDialog(id, title, url, details, imageUrl, 1);
            dialog.setReportVisibility(View.VISIBLE);
            dialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", item.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", item.getId());
                        context.startActivity(intent);
                    }
                }
            });
            // Delete shows only for the logged-in author; the handler below is wired either way
            // but is reachable only when the layout is visible.
            if (UserManager.getInstance().isLogin()
                    && UserManager.getInstance().getUid() == item.getUser_id()) {
                dialog.setDeleteVisibility(View.VISIBLE);
            } else {
                dialog.setDeleteVisibility(View.GONE);

            }

            // The delete path asks for confirmation, then dismisses the share dialog and passes
            // the post id and position to deleteHelper.
            dialog.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomDialog customDialog = new CustomDialog(context);
                    customDialog.showWithButtons("", "", "");

                    customDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // deleteHelper's listener, set in initDeleteCallback, removes this
                            // position from items once the server reports success.
                            deleteHelper.deleteReply(item.getId(), position);
                            customDialog.dismiss();
                        }
                    });

                    customDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                }
            });

    }

    /**
     * Consulted only by the video row's text click; nothing here assigns it, so it stays null
     * unless the owner sets it.
     */
    ItemClickListener itemListener;

    /**
     * Stores the footer mode and rebinds only the last position, the footer, so the items above
     * are not redrawn.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Returns the adapter's own set rather than a copy, so changes the caller makes are seen here
     * too.
     */
    public Set<ListTextureVideoView> getVideoViews() {
        return videoViews;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    //更多 中的弹出视图
    private void showUserMenu(final String content, final int postId, final int userId, final int position, final String nickname) {

            // A new menu dialog per tap, stored in the field so each listener method can dismiss
            // it after acting.
            menuDialog = new PaiItemDialog(context);
            boolean isPublisher = false;
            if (userId == UserManager.getInstance().getUid()) {
                isPublisher = true;
            }

            // Options depend on whether the current user wrote the post and on the app's admin
            // flag; the listener methods below run only for the options the dialog offers.
            menuDialog.setOptions(isPublisher, MyApplication.getInstance().getIsAdmin(),
                new PaiItemDialog.PaiItemListener() {
                @Override
                public void onManage() {
                    String base;
                    base = ApiUrls.baseUrl + "";
                    // The management page URL is ApiUrls.baseUrl with the post id appended; for id
                    // 42 it ends in 42.
                    String url = base + postId;

                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    menuDialog.dismiss();
                }

                @Override
                public void onCopy() {
                    //实现复制
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text passed in from the row, which is the displayed, possibly
                    // rich, text turned back into a plain string.
                    ClipData clip = ClipData.newPlainText("onItemLongClick", content);

                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    menuDialog.dismiss();
                }

                @Override
                public void onBlacklist() {
                    //加入黑名单
                    if (!UserManager.getInstance().isLogin()) {
                        // Blacklisting needs a logged-in user; anonymous users are sent to login
                        // and the menu closes.
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        menuDialog.dismiss();
                        return;
                    }
                    // Users cannot blacklist themselves; the check compares the post author with
                    // the current uid.
                    if (userId == UserManager.getInstance().getUid()) {
                        Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                        menuDialog.dismiss();
                        return;
                    }

                    // Built once and reused; its button handlers are replaced on each call so they
                    // capture this user id and nickname.
                    if (blacklistDialog == null) {
                        blacklistDialog = new BlackListDialog(context);
                    }
                    blacklistDialog.showWithButtons(nickname, "", "");
                    blacklistDialog.getOkButton().setOnClickListener(
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //黑名单
                            blacklistDialog.dismiss();
                            // Sends the blacklist request, then removes the user's posts from the
                            // list at once without waiting for the server answer.
                            addToBlacklist(String.valueOf(userId));

                            // Stepping i back after each removal re-checks the entry that shifted
                            // into the same index, so consecutive posts by that user are all
                            // removed.
                            for (int i=0; i< items.size(); ++i) {
                                if (items.get(i).getUser_id() == userId) {
                                    items.remove(i);
                                    i--;
                                }
                            }

                            // A full redraw is used because removals can be scattered across many
                            // positions.
                            notifyDataSetChanged();
                        }
                    });
                    blacklistDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            blacklistDialog.dismiss();
                        }
                    });

                    // The menu closes before the blacklist confirm dialog appears, so the two are
                    // never on screen together.
                    menuDialog.dismiss();
                    blacklistDialog.show();
                }

                @Override
                public void onDelete() {
                    // Only the post's own delete path, offered through this menu, uses deletePost
                    // and deleteApi; share-dialog deletes go through deleteHelper.
                    final CustomDialog customDialog = new CustomDialog(context);
                    customDialog.showWithButtons("", "", "");

                    customDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuDialog.dismiss();
                            // deletePost removes matching entries by id, not by position, so it
                            // does not depend on the captured position still being valid.
                            deletePost(postId);
                            customDialog.dismiss();
                        }
                    });

                    customDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onReport() {
                    //举报
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else if (userId == UserManager.getInstance().getUid()){
                        Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", userId);
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", postId);
                        menuDialog.dismiss();
                        context.startActivity(intent);
                    }
                }
            });

            menuDialog.show();
    }

    /**
     * Sends one like-toggle request for the post and updates the model only on a successful
     * answer; the layout is disabled while the request runs.
     */
    private void likePost(String topicId, final int position, final LinearLayout likeLayout) {
            likeApi.likeSide(topicId, 2, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleLikeResult(response);
                }

                @Override
                public void onBefore(com.squareup.okhttp.Request request) {
                    super.onBefore(request);
                    // Disabled before sending, so repeat taps during the request cannot queue a
                    // second toggle for the same post.
                    likeLayout.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Runs after success or failure, rebinding the row from the model and
                    // re-enabling the layout; on failure the model is unchanged, so the preview
                    // icon reverts.
                    notifyItemChanged(position);
                    likeLayout.setEnabled(true);
                }

                // Ret 0 means success; the new state is the opposite of the stored one, so a post
                // with is_liked 0 becomes 1 and gains one like.
                public void handleLikeResult(SimpleReplyEntity result) {
                    super.onSuccess(result);
                    if (result.getRet() == 0) {
//                        处理点赞赞同数
                        if( items.get(position).getIs_liked() == 0){
                            updateLikeState(position ,1);


                        }else if( items.get(position).getIs_liked() == 1){
                            updateLikeState(position ,0);
                        }

                    }
                }
            });
    }


    /**
     * Keeps is_liked, like_num and the likes list in step: liking adds the current user at the
     * front and adds one; unliking subtracts one and removes the current user's entry.
     */
    public void updateLikeState(int position,int is_liked){
        items.get(position).setIs_liked(is_liked);
        int  num = items.get(position).getLike_num();
        if(is_liked == 1){

            // Builds the current user's entry from UserManager so the avatar strip shows the user
            // at once, without reloading the post.
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likesEntity = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likesEntity.setUser_id(UserManager.getInstance().getUid());
            likesEntity.setAvatar(UserManager.getInstance().getFaceUrl());

            // Entries may arrive with no likes list; one is created so the add below has somewhere
            // to go.
            if(items.get(position).getLikes() == null){
                List<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> mylist = new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity>();
                items.get(position).setLikes( mylist);

            }

           // Inserted at index 0 so the new liker appears as the first avatar; a like_num of 3
           // becomes 4.
           items.get(position).getLikes().add(0, likesEntity);
            items.get(position).setLike_num(num+1);

        }else if(is_liked == 0){
            // The count drops even if the current user is not found in the list, for example when
            // the server returned only part of the likers.
            items.get(position).setLike_num(num-1);
            for(int i=0 ; i<  items.get(position).getLikes().size(); i++){
                if(items.get(position).getLikes().get(i).getUser_id() ==UserManager.getInstance().getUid()){
                    items.get(position).getLikes().remove(i);
                  // Only the first entry with the current uid is removed, then the method returns.
                  return;
                }

            }

        }
    }
    /**
     * The id goes in as a string extra and the position as an int extra, so the detail screen can
     * refer back to the row.
     */
    private void openPostDetail(String url, int position) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("", url);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Only the removed row is announced, so rows below keep handlers that captured their old
     * positions until they are rebound.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Called by the bus registered in the constructor; only replies with source 0 are applied, by
     * appending to the entry's replies, adding one to reply_num and rebinding that row.
     */
    public void onEventMainThread(ReplyItem replyItem) {

        if (replyItem.getSource() == 0) {
            items.get(replyItem.getPosition()).getReplies().add(replyItem.getReply());
            int num = items.get(replyItem.getPosition()).getReply_num() + 1;
            items.get(replyItem.getPosition()).setReply_num(num);

            notifyItemChanged(replyItem.getPosition());
        }
    }

    /**
     * replyIndex is the index in the entry's full replies list, not in the four shown lines, so
     * removing it removes the reply the user pressed.
     */
    private void deleteReply(final int replyId, final int position, final PaiReplyDialog dialog,
                             final int replyIndex) {
        final ForumApi<SimpleReplyEntity> api = new ForumApi<>();

        api.deleteSideReply(replyId, new ResultCallback2<com.mirovel.forum.entity.SimpleReplyEntity>() {
            @Override
            public void onSuccess(com.mirovel.forum.entity.SimpleReplyEntity response) {
                handleDeleteResult(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The reply dialog closes after the request ends, whether it succeeded or failed.
                dialog.dismiss();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }

            public void handleDeleteResult(com.mirovel.forum.entity.SimpleReplyEntity result) {
                super.onSuccess(result);

                // On ret 0 the reply is removed locally and reply_num drops by one, so a post with
                // 6 replies then shows 5 and, with the trim, still shows four lines.
                if (result.getRet() == 0) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    // Uses the replyIndex worked out in the binders; with 7 replies, the first
                    // shown line maps to index 3.
                    items.get(position).getReplies().remove(replyIndex);
                    items.get(position).setReply_num(
                            items.get(position).getReply_num() - 1);
                    notifyItemChanged(position);
                }
            }
        });
    }

    //    一个嵌套ViewHolders
    private static class PostViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept as a field so handlers can refer to the row's root view; it is the same view passed
         * to super.
         */
        View itemView;

        View divider;
        SimpleDraweeView avatarView;
        ImageView vipIcon;
        ImageView belowIcon;
        TextView nameView;
        UserLevelLayout levelLayout;

        TextView timeView;
        TextView reasonView;
        TextView contentView;
        ExpandableTextview expandableText;

        LinearLayout moreLayout;
        AutoSudokuLinearLayout photoLayout;

        LinearLayout addressLayout;
        TextView addressView;

        ImageView likeIcon;
        TextView shareView;
        TextView commentView;

        LinearLayout likeOperation;

        LinearLayout likeLayout;
        /**
         * Eight slots, which caps the like avatars a post row can show; onBindViewHolder loops
         * over this array.
         */
        SimpleDraweeView[] likeAvatars;
        TextView likeCountView;

        View dividerView;

        LinearLayout commentLayout;
        TextView commentNameOne;
        TextView commentNameTwo;
        TextView commentNameThree;
        TextView commentNameFour;

        View dividerTwo;
        TextView commentCountView;

        /**
         * Looks up every child view once so binds do not search the layout again; the ids come
         * from item_pai_newforumsquare.
         */
        public PostViewHolder(View itemView) {
            super(itemView);
            this.likeAvatars = new SimpleDraweeView[8];

            this.itemView = itemView;

            divider = itemView.findViewById(R.id.view_divider);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            belowIcon = (ImageView) itemView.findViewById(R.id.imv_below);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
            contentView = (TextView) itemView.findViewById(R.id.expandable_text);
            expandableText = (ExpandableTextview) itemView.findViewById(R.id.expand_text_view);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_pai_more);
            photoLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            likeIcon = (ImageView) itemView.findViewById(R.id.img_zan);
            shareView = (TextView) itemView.findViewById(R.id.tv_share);
            commentView = (TextView) itemView.findViewById(R.id.tv_pinglun);
            likeOperation = (LinearLayout) itemView.findViewById(R.id.ll_zan_operation);

            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);

            likeAvatars[0] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_one);
            likeAvatars[1] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_two);
            likeAvatars[2] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_three);
            likeAvatars[3] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_four);
            likeAvatars[4] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_five);
            likeAvatars[5] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_six);
            likeAvatars[6] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_seven);
            likeAvatars[7] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_eight);

            likeCountView = (TextView) itemView.findViewById(R.id.tv_zan_num);
            dividerView = itemView.findViewById(R.id.divier);

            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            commentNameOne = (TextView) itemView.findViewById(R.id.tv_pinglun_name_one);
            commentNameTwo = (TextView) itemView.findViewById(R.id.tv_pinglun_name_two);
            commentNameThree = (TextView) itemView.findViewById(R.id.tv_pinglun_name_three);
            commentNameFour = (TextView) itemView.findViewById(R.id.tv_pinglun_name_four);

            dividerTwo = itemView.findViewById(R.id.divier2);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
        }
    }

    //底部的监听更新
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * One of three footer children whose visibility onBindViewHolder toggles according to
         * footerState.
         */
        TextView noMoreView;
        TextView againView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);

            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Not static, unlike the other holders, because bindVideo uses the adapter's context and its
     * loadImage and buildImageUri methods.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {

        private String cachedTag = "";

        View divider;

        RelativeLayout rootLayout;

        SimpleDraweeView avatarView;
        ImageView vipIcon;
        ImageView belowIcon;

        TextView nameView;
        UserLevelLayout levelLayout;
        LinearLayout moreLayout;

        TextView timeView;
        TextView reasonView;

        ExpandableTextview expandableText;
        TextView contentView;

        LinearLayout addressLayout;
        TextView addressView;

        ImageView likeIcon;
        TextView shareView;
        LinearLayout likeOperation;
        TextView commentView;

        LinearLayout likeLayout;
        SimpleDraweeView likeAvatarOne;
        SimpleDraweeView likeAvatarTwo;
        SimpleDraweeView likeAvatarThree;
        SimpleDraweeView likeAvatarFour;
        SimpleDraweeView likeAvatarFive;
        SimpleDraweeView likeAvatarSix;
        SimpleDraweeView likeAvatarSeven;
        SimpleDraweeView likeAvatarEight;
        TextView likeCountView;

        View dividerView;

        LinearLayout commentLayout;
        TextView commentNameOne;
        TextView commentNameTwo;
        TextView commentNameThree;
        TextView commentNameFour;

        View dividerTwo;
        TextView commentCountView;
        /**
         * Cover image shown before playback; bindVideo makes it visible and gives it a click
         * listener that starts the video.
         */
        SimpleDraweeView coverView;
        ImageView playIcon;
        RelativeLayout videoLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);

            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            belowIcon = (ImageView) itemView.findViewById(R.id.imv_below);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_pai_more);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
            expandableText = (ExpandableTextview) itemView.findViewById(R.id.expand_text_view);
            contentView = (TextView) itemView.findViewById(R.id.expandable_text);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            likeIcon = (ImageView) itemView.findViewById(R.id.img_zan);
            shareView = (TextView) itemView.findViewById(R.id.tv_share);

            likeOperation = (LinearLayout) itemView.findViewById(R.id.ll_zan_operation);
            commentView = (TextView) itemView.findViewById(R.id.tv_pinglun);

            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            likeAvatarOne = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_one);
            likeAvatarTwo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_two);
            likeAvatarThree = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_three);
            likeAvatarFour = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_four);
            likeAvatarFive = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_five);
            likeAvatarSix = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_six);
            likeAvatarSeven = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_seven);
            likeAvatarEight = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_eight);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_zan_num);
            dividerView = itemView.findViewById(R.id.divier);

            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            commentNameOne = (TextView) itemView.findViewById(R.id.tv_pinglun_name_one);
            commentNameTwo = (TextView) itemView.findViewById(R.id.tv_pinglun_name_two);
            commentNameThree = (TextView) itemView.findViewById(R.id.tv_pinglun_name_three);
            commentNameFour = (TextView) itemView.findViewById(R.id.tv_pinglun_name_four);
            dividerTwo = itemView.findViewById(R.id.divier2);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_pinglun_num);

            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video);
        }

        /**
         * Sizes the video area to keep the source aspect ratio at one of two fixed widths, loads
         * the cover, and makes the cover and play icon visible with a click listener.
         */
        public void bindVideo(String url, String coverUrl, int width, int height) {
            AutoLinearLayout.LayoutParams lp = (AutoLinearLayout.LayoutParams) videoLayout.getLayoutParams();

            // Landscape videos use the long width; square and portrait ones use the small width.
            // For 1280x720 and a long width of 600, the height is 720/1280*600, which is 337.
            if (width > height) {
                lp.width = (int) DensityUtil.getDimen(R.dimen.list_video_long_width);
                lp.height = (int) ((float) height / width * lp.width);
            } else {
                lp.width = (int) DensityUtil.getDimen(R.dimen.list_video_small_width);
                lp.height = (int) ((float) height / width * lp.width);
            }
            LogUtil.logVerbose("lp width===>" + lp.width + "lp height====>" + lp.height);
            videoLayout.setLayoutParams(lp);

            // The cover goes through loadImage, so it is decoded at no more than 500 by 500
            // whatever its real size.
            loadImage(coverView, coverUrl);

            coverView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // The listener receives the URL, cover and size, so the player can use the same aspect
            // ratio.
            coverView.setOnClickListener(new VideoClickListener(context, url, coverUrl,
                    width, height));
        }

    }

    /**
     * Turns an image URL into the Uri handed to the image pipeline, with two special cases checked
     * in order.
     */
    private Uri buildImageUri(String url) {
        // Paths under /storage/ are treated as local files and rewritten into a file Uri built
        // from the package name and ImageUtil.encodeHash of the path.
        if (url.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName()
                    + "/" + ImageUtil.encodeHash(url));
        }

        // Any URL containing .gif gets /format/jpg appended, so a still image is requested instead
        // of the animation.
        if (url.contains(".gif")) {
            return Uri.parse(url + "/format/jpg");
        }

        return Uri.parse("" + url);
    }

    //    第一条评论
    private void bindFirstReply(final PostViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity item, final int position) {
        // Reads index 0 of the entry passed in, which is displayEntity: for seven replies that is
        // the trimmed list, whose index 0 holds full index 3.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies = item.getReplies().get(0);
        final TextView view = holder.commentNameOne;
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(replies.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getContent(),replies.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getReply_nickname(), replies.getContent(),replies.getUser_id(),replies.getReply_user_id());
        }

        //回复评论
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAccess(context, 3))
                        new ReplyView().show(fragmentManager, position, items.get(position).getId(),
                                replies.getId(),replies.getUser_id(),
                                item.getReplies().get(0).getNickname(),
                                0,//这是从Pai里面回复的，因此type为0
                                holder.commentNameOne.getWindowToken());
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // Maps the first shown line to its index in the full list: with 7 replies, 7 minus 4 gives
        // 3; with 4 or fewer it is simply 0.
        int count = items.get(position).getReplies().size();
        view.setOnLongClickListener(new ReplyLongClickListener(
                replies, position, count > 4 ? count - 4 : 0));
    }

    /**
     * Same as the first binder but for the second line; it needs at least two replies in the entry
     * passed in.
     */
    private void bindSecondReply(final PostViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity item, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies = item.getReplies().get(1);
        final TextView view = holder.commentNameTwo;
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(replies.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getContent(),replies.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getReply_nickname(), replies.getContent(),replies.getUser_id(),replies.getReply_user_id());
        }
        // Second line maps to count minus 3 above four replies; with 7 replies that is full index
        // 4.
        int count = items.get(position).getReplies().size();
        view.setOnLongClickListener(new ReplyLongClickListener(item.getReplies().get(1),
                position, count > 4 ? count - 3 : 1));

        //回复评论
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAccess(context, 3))
                        new ReplyView().show(fragmentManager, position, items.get(position).getId(),
                                item.getReplies().get(1).getId(),
                                item.getReplies().get(1).getUser_id(),
                                item.getReplies().get(1).getNickname(),
                                0,
                                holder.commentNameTwo.getWindowToken());
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Third reply line; onBindViewHolder calls it only when three or more replies exist.
     */
    private void bindThirdReply(final PostViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity item, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies = item.getReplies().get(2);
        final TextView view = holder.commentNameThree;
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(replies.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getContent(),replies.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getReply_nickname(), replies.getContent(),replies.getUser_id(),replies.getReply_user_id());
        }
        // Third line maps to count minus 2; with 7 replies, full index 5.
        int count = items.get(position).getReplies().size();
        view.setOnLongClickListener(new ReplyLongClickListener(item.getReplies().get(2),
                position, count > 4 ? count - 2 : 2));
        //回复评论
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAccess(context, 3))
                        new ReplyView().show(fragmentManager, position, items.get(position).getId(),
                                item.getReplies().get(2).getId(),
                                item.getReplies().get(2).getUser_id(),
                                item.getReplies().get(2).getNickname(),
                                0,
                                holder.commentNameThree.getWindowToken());
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Fourth reply line, bound only when there are four or more replies.
     */
    private void bindFourthReply(final PostViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity item, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies = item.getReplies().get(3);
        final TextView view = holder.commentNameFour;
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(replies.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getContent(),replies.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getReply_nickname(), replies.getContent(),replies.getUser_id(),replies.getReply_user_id());
        }
        // Fourth line maps to count minus 1, the newest reply; with 7 replies that is full index
        // 6.
        int count = items.get(position).getReplies().size();
        view.setOnLongClickListener(new ReplyLongClickListener(item.getReplies().get(3),
                position, count > 4 ? count - 1 : 3));
        //回复评论
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAccess(context, 3))
                        new ReplyView().show(fragmentManager, position, items.get(position).getId(),
                                item.getReplies().get(3).getId(),
                                item.getReplies().get(3).getUser_id(),
                                item.getReplies().get(3).getNickname(),
                                0,
                                holder.commentNameFour.getWindowToken());
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Video-row copy of the first-line binder; it differs only in the holder type it writes to.
     */
    private void bindFirstReply(final VideoViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity item, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies = item.getReplies().get(0);
        final TextView view = holder.commentNameOne;
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(replies.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getContent(),replies.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getReply_nickname(), replies.getContent(),replies.getUser_id(),replies.getReply_user_id());
        }

        //回复评论
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAccess(context, 3))
                        new ReplyView().show(fragmentManager, position, items.get(position).getId(),
                                replies.getId(),replies.getUser_id(),
                                item.getReplies().get(0).getNickname(),
                                0,//这是从Pai里面回复的，因此type为0
                                holder.commentNameOne.getWindowToken());
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        //通用的长按举报 或者删除
        int count = items.get(position).getReplies().size();
        // Same index mapping as for post rows: the first of four shown lines is count minus 4 once
        // count is above four.
        view.setOnLongClickListener(new ReplyLongClickListener(
                replies, position, count > 4 ? count - 4 : 0));
    }

    /**
     * Second line for video rows; index mapping count minus 3, or 1 when four or fewer replies
     * exist.
     */
    private void bindSecondReply(final VideoViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity item, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies = item.getReplies().get(1);
        final TextView view = holder.commentNameTwo;
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(replies.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getContent(),replies.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getReply_nickname(), replies.getContent(),replies.getUser_id(),replies.getReply_user_id());
        }
        int count = items.get(position).getReplies().size();
        view.setOnLongClickListener(new ReplyLongClickListener(item.getReplies().get(1),
                position, count > 4 ? count - 3 : 1));

        //回复评论
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAccess(context, 3))
                        new ReplyView().show(fragmentManager, position, items.get(position).getId(),
                                item.getReplies().get(1).getId(),
                                item.getReplies().get(1).getUser_id(),
                                item.getReplies().get(1).getNickname(),
                                0,
                                holder.commentNameTwo.getWindowToken());
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Third line for video rows; index mapping count minus 2, or 2 when four or fewer replies
     * exist.
     */
    private void bindThirdReply(final VideoViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity item, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies = item.getReplies().get(2);
        final TextView view = holder.commentNameThree;
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(replies.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getContent(),replies.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getReply_nickname(), replies.getContent(),replies.getUser_id(),replies.getReply_user_id());
        }
        int count = items.get(position).getReplies().size();
        view.setOnLongClickListener(new ReplyLongClickListener(item.getReplies().get(2),
                position, count > 4 ? count - 2 : 2));
        //回复评论
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAccess(context, 3))
                        new ReplyView().show(fragmentManager, position, items.get(position).getId(),
                                item.getReplies().get(2).getId(),
                                item.getReplies().get(2).getUser_id(),
                                item.getReplies().get(2).getNickname(),
                                0,
                                holder.commentNameThree.getWindowToken());
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Fourth line for video rows; index mapping count minus 1, or 3 when four or fewer replies
     * exist.
     */
    private void bindFourthReply(final VideoViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity item, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies = item.getReplies().get(3);
        final TextView view = holder.commentNameFour;
        view.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(replies.getReply_nickname())) {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getContent(),replies.getUser_id());
        } else {
            RichTextUtils.setReplyHeader(context, view,
                    replies.getNickname(), replies.getReply_nickname(), replies.getContent(),replies.getUser_id(),replies.getReply_user_id());
        }
        int count = items.get(position).getReplies().size();
        view.setOnLongClickListener(new ReplyLongClickListener(item.getReplies().get(3),
                position, count > 4 ? count - 1 : 3));
        //回复评论
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (DensityUtil.checkAccess(context, 3))
                        new ReplyView().show(fragmentManager, position, items.get(position).getId(),
                                item.getReplies().get(3).getId(),
                                item.getReplies().get(3).getUser_id(),
                                item.getReplies().get(3).getNickname(),
                                0,
                                holder.commentNameFour.getWindowToken());
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Long-press handler for one reply line, carrying the reply, the row position and the reply's
     * index in the full list, which deleteReply needs.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;
        int position;
        /**
         * Index into the entry's full replies list, computed by the binders from the total count;
         * deleteReply removes exactly this index.
         */
        int replyIndex;

        public ReplyLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies,
                                      int position, int index) {
            this.reply = replies;
            this.position = position;
            this.replyIndex = index;
        }

        @Override
        public boolean onLongClick(View v) {
            v.setTag("");

            // Replies by other users get copy and report; the current user's own replies get copy
            // and delete.
            if (reply.getUser_id() != UserManager.getInstance().getUid()) {
                final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                dialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("reply", reply.getContent());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

                dialog.setReportListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the reply: the extras name its author, the post id as belong_id
                        // and the reply id as extend_id.
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", reply.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 2);
                        intent.putExtra("belong_id", items.get(position).getId());
                        intent.putExtra("extend_id", reply.getId());
                        dialog.dismiss();
                        context.startActivity(intent);
                    }
                });

                dialog.show();

            } else {
                //弹出复制 删除
                final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                dialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("reply", reply.getContent());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                dialog.getReportView().setText("");
                // For the user's own reply the report entry is reused as a delete button, so
                // pressing it calls deleteReply with this reply's full-list index.
                dialog.getReportView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//                        自己的评论不能举报 而是 删除
                        deleteReply(reply.getId(), position, dialog, replyIndex);
                    }
                });

                dialog.show();
            }
            return true;
        }
    }

    /**
     * Sends a blacklist request for the given user id and, when the server answers with ret 0,
     * also adds the user to the local chat blacklist.
     */
    private void addToBlacklist(final String userId) {
        // Created on first use, so the user API exists only after someone has blacklisted a user.
        if (blacklistApi == null) {
            blacklistApi = new UserApi<>();
        }
        // The first argument is passed through as given; userId is the decimal form of the post
        // author's id.
        blacklistApi.reportBadman("0", userId, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity response) {
                handleBlacklistResult(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                try {
                    // Showing and dismissing are wrapped in try blocks so a dialog error, such as
                    // a finished activity, does not crash the callback.
                    loadingDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                try {
                    Toast.makeText(context,
                            "", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            public void handleBlacklistResult(Chat_BadManEntity result) {
                super.onSuccess(result);
                try {
                    // Only ret 0 updates the chat blacklist; the posts were already removed from
                    // the list before the request was sent.
                    if (result.getRet() == 0) {

//                         往本地黑名单列表加一条记录
                        EMContactManager.getInstance().addUserToBlackList(userId, false);

                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes a post on the server and, on ret 0, drops every entry with that id from items and
     * redraws the whole list.
     */
    private void deletePost(final int postId) {
        deleteApi.deleteSide(postId, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleDeleteResult(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                loadingDialog.setMessage("");
                // Reuses the shared spinner, so the blacklist and delete requests show the same
                // dialog.
                loadingDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingDialog.dismiss();
            }

            public void handleDeleteResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                loadingDialog.dismiss();
                // Matching by post id means the row is found even if its position has changed
                // since the menu was opened.
                if (result.getRet() == 0) {
                    for (int i=0; i< items.size(); ++i) {
                        if (items.get(i).getId() == postId) {
                            items.remove(i);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads an image into a drawee view through the Fresco pipeline after rewriting its URL with
     * buildImageUri.
     */
    private void loadImage(SimpleDraweeView target, String url) {
        Uri uri = buildImageUri("" + url);
        // Resize options cap decoding at 500 by 500, which keeps memory low for large covers.
        ImageRequest requestLow = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        // Passing the old controller lets Fresco reuse it when the view is recycled instead of
        // building a new one each bind.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(target.getController())
                .setImageRequest(requestLow)
                .build();
        target.setController(controller);
    }

    /**
     * Bus callback that replaces autoPlay with the enabled flag from the event.
     */
    public void onEvent(EnabledHolder event) {
        autoPlay = event.getEnabled();
    }

    /**
     * Must be called when the owner is finished with the adapter; until then the bus keeps
     * delivering events to it.
     */
    public void unregisterBus() {
        MyApplication.getBus().unregister(PaiRecommendAdapter.this);
    }
}

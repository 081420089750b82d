/*
 * Feeds a grid of posts with one footer always in the last slot. A post becomes a text-content
 * card (type 2) when its content is non-empty and an image card (type 0) otherwise; the footer is
 * type 1 and spans every column when a StaggeredGridLayoutManager lays it out. Image cards load a
 * cover sized to a clamped aspect ratio and open the author's page or the post detail. They also
 * toggle likes: when a press animation ends, the icon, count and liked flag change, then a request
 * goes out through ForumApi, and the count text and flag are rolled back if the reply's ret is
 * non-zero. Footer retries post message 1 to the owner's Handler.
 */
package com.mirovel.forum.fragment.adapter;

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
import com.mirovel.forum.entity.home.HomePaiListEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.DrawableTintUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomePaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;

    private List<HomePaiListEntity> items;
    /**
     * Created on the first like and reused for every later like request.
     */
    private ForumApi<SimpleReplyEntity> likeRequester;
    /**
     * Starts at 1, the footer state that shows only the progress bar.
     */
    private int footerState = 1;

    public HomePaiAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the types from getItemViewType: 2 to the text-content layout, 0 to the image card
        // layout, and anything else, in practice 1, to the footer layout.
        return viewType == 2 ? new PaiContentHolder(inflater.inflate(R.layout.item_home_fragment_topic_content, parent, false)) :
                viewType == 0 ? new PaiCardHolder(inflater.inflate(R.layout.item_home_fragment_topic, parent, false)) :
                        new PaiFooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PaiContentHolder) {
            final PaiContentHolder contentHolder = (PaiContentHolder) holder;
            final HomePaiListEntity entity = items.get(position);
            contentHolder.contentText.setText(RichTextUtils.applyColoredEmoji(context, contentHolder.contentText, items.get(position).getContent()));
            // Tapping anywhere on a content row opens the same detail screen as tapping an image
            // card's cover.
            contentHolder.root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openDetail(entity, position);
                }
            });
        }
        // Not an else-if: PaiContentHolder extends PaiCardHolder, so content rows also pass
        // through the full card binding below, and the footer branch is reached only for holders
        // that are neither.
        if (holder instanceof PaiCardHolder) {
            final PaiCardHolder card = (PaiCardHolder) holder;
            final HomePaiListEntity entity = items.get(position);
            HomePaiListEntity.CoverEntity cover = items.get(position).getCover();
            GenericDraweeHierarchy hierarchy = card.coverImage.getHierarchy();
            // A new Random per bind picks an index from 0 to 6 into colorIds, so the placeholder
            // colour can differ each time the row is rebound.
            Random random = new Random();
            int n = random.nextInt(7);
            hierarchy.setPlaceholderImage(colorIds[n]);
            // 计算图片的宽高比 不能小于0.33,也不能大于图片宽度与116dp之比
            float aspect = cover.getWidth() * 1.0f / cover.getHeight();
            // Width is half of what is left of the screen after 35dp. For a 1095px screen where
            // 35dp converts to 105px this gives 495px, and if 116dp converts to 348px, maxRatio is
            // about 1.42.
            float width = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 35)) / 2 * 1.0f;
            float maxRatio = width / DensityUtil.dip2px(context, 116);
            // With maxRatio 1.42, an 800x400 cover (2.0) is capped to 1.42, while a 300x1200 cover
            // (0.25) passes here and is raised to 0.33 below.
            if (!(aspect <= maxRatio)) aspect = maxRatio;
            // The floor is applied after the cap, so 0.33 wins if the two ever cross. A cover with
            // zero height gives an infinite or NaN aspect, which the cap then clamps.
            if (aspect < 0.33f) aspect = 0.33f;
            // SimpleDraweeView sizes its height as width divided by this ratio, so the cell height
            // follows the clamped value.
            card.coverImage.setAspectRatio(aspect);
            // 加载图片
            ImageRequest req = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(entity.getCover().getUrl() + ""))
                    .setResizeOptions(new ResizeOptions((int) width, (int) (width / aspect)))
                    .setImageDecodeOptions(new ImageDecodeOptionsBuilder().setDecodePreviewFrame(true).build()).build();
            // The request above decodes at the cell's size, width by width/aspect (about 495 by
            // 348 px in the example above), instead of at the full image size. The + "" turns a
            // null URL into the text "null" rather than passing null to Uri.parse. The controller
            // comes from Fresco's shared builder supplier and replaces the view's previous one.
            AbstractDraweeController dc = Fresco.getDraweeControllerBuilderSupplier().get().setImageRequest(req).build();
            card.coverImage.setController(dc);

            // Uses the same + "" guard for the avatar URL; tapping the avatar opens the author's
            // page with the user id as the string extra "uid".
            ImageUtil.setImageUri(card.avatar, Uri.parse(entity.getAvatar() + ""));
            card.avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent personActivity = new Intent(context,PersonHomeActivity.class);
                    personActivity.putExtra("uid","" + entity.getUser_id());
                    context.startActivity(personActivity);
                }
            });
            card.nameText.setText("" + entity.getNickname());
            // like_num is text and may hold a form containing "w", which the like handler leaves
            // unchanged.
            card.likeCountText.setText(entity.getLike_num());
            //iconSelected
            if (entity.getIs_liked() == 0) {
                card.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
            } else {
                // Any is_liked value other than 0 shows the tinted pressed icon.
                card.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                        ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }
            // INVISIBLE rather than GONE keeps the space of the friend icon and the video label,
            // so the card layout does not shift between posts.
            if (entity.getIs_join_meet() == 1) {
                card.friendIcon.setVisibility(View.VISIBLE);
            } else {
                card.friendIcon.setVisibility(View.INVISIBLE);
            }
            // Only side_type 2 shows the video label, with the cover's attach time as its text.
            if (entity.getSide_type() == 2) {
                card.videoText.setVisibility(View.VISIBLE);
                card.videoText.setText(entity.getCover().getAttach_time());
            } else {
                card.videoText.setVisibility(View.INVISIBLE);
            }
            card.likeLayout.setVisibility(View.VISIBLE);
            card.likeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 防止多点点击 导致的操作异常
                    card.likeLayout.setClickable(false);
                    // Clickable was turned off first so a second tap is ignored. It is turned back
                    // on in the login branch below or in sendLike's onAfter.
                    if (UserManager.getInstance().isLogin()) {
                        // 防止重复点击按钮
                        if (DensityUtil.isFastClick()) return;
                        card.likeLayout.setEnabled(false);
                        // Captures the liked state at tap time; the end handler flips from this
                        // value, not from whatever the entity holds when the animation ends.
                        final int isLiked = entity.getIs_liked();
                        AnimatorInflater inflater = new AnimatorInflater();
                        AnimatorSet set = (AnimatorSet) inflater.loadAnimator(
                                context, R.animator.btn_like_click);
                        set.setTarget(card.likeIcon);
                        // The set runs asynchronously, so the listener added right after start
                        // still receives onAnimationEnd, and the line after this block re-enables
                        // the layout before the animation finishes.
                        set.start();
                        set.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                super.onAnimationEnd(animation);
                                // temp keeps the count text from before this tap, so sendLike can
                                // restore it if the reply's ret is non-zero.
                                final String temp = entity.getLike_num();
                                try {
                                    // Counts containing "w" are not parsed and stay as they are.
                                    // Otherwise "12" becomes "13" on a like or "11" on an unlike.
                                    // A parse failure is caught and printed, and the flag and icon
                                    // below still toggle.
                                    if (!entity.getLike_num().contains("w")) {
                                        int num = Integer.parseInt(entity.getLike_num());
                                        if (isLiked == 1) {
                                            num -= 1;
                                        } else if (isLiked == 0) {
                                            num += 1;
                                        }
                                        entity.setLike_num(num + "");
                                        card.likeCountText.setText(num + "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (isLiked == 1) {
                                    card.likeIcon.setImageResource(R.mipmap.icon_home_like_white);
                                    entity.setIs_liked(0);
                                } else if (isLiked == 0) {
                                    card.likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    entity.setIs_liked(1);
                                }
                                // The request goes out only after the local UI has switched, so
                                // the screen shows the new state before the server answers.
                                sendLike(entity.getId(), card.likeLayout, card.likeCountText, temp, position);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                                super.onAnimationStart(animation);
                            }
                        });
                        card.likeLayout.setEnabled(true);
                    } else {
                        // Logged-out users go to the login screen, and the layout becomes
                        // clickable again with no animation or request.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        card.likeLayout.setClickable(true);
                    }
                }
            });
            // 图片被点击
            card.coverImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openDetail(entity, position);
                }
            });
        } else if (holder instanceof PaiFooterHolder) {
            PaiFooterHolder footer = (PaiFooterHolder) holder;
            // State 1 shows the progress bar, 2 the no-more text and 3 the retry text; other
            // values leave the views as last bound.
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
            }
            // The retry listener is attached in every state but is only reachable while the retry
            // text is visible; a tap posts an empty message with what 1 to the owner's Handler.
            footer.retryText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Both the content row and the cover tap come here; the id is sent as a string and the
     * position as the int the row was bound with.
     */
    private void openDetail(HomePaiListEntity entity, int position) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", "" + entity.getId());
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so items.get is never called with index size. With two
        // posts, the first with empty content and the second with text, positions 0, 1 and 2 give
        // types 0, 2 and 1.
        return position + 1 == getItemCount() ? 1 : (TextUtils.isEmpty(items.get(position).getContent()) ? 0 : 2);
    }

    private void sendLike(int id, final LinearLayout likeLayout,
                          final TextView likeCountText, final String likeNum, final int position) {
        if (likeRequester == null) {
            likeRequester = new ForumApi<SimpleReplyEntity>();
        }
        likeRequester.likeSide(id + "",
                2, new ResultCallback2<SimpleReplyEntity>() {

                    @Override
                    public void onSuccess(SimpleReplyEntity simpleReplyEntity) {

                        handleReply(simpleReplyEntity);
                    }

                    @Override
                    public void onBefore(Request request) {

                        super.onBefore(request);
                        // The layout stays disabled while the request is in flight.
                        likeLayout.setEnabled(false);
                    }

                    @Override
                    public void onAfter() {

                        super.onAfter();
                        // Re-enables the layout and makes it clickable again, undoing what the tap
                        // handler turned off.
                        likeLayout.setEnabled(true);
                        likeLayout.setClickable(true);
                    }

                    public void handleReply(SimpleReplyEntity result) {

                        super.onSuccess(result);
                        // A non-zero ret undoes the tap: the count text returns to its value
                        // before the tap, and the post's liked flag is flipped back.
                        if (result.getRet() != 0) {
                            likeCountText.setText(likeNum);
                            // position is the one captured when the row was bound, and it indexes
                            // items directly.
                            if (items.get(position).getIs_liked() == 1) {
                                items.get(position).setIs_liked(0);
                            } else {
                                items.get(position).setIs_liked(1);
                            }
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Appends and redraws all rows; the footer moves to the new last position.
     */
    public void addItems(List<HomePaiListEntity> items) {

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Placeholder colours shown behind a cover while its image loads, picked at random on each
     * bind.
     */
    private static final int[] colorIds = new int[]{
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8
    };

    public void setFooterState(int state) {

        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearItems() {
        // Does not notify the RecyclerView, so rows already on screen stay until a later notify,
        // such as the one addItems makes.
        items.clear();
    }

    // 处理瀑布流的Item占据两格问题
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        super.onViewAttachedToWindow(holder);
        // Only layout params from a StaggeredGridLayoutManager carry a full-span flag; under other
        // managers this step is skipped.
        if (isStaggeredItem(holder)) {
            applyFullSpan(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    protected void applyFullSpan(RecyclerView.ViewHolder holder, final int position) {

        // Only the footer, type 1, spans every column, so the load-state row sits below all
        // columns instead of inside one.
        if (getItemViewType(position) == 1) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Holds the views of one image card, looked up once per inflated layout.
     */
    static class PaiCardHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView coverImage;
        SimpleDraweeView avatar;
        TextView nameText;
        LinearLayout likeLayout;
        ImageView likeIcon;
        ImageView friendIcon;
        TextView videoText;
        TextView likeCountText;

        public PaiCardHolder(View itemView) {

            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            likeIcon = (ImageView) itemView.findViewById(R.id.imv_zan);
            friendIcon = (ImageView) itemView.findViewById(R.id.iv_friend);
            videoText = (TextView) itemView.findViewById(R.id.tv_video);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_zan_num);
        }
    }

    static class PaiFooterHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public PaiFooterHolder(View itemView) {

            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Extends the card holder, so its constructor also looks up every card view id in the content
     * layout before adding the root and the content text; findViewById returns null for any id
     * that layout lacks.
     */
    static class PaiContentHolder extends PaiCardHolder {

        View root;
        TextView contentText;

        public PaiContentHolder(View itemView) {

            super(itemView);
            root = itemView;
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}

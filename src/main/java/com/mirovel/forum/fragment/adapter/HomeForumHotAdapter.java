/*
 * Feeds a RecyclerView with forum posts followed by one footer row. getItemViewType picks a
 * text-only, one-image or three-image row from each post's image list, and the last position is
 * always the footer. onBindViewHolder fills the matching holder and wires row clicks to openPost,
 * which starts PostActivity and greys the title. addPlates appends pages without duplicate tids,
 * and clearPlates empties the list. setFooterState switches the footer between loading, no-more,
 * retry and load-more views, and a retry tap is passed to the owner's Handler as message 1.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.entity.forum.ResultForumPlateEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeForumHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private List<ResultForumPlateEntity.ForumPlateEntity> plates;

    /**
     * Footer mode read in onBindViewHolder: 1 shows the progress bar, 2 the no-more text, 3 the
     * retry text and 4 the load-more text. It starts at 1, so the footer first shows as loading.
     */
    private int footerState = 1;

    private Context context;

    /**
     * Owner's handler; the footer's retry text sends it an empty message with what = 1.
     */
    private Handler handler;

    /**
     * Tids of posts already opened, used to draw their titles grey. Entries are only ever added,
     * so opening the same post again after the fast-click window adds a duplicate, which
     * contains() still handles.
     */
    private List<Integer> clickedTids = new ArrayList<>();

    public HomeForumHotAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);

        // An empty list still gives getItemCount() == 1, so a fresh adapter shows only the footer.
        plates = new ArrayList<>();
    }

    /**
     * View types come from getItemViewType: 0 text-only, 1 one image, 2 several images, 3 footer.
     * Any other value leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            View contentView = inflater.inflate(R.layout.item_home_noimage, parent, false);

            holder = new PlateNoImageViewHolder(contentView);
        } else if (viewType == 1) {
            View contentView = inflater.inflate(R.layout.item_home_oneimage_normal, parent, false);
            // Only the one-image row is passed through AutoUtils.auto; the other row types skip
            // this step.
            com.zhy.autolayout.utils.AutoUtils.auto(contentView);

            holder = new PlateOneImageViewHolder(contentView);
        } else if (viewType == 2) {
            View contentView = inflater.inflate(R.layout.item_home_threeimage, parent, false);

            holder = new PlateMoreImageViewHolder(contentView);
        } else if (viewType == 3) {
            // Inflated without a parent, so the root's XML layout params are not applied; width
            // and height are set explicitly on the next lines instead.
            View contentView = inflater.inflate(R.layout.item_footer, null, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(lp);

            holder = new FooterViewHolder(contentView);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is caught and dropped, so the row keeps whatever
        // values were set before the failure.
        try {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                LogUtil.logDebug("FooterViewHolder", "state"+footerState);
                // Exactly one of the four footer views is made visible per state; an unknown state
                // leaves the previous visibility as it was.
                switch (footerState) {
                    case 1:
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        footerHolder.againText.setVisibility(View.GONE);
                        footerHolder.noMoreText.setVisibility(View.GONE);
                        footerHolder.loadMoreText.setVisibility(View.GONE);
                        break;
                    case 2:
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.againText.setVisibility(View.GONE);
                        footerHolder.noMoreText.setVisibility(View.VISIBLE);
                        footerHolder.loadMoreText.setVisibility(View.GONE);
                        break;
                    case 3:
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.againText.setVisibility(View.VISIBLE);
                        footerHolder.noMoreText.setVisibility(View.GONE);
                        footerHolder.loadMoreText.setVisibility(View.GONE);
                        break;
                    case 4:
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.againText.setVisibility(View.GONE);
                        footerHolder.noMoreText.setVisibility(View.GONE);
                        footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // The listener is set on every bind. Tapping retry only sends message 1, so
                // reloading and the next setFooterState call are up to the handler's owner.
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1);
                    }
                });

            } else if (holder instanceof PlateNoImageViewHolder) {
                final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(position);
                PlateNoImageViewHolder viewHolder = (PlateNoImageViewHolder) holder;
                // Recycled holders keep their last text color, so both branches set it explicitly.
                boolean hasClicked = clickedTids.contains(entity.getTid());
                if (hasClicked) {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.color_8e8e8e));
                } else {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.home_title_text_color));
                }

                viewHolder.tv_title.setText(entity.getSubject() + "");
                viewHolder.tv_comments_num.setText(entity.getHits() + "");
                viewHolder.tv_post_time.setText(entity.getPostdate() + "");
                String author = entity.getAuthor();
                // An empty author hides the source view, and a non-empty one must make it visible
                // again because the holder may have been hidden by an earlier row.
                if (StringUtils.isEmpty(author)) {
                    viewHolder.tv_author.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_author.setVisibility(View.VISIBLE);
                    viewHolder.tv_author.setText(author);
                }

                // Only a show_ad value of exactly 1 shows the icon_spread mark; every other value
                // hides it.
                if (entity.getShow_ad() == 1) {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                }

                // The listener captures this bind's entity and position, so openPost receives the
                // tid and row shown at bind time.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPost(entity.getTid(),position);
                    }
                });

            } else if (holder instanceof PlateOneImageViewHolder) {
                final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(position);
                PlateOneImageViewHolder viewHolder = (PlateOneImageViewHolder) holder;
                boolean hasClicked = clickedTids.contains(entity.getTid());
                viewHolder.tv_title.setText(entity.getSubject() + "");
                if (hasClicked) {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.color_8e8e8e));
                } else {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));
                }
                // With fewer than three title lines the image is centered vertically. Otherwise
                // the rule is removed with value 0, which has to be done explicitly because
                // recycled layout params keep the rule from a previous row.
                if (viewHolder.tv_title.getLineCount() < 3) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    viewHolder.image.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_VERTICAL,0);
                    viewHolder.image.setLayoutParams(lp);
                }
                String author = entity.getAuthor();
                if (StringUtils.isEmpty(author)) {
                    viewHolder.tv_author.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_author.setVisibility(View.VISIBLE);
                    viewHolder.tv_author.setText(author);
                }
                viewHolder.tv_comments_num.setText(entity.getHits() + "");
                viewHolder.tv_image_num.setText(entity.getAttnum() + "图");
                if (entity.getShow_ad() == 1) {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                }

                // url stays "" when imgs is null or empty or the first URL is empty, so Uri.parse
                // later always receives a non-null string.
                String url = "";
                if (entity.getImgs() != null && entity.getImgs().size() != 0) {
                    url = entity.getImgs().get(0).getUrl();
                    if (StringUtils.isEmpty(url)) {
                        url = "";
                    }
                }

                // attnum is compared as a string. "1" hides the count and shows the gif badge only
                // when the URL contains ".gif". Any other value, for example "2", shows "2图" and
                // hides the badge.
                if ("1".equals(entity.getAttnum())) {
                    /** 只有1张图片 */
                    viewHolder.tv_image_num.setVisibility(View.GONE);

                    if (!url.contains(".gif")) {
                        viewHolder.icon_gif.setVisibility(View.GONE);
                    } else {
                        viewHolder.icon_gif.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.icon_gif.setVisibility(View.GONE);
                    viewHolder.tv_image_num.setVisibility(View.VISIBLE);
                }

                // Loaded with setImageURI even for a gif URL, so this row does not go through
                // playGifImage.
                viewHolder.image.setImageURI(Uri.parse(url));

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPost(entity.getTid(),position);
                    }
                });
            } else if (holder instanceof PlateMoreImageViewHolder) {
                final ResultForumPlateEntity.ForumPlateEntity entity = plates.get(position);
                PlateMoreImageViewHolder viewHolder = (PlateMoreImageViewHolder) holder;
                boolean hasClicked = clickedTids.contains(entity.getTid());
                if (hasClicked) {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.color_8e8e8e));
                } else {
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.home_title_text_color));
                }

                viewHolder.tv_title.setText(entity.getSubject() + "");
                String author = entity.getAuthor();
                if (StringUtils.isEmpty(author)) {
                    viewHolder.tv_author.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_author.setVisibility(View.VISIBLE);
                    viewHolder.tv_author.setText(author);
                }
                viewHolder.tv_comments_num.setText(entity.getHits() + "");
                viewHolder.tv_post_time.setText(entity.getPostdate() + "");
                if (entity.getShow_ad() == 1) {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                }

                // Under getItemViewType this holder type is only chosen for more than two images,
                // so this branch and cases 1 and 2 below are reached only if the list differs from
                // what the type was computed on.
                if (entity.getImgs() == null || entity.getImgs().size() == 0) {
                    viewHolder.ll_image.setVisibility(View.GONE);
                } else {
                    int imgNum = entity.getImgs().size();
                    String url1 = "";
                    String url2 = "";
                    String url3 = "";

                    // Unused slots become INVISIBLE rather than GONE, so the filled slots keep
                    // their positions. Their URLs stay "", which the ".gif" checks below treat as
                    // not a gif.
                    switch (imgNum) {
                        case 1:
                            url1 = entity.getImgs().get(0).getUrl();
                            if (StringUtils.isEmpty(url1)) url1 = "";
                            viewHolder.rl_first.setVisibility(View.VISIBLE);
                            viewHolder.rl_second.setVisibility(View.INVISIBLE);
                            viewHolder.rl_third.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            url1 = entity.getImgs().get(0).getUrl();
                            url2 = entity.getImgs().get(1).getUrl();
                            if (StringUtils.isEmpty(url1)) url1 = "";
                            if (StringUtils.isEmpty(url2)) url2 = "";
                            viewHolder.rl_first.setVisibility(View.VISIBLE);
                            viewHolder.rl_second.setVisibility(View.VISIBLE);
                            viewHolder.rl_third.setVisibility(View.INVISIBLE);
                            break;
                        // Takes the first three images only; for example, five images fill the
                        // three slots and the rest are counted only through attnum.
                        default:
                            url1 = entity.getImgs().get(0).getUrl();
                            url2 = entity.getImgs().get(1).getUrl();
                            url3 = entity.getImgs().get(2).getUrl();
                            if (StringUtils.isEmpty(url1)) url1 = "";
                            if (StringUtils.isEmpty(url2)) url2 = "";
                            if (StringUtils.isEmpty(url3)) url3 = "";
                            viewHolder.rl_first.setVisibility(View.VISIBLE);
                            viewHolder.rl_second.setVisibility(View.VISIBLE);
                            viewHolder.rl_third.setVisibility(View.VISIBLE);
                            break;
                    }

                    // The text is set even when the view is hidden below.
                    viewHolder.tv_image_num.setText(entity.getAttnum() + "图");

                    // A non-numeric attnum is logged and counts as 0, so the count is hidden:
                    // "abc" gives 0, which is not > 3.
                    int attnum = 0;
                    try {
                        attnum = Integer.valueOf(entity.getAttnum());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Above three, for example attnum "7", the count "7图" is shown and the third
                    // gif badge is hidden. At three or fewer the count is hidden and the third
                    // badge follows url3.
                    if (attnum > 3) {
                        /**有大于三张图片*/
                        viewHolder.tv_image_num.setVisibility(View.VISIBLE);

                        viewHolder.icon_gif_third.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_image_num.setVisibility(View.GONE);

                        if (!url3.contains(".gif")) {
                            viewHolder.icon_gif_third.setVisibility(View.GONE);
                        } else {
                            viewHolder.icon_gif_third.setVisibility(View.VISIBLE);
                        }
                    }
                    // Gif URLs go through playGifImage, which sets a controller with autoplay off.
                    // All other URLs, including "", use plain setImageURI.
                    if (!url1.contains(".gif")) {
                        viewHolder.image_first.setImageURI(Uri.parse(url1));
                    } else {
                        playGifImage(viewHolder.image_first, url1);
                    }
                    if (!url2.contains(".gif")) {
                        viewHolder.image_second.setImageURI(Uri.parse(url2));
                    } else {
                        playGifImage(viewHolder.image_second, url2);
                    }
                    if (!url3.contains(".gif")) {
                        viewHolder.image_third.setImageURI(Uri.parse(url3));
                    } else {
                        playGifImage(viewHolder.image_third, url3);
                    }

                    // The first two gif badges follow their own URLs here; the third was handled
                    // in the attnum branch above.
                    if (!url1.contains(".gif")) {
                        viewHolder.icon_gif_first.setVisibility(View.GONE);
                    } else {
                        viewHolder.icon_gif_first.setVisibility(View.VISIBLE);
                    }
                    if (!url2.contains(".gif")) {
                        viewHolder.icon_gif_second.setVisibility(View.GONE);
                    } else {
                        viewHolder.icon_gif_second.setVisibility(View.VISIBLE);
                    }
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPost(entity.getTid(),position);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null view is ignored, and a blank URL loads an empty Uri. Otherwise a Fresco controller is
     * set with setAutoPlayAnimations(false), so the animation does not start on its own.
     */
    private void playGifImage(final SimpleDraweeView draweeView, String url) {
        if (draweeView == null) {
            return;
        }

        if (StringUtils.isBlank(url)) {
            draweeView.setImageURI(Uri.parse(""));
            return;
        }
        LogUtil.logDebug("playGifImage", "url===>" + url);
        Uri uri = Uri.parse(url);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(false)
                .build();
        draweeView.setController(controller);
    }

    /**
     * 上次点击的时间，用于判断是否快速点击（与上次点击间隔不超过1000毫秒）
     */
    long lastClickTime = 0;

    /**
     * Updates lastClickTime on every call, even when the click counts as fast. For example, clicks
     * at 5000, 5800 and 7000 ms give not fast (the first differs from 0 by far more than 1000),
     * then fast (800), then not fast (1200).
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转到帖子详细操作
     *
     * @param tid      帖子id
     * @param position 被点击的条目位置
     */
    private void openPost(int tid,int position) {
        // A second tap within 1000 ms of the previous one does nothing, so a double tap does not
        // open the post twice.
        if (!isFastClick()) {
            Intent mIntent = new Intent(context, PostActivity.class);
            mIntent.putExtra("tid", "" + tid);
            // Recording the tid before notifyItemChanged makes the rebind of this row draw the
            // title grey.
            clickedTids.add(tid);
            notifyItemChanged(position);
            context.startActivity(mIntent);
        }
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer; with 10 plates the count is 11 and position 10 is the
        // footer.
        return plates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is tested first, so position 10 of 11 never calls plates.get(10). An empty
        // image list gives 0 and more than two images give 2. A null entity, a null list, or one
        // or two images all give 1, for example a list of two images.
        if (position + 1 == getItemCount()) {
            return 3;
        } else if (plates.get(position) != null
                && plates.get(position).getImgs() != null
                && plates.get(position).getImgs().size() == 0) {
            return 0;
        } else if (plates.get(position) != null
                && plates.get(position).getImgs() != null
                && plates.get(position).getImgs().size() > 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The footer stays, since getItemCount() becomes 1.
     */
    public void clearPlates() {
        int size = plates.size();
        plates.clear();
        notifyDataSetChanged();
    }

    /**
     * 为了避免重复添加操作列表，不要尝试直接使用{@code plates.addAll(List)}方法
     *
     * @param addPlates 新添加的操作列表
     */
    public synchronized void addPlates(List<ResultForumPlateEntity.ForumPlateEntity> addPlates) {
        // For each existing plate, the first incoming entry with the same tid is removed from
        // addPlates itself. The caller's list must therefore be modifiable, and it comes back
        // without those entries. For example, existing tids 1 and 2 with incoming 2 and 3 leave
        // only 3 to append.
        if (plates != null && plates.size() != 0) {
            for (ResultForumPlateEntity.ForumPlateEntity plate : plates) {
                for (ResultForumPlateEntity.ForumPlateEntity newPlate : addPlates) {
                    if (plate.getTid() == newPlate.getTid()) {
                        addPlates.remove(newPlate);
                        break;
                    }
                }
            }
        }
        int positionStart = plates.size();
        plates.addAll(addPlates);
        // The start index passed is the size before adding, which is the first new index. For
        // example, with 10 existing plates the new rows start at position 10 and the footer moves
        // to the end.
        notifyItemRangeInserted(positionStart, addPlates.size());
    }

    /**
     * Expects one of the states 1 to 4 used in onBindViewHolder; only the last position, which is
     * the footer, is rebound.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        /**刷新TYPE==3*/
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 无图
     */
    public class PlateNoImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_source)
        TextView tv_author;

        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;

        @BindView(R.id.tv_time)
        TextView tv_post_time;
        /**
         * Holds the same view that super(itemView) stores, so it gives the same row that bind
         * attaches click listeners to.
         */
        View itemView;

        public PlateNoImageViewHolder(View itemView) {
            super(itemView);
            // Fields are filled by the ViewBinding class for this holder, so each annotated id
            // must exist in the item_home_noimage layout.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    /**
     * 1张图片
     */
    public class PlateOneImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView image;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_image_num)
        TextView tv_image_num;

        @BindView(R.id.tv_source)
        TextView tv_author;

        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;

        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;

        @BindView(R.id.rl_image)
        RelativeLayout rlImage;

        @BindView(R.id.icon_gif)
        ImageView icon_gif;
        View itemView;

        public PlateOneImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    /**
     * 多张图片
     */
    public class PlateMoreImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;

        @BindView(R.id.image_second)
        SimpleDraweeView image_second;

        @BindView(R.id.image_third)
        SimpleDraweeView image_third;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_image_num)
        TextView tv_image_num;

        @BindView(R.id.tv_source)
        TextView tv_author;

        @BindView(R.id.tv_view_num)
        TextView tv_comments_num;

        @BindView(R.id.icon_spread)
        ImageView icon_spread;

        @BindView(R.id.rl_first)
        RelativeLayout rl_first;

        @BindView(R.id.rl_second)
        RelativeLayout rl_second;

        @BindView(R.id.rl_third)
        RelativeLayout rl_third;

        @BindView(R.id.ll_image)
        LinearLayout ll_image;

        @BindView(R.id.tv_time)
        TextView tv_post_time;

        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        View itemView;

        public PlateMoreImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Binding must come first, because the next lines use the bound gif badge views.
            ButterKnife.bind(this, itemView);

            // The badges start hidden and are shown only when bind finds a ".gif" URL.
            icon_gif_first.setVisibility(View.GONE);
            icon_gif_second.setVisibility(View.GONE);
            icon_gif_third.setVisibility(View.GONE);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;

        /**
         * Looks up the footer views directly by id. The ids must exist in item_footer, otherwise
         * onBindViewHolder fails on a null view, and its exception is swallowed.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }
    }

}

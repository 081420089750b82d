/*
 * Shows home-feed entries in a RecyclerView and always adds one footer row after them.
 * getItemViewType picks a row kind from each entry's show_type and attachment count, and
 * onCreateViewHolder inflates the matching layout into one of five holder classes.
 * onBindViewHolder fills the row and sets a click that goes through openTarget, which starts an
 * activity chosen by the entry's to_type. dataList and footerState are shared by these paths:
 * appendItems and clearItems change the list, and setFooterState switches the footer between
 * loading, end and retry. A tap on retry sends message 1 to the Handler passed to the constructor.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.entity.home.HomeDynamicEntity;
import com.mirovel.forum.util.RichTextUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives only what=1, sent when the footer's retry text is tapped; the adapter does no
     * loading itself.
     */
    private Handler handler;
    /**
     * Starts at 1, so the footer shows the progress bar until setFooterState is called;
     * onBindViewHolder handles 1, 2 and 3 only.
     */
    private int footerState = 1;

    /**
     * Holds content rows only, never the footer, so position p reads dataList.get(p) for every p
     * below dataList.size().
     */
    private List<HomeDynamicEntity.DataEntity.ListEntity> dataList = new ArrayList<>();

    public HomeDynamicAdapter(Context context, Handler handler) {
        // The constructor's context also starts the activities in openTarget and is passed to
        // RichTextUtils for titles.
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0, the single-image type, when an exception is thrown before any branch assigns,
        // e.g. a null show_type, so such an entry gets a single-image holder.
        int viewType = 0;
        try {
            // The last position is checked first so the footer never reads dataList, which holds
            // one item fewer than getItemCount; with an empty list position 0 is the footer.
            if (position + 1 == getItemCount()) {
                viewType = 3;
            } else if (dataList.get(position).getShow_type().equals("2")) {
                viewType = 2;
            } else if(dataList.get(position).getAttaches() == null) {
                viewType = 5;
            } else {
                // Attachment count picks the layout: 0 gives text only (5), 1 or 2 gives one image
                // (0), 3 or more gives three images (1); e.g. 4 attachments show only the first
                // three.
                int size = dataList.get(position).getAttaches().size();
                if (size == 0) {
                    viewType = 5;
                } else if (size >= 3) {
                    viewType = 1;
                } else {
                    viewType = 0;
                }
            }
        } catch (Exception e) {
            // The error is printed and dropped, so one bad entry still yields a row instead of
            // stopping layout.
            e.printStackTrace();
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type numbers do not follow layout names: 5 inflates item_homedynamic_type0, 0 inflates
        // type1, 1 inflates type3. The null branch is reached only for a type getItemViewType
        // never returns, since it yields 0, 1, 2, 3 or 5.
        if (viewType == 5) {
            return new TextViewHolder(inflater.inflate(R.layout.item_homedynamic_type0, parent, false));
        } else if (viewType == 0) {
            return new SingleImageViewHolder(inflater.inflate(R.layout.item_homedynamic_type1, parent, false));
        } else if (viewType == 1) {
            return new ThreeImageViewHolder(inflater.inflate(R.layout.item_homedynamic_type3, parent, false));
        } else if (viewType == 2) {
            return new HuodongViewHolder(inflater.inflate(R.layout.item_homedynamic_huodong, parent, false));
        } else if (3 == viewType) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding picks a branch by holder class, so each holder class must stay paired with one
        // type in onCreateViewHolder. An exception in the text, image or footer branches is caught
        // at the end, leaving the fields set so far and the rest as the recycled holder last
        // showed them.
        try {
            if (holder instanceof HuodongViewHolder) {
                try {
                    final HuodongViewHolder hodlder = (HuodongViewHolder) holder;
                    final HomeDynamicEntity.DataEntity.ListEntity entity = dataList.get(position);

                    // Prefixing "" turns a null title into the text "null" instead of throwing;
                    // the same idiom is used for the other fields below.
                    hodlder.titleView.setText("" + entity.getTitle());
                    // With no attachment the banner is not touched and keeps whatever image the
                    // recycled holder last loaded.
                    if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {
                        Uri uri = Uri.parse("" + entity.getAttaches().get(0).getAttachurl());
                        // The banner is requested at 200 by 200 for resizing, and passing the old
                        // controller lets Fresco reuse it for the recycled view.
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                                .setResizeOptions(new ResizeOptions(200, 200))
                                .build();
                        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(hodlder.banner.getController()).setImageRequest(request).build();
                        hodlder.banner.setController(controller);
                    }
                    // Only title_type "1" shows the advertisement icon; every other value shows
                    // the ic_huodong icon.
                    if (entity.getTitle_type().equals("1")) {
                        hodlder.typeIcon.setBackgroundResource(R.mipmap.ic_advertisement);
                    } else {
                        hodlder.typeIcon.setBackgroundResource(R.mipmap.ic_huodong);
                    }

                    hodlder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTarget(entity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (holder instanceof TextViewHolder) {
                final TextViewHolder hodlder = (TextViewHolder) holder;
                final HomeDynamicEntity.DataEntity.ListEntity entity = dataList.get(position);

                // The title goes through RichTextUtils.setTextWithLinks together with the view,
                // and the value it returns is what the view displays.
                hodlder.titleView.setText(RichTextUtils.setTextWithLinks(context, hodlder.titleView,
                        "" + entity.getTitle()));
                hodlder.authorView.setText("" + entity.getAuthor());
                hodlder.readNumView.setText("" + entity.getViews_num());
                hodlder.pushTimeView.setText("" + entity.getPush_at());
                hodlder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTarget(entity);
                    }
                });
            } else if (holder instanceof SingleImageViewHolder) {
                final SingleImageViewHolder hodlder = (SingleImageViewHolder) holder;
                final HomeDynamicEntity.DataEntity.ListEntity entity = dataList.get(position);

                hodlder.titleView.setText(RichTextUtils.setTextWithLinks(context, hodlder.titleView,
                        "" + entity.getTitle()));
                hodlder.authorView.setText("" + entity.getAuthor());
                hodlder.readNumView.setText("" + entity.getViews_num());
                // Only the first attachment is shown; for an entry sent here after a type lookup
                // threw, this line can throw and the outer catch ends the bind.
                String uri = entity.getAttaches().get(0).getAttachurl();
                // A URL containing ".gif" anywhere gets the GIF badge; with show_type "4" the
                // loaded URL has "/format/jpg" appended, e.g. ".../a.gif" becomes
                // ".../a.gif/format/jpg", otherwise the URL loads as is.
                if (uri.contains(".gif")) {
                    if (entity.getShow_type().equals("4")) {
                        hodlder.image.setImageURI(Uri.parse("" + uri + "/format/jpg"));
                    } else {
                        hodlder.image.setImageURI(Uri.parse("" + uri));
                    }
                    hodlder.gifIcon.setVisibility(View.VISIBLE);
                } else {
                    hodlder.image.setImageURI(Uri.parse("" + uri));
                    // The badge is hidden explicitly because a recycled holder may still show it
                    // from an earlier GIF row.
                    hodlder.gifIcon.setVisibility(View.GONE);
                }
                hodlder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTarget(entity);
                    }
                });
            } else if (holder instanceof ThreeImageViewHolder) {
                final ThreeImageViewHolder hodlder = (ThreeImageViewHolder) holder;
                final HomeDynamicEntity.DataEntity.ListEntity entity = dataList.get(position);

                hodlder.titleView.setText(RichTextUtils.setTextWithLinks(context, hodlder.titleView,
                        "" + entity.getTitle()));
                hodlder.authorView.setText("" + entity.getAuthor());

                hodlder.readNumView.setText("" + entity.getViews_num());
                hodlder.pushTimeView.setText("" + entity.getPush_at());
                // Exactly the first three attachments are read; type 1 is only given when there
                // are at least three, so these get calls stay in range.
                String uri1 = entity.getAttaches().get(0).getAttachurl();
                String uri2 = entity.getAttaches().get(1).getAttachurl();
                String uri3 = entity.getAttaches().get(2).getAttachurl();

                if(uri1.contains(".gif")) {
                    if (entity.getShow_type().equals("4")) {
                        hodlder.firstImage.setImageURI(Uri.parse("" + uri1 + "/format/jpg"));
                    } else {
                        hodlder.firstImage.setImageURI(Uri.parse("" + uri1));
                    }
                    hodlder.firstGifIcon.setVisibility(View.VISIBLE);
                } else {
                    hodlder.firstImage.setImageURI(Uri.parse("" + uri1));
                    hodlder.firstGifIcon.setVisibility(View.GONE);
                }
                // The second attachment loads into the view found by R.id.image_third and the
                // third into R.id.image_second, while the badges follow attachment order:
                // secondGifIcon for the second, thirdGifIcon for the third.
                if(uri2.contains(".gif")) {
                    if (entity.getShow_type().equals("4")) {
                        hodlder.thirdImage.setImageURI(Uri.parse("" + uri2 + "/format/jpg"));
                    } else {
                        hodlder.thirdImage.setImageURI(Uri.parse("" + uri2));
                    }
                    hodlder.secondGifIcon.setVisibility(View.VISIBLE);
                } else {
                    hodlder.thirdImage.setImageURI(Uri.parse("" + uri2));
                    hodlder.secondGifIcon.setVisibility(View.GONE);
                }
                if(uri3.contains(".gif")) {
                    if (entity.getShow_type().equals("4")) {
                        hodlder.secondImage.setImageURI(Uri.parse("" + uri3 + "/format/jpg"));
                    } else {
                        hodlder.secondImage.setImageURI(Uri.parse("" + uri3));
                    }
                    hodlder.thirdGifIcon.setVisibility(View.VISIBLE);
                } else {
                    hodlder.secondImage.setImageURI(Uri.parse("" + uri3));
                    hodlder.thirdGifIcon.setVisibility(View.GONE);
                }
                hodlder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTarget(entity);
                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder hodlder = (FooterViewHolder) holder;
                // State 1 shows only the progress bar, 2 only the no-more text, 3 only the retry
                // text; any other value skips the switch and leaves the three views as last bound.
                switch (footerState) {
                    case 1 :
                        hodlder.progressBar.setVisibility(View.VISIBLE);
                        hodlder.againView.setVisibility(View.GONE);
                        hodlder.noMoreView.setVisibility(View.GONE);
                        break;
                    case 2 :
                        hodlder.progressBar.setVisibility(View.GONE);
                        hodlder.againView.setVisibility(View.GONE);
                        hodlder.noMoreView.setVisibility(View.VISIBLE);
                        break;
                    case 3 :
                        hodlder.progressBar.setVisibility(View.GONE);
                        hodlder.againView.setVisibility(View.VISIBLE);
                        hodlder.noMoreView.setVisibility(View.GONE);
                        break;
                }
                // The listener is set in every state, but the retry text can only be tapped in
                // state 3, where it is visible.
                hodlder.againView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from the text, image and footer branches end here and are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Maps an item's to_type to a destination: 2 opens a post by tid, 3 a Pai detail by id, 4 a
     * Pai tag by tag_id, 5 a web page by url. Any other number does nothing. A to_type that is
     * not a numeric string also does nothing, since this runs from click listeners outside the
     * bind-time try blocks.
     */
    private void openTarget(HomeDynamicEntity.DataEntity.ListEntity entity) {
        int toType;
        try {
            toType = Integer.valueOf(entity.getTo_type());
        } catch (NumberFormatException e) {
            return;
        }
        switch (toType) {
            case 2 :
                Intent postIntent = new Intent(context, PostActivity.class);
                // Prefixing "" makes a null target id arrive as the string "null"; each
                // destination gets its id as a String extra under its own key.
                postIntent.putExtra("tid", "" + entity.getTarget_id());
                context.startActivity(postIntent);
                break;
            case 3 :
                Intent paiDetailIntent = new Intent(context, PaiDetailActivity.class);
                paiDetailIntent.putExtra("id", "" + entity.getTarget_id());
                context.startActivity(paiDetailIntent);
                break;
            case 4 :
                Intent paiTagIntent = new Intent(context, PaiTagActivity.class);
                paiTagIntent.putExtra("tag_id", "" + entity.getTarget_id());
                context.startActivity(paiTagIntent);
                break;
            case 5 :
                Intent urlintent = new Intent(context, WebviewActivity.class);
                // Unlike the other cases this one passes the entry's url, not its target id.
                urlintent.putExtra("url", "" + entity.getUrl());
                context.startActivity(urlintent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so the count is never 0 and an empty list still shows the
        // footer.
        return dataList.size() + 1;
    }

    /**
     * Appends to dataList and announces list.size() insertions starting at count - 1. That lines
     * up with the new rows when count is the item count before the append, footer included: with
     * 10 rows plus footer, count 11 gives start 10, where the footer sat, and the footer moves to
     * 10 + list.size().
     */
    public void appendItems(List<HomeDynamicEntity.DataEntity.ListEntity> list, int count) {
        dataList.addAll(list);
        notifyItemRangeInserted((count-1), list.size());
    }

    /**
     * Leaves only the footer; notifyDataSetChanged rebinds it, so it shows the current footerState
     * again.
     */
    public void clearItems() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
    /*
    * footerstate = 1 正在加载的布局
    * = 2 到达底部的布局
    * = 3 加载异常布局
    * footer view 根据状态使用不同的布局
    * */
        this.footerState = state;
        // The footer is always the last position, so only that row is rebound and the new state
        // takes effect in onBindViewHolder's switch.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     *  帖子广告样式
     */
    static class HuodongViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView banner;
        ImageView typeIcon;
        TextView titleView;
        /**
         * The whole inflated item view, used as the click target that opens the entry.
         */
        View rootView;

        public HuodongViewHolder(View view) {
            super(view);
            this.rootView = view;
            typeIcon = (ImageView) view.findViewById(R.id.imv_huodong_type);
            titleView = (TextView) view.findViewById(R.id.tv_huodong_title);
            banner = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_huodong);
        }
    }

    /**
     * 帖子普通样式
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;
        TextView readNumView;
        TextView pushTimeView;
        /**
         * The whole item view; tapping anywhere on the row calls openTarget.
         */
        View rootView;

        public TextViewHolder(View view) {
            super(view);
            this.rootView = view;
            titleView = (TextView) view.findViewById(R.id.tv_subject);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            readNumView = (TextView) view.findViewById(R.id.tv_read_num);
            pushTimeView = (TextView) view.findViewById(R.id.tv_push_time);
        }
    }

    /**
     * 帖子单图样式
     */
    public class SingleImageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;
        TextView readNumView;
        SimpleDraweeView image;
        /**
         * The badge is a drawee view whose visibility alone is switched in onBindViewHolder, by
         * whether the URL contains ".gif".
         */
        SimpleDraweeView gifIcon;
        View rootView;

        public SingleImageViewHolder(View view) {
            super(view);
            this.rootView = view;
            titleView = (TextView) view.findViewById(R.id.tv_subject);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            readNumView = (TextView) view.findViewById(R.id.tv_read_num);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            gifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif);
        }
    }

    /**
     * 帖子三图样式
     */
    public class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;
        TextView readNumView;
        TextView pushTimeView;
        SimpleDraweeView firstImage;
        SimpleDraweeView thirdImage;
        SimpleDraweeView secondImage;
        SimpleDraweeView firstGifIcon;
        SimpleDraweeView secondGifIcon;
        SimpleDraweeView thirdGifIcon;
        /**
         * The whole item view; its click opens the entry through openTarget like the other content
         * rows.
         */
        View rootView;

        public ThreeImageViewHolder(View view) {
            super(view);
            this.rootView = view;
            titleView = (TextView) view.findViewById(R.id.tv_subject);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            readNumView = (TextView) view.findViewById(R.id.tv_read_num);
            pushTimeView = (TextView) view.findViewById(R.id.tv_push_time);
            firstImage = (SimpleDraweeView) view.findViewById(R.id.image_first);
            thirdImage = (SimpleDraweeView) view.findViewById(R.id.image_third);
            secondImage = (SimpleDraweeView) view.findViewById(R.id.image_second);
            firstGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_first);
            secondGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_second);
            thirdGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_third);
        }
    }

    /**
     * Holds the three footer views that onBindViewHolder shows one at a time by footerState;
     * unlike the content holders it keeps no root view, and only the retry text gets a click.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView againView;
        ProgressBar progressBar;
        public FooterViewHolder(View view) {
            super(view);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
        }
    }


}

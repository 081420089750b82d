/*
 * Drives a RecyclerView of forum threads laid out as an optional header row, then one row per
 * thread, then one footer row. The header holds the topped threads in a nested list. topCount (0
 * or 1) is the offset between adapter positions and indexes in the threads list, so every thread
 * row uses position - topCount. getItemViewType picks a layout from the thread's state and image
 * count, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it by holder
 * class. The footer follows footerState and sends message 1 to the given Handler on retry. Pending
 * rows can restart an upload, open the editor, or delete the stored draft and report the index
 * through OnItemDeleteListener.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.entity.forum.ForumListActivityEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.event2.ValueHolder;
import com.mirovel.forum.service.UpLoadService;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.wedgit.CustomDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Position layout: row 0 is the header only when topCount is 1, the last row is always the footer,
 * and everything between maps to threads[position - topCount].
 */
public class ForumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept as the caller's own list, not a copy, so changes made here (clear, append, delete) are
     * visible to whoever passed it in, and the reverse is also true.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads;
    /**
     * Owned by this adapter and refilled in place by setToppedThreads; the header's nested adapter
     * reads it on each bind.
     */
    private List<ForumListActivityEntity.DataEntity.Topped>toppedThreads;
    /**
     * Only receives message 1, sent when the footer's retry view is tapped; what that does is up
     * to the handler's owner.
     */
    private Handler handler;
    private LayoutInflater inflater;
    //RecyclerView底部的状态
    private int footerState = 1;
    //RecyclerView顶部的Item是否显示
    private int topCount=0;
    //当前列表所属的tab
    private int tabIndex =0;
    //已点击过的帖子tid
    private List<Integer> clickedIds =new ArrayList<>();
    //传给TopPostAdapter的参数，-1时取3
    private int topStyle;

    //接口OnItemDeleteListener，Item被删除时调用
    private OnItemDeleteListener listener;


    /**
     * Calls on the list such as clear, size, addAll and remove happen without a null guard in the
     * mutating methods, so callers should pass a non-null list.
     */
    public ForumListAdapter(Context context, List<ForumListActivityEntity.DataEntity.ThreadEntity> threads, Handler handler, int tabIndex) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.threads = threads;
        this.tabIndex=tabIndex;
        // Starts empty, so topCount stays 0 and no header row exists until setToppedThreads is
        // called.
        this.toppedThreads=new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // One row is always reserved for the footer, plus one for the header when topCount is 1.
        // For example, topCount 1 and 10 threads gives 12 rows, and an empty or null list gives 1
        // + topCount.
        int count = 1 + topCount;
        return threads == null || threads.size() == 0 ? count : count + threads.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Starting value for the type; every branch below overwrites it.
        int ret = 3;
        // The header type only applies when a header exists, so with topCount 0, position 0 is a
        // thread row or, with no threads, the footer.
        if (position == 0 && topCount == 1) {
            // 最顶端

            ret = 0;

        } else if (position + 1 == getItemCount()) {
            // 最底端
            ret = 2;

        } else {

            // Shifts past the header. With topCount 1, position 3 reads threads[2].
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = threads.get(position - topCount).getImgs();
            // State is tested before images, so a pending or failed thread uses the sending layout
            // (6) whatever its image count.
            if (threads.get(position - topCount).getState() != 0) {
                //如果是发送中（1）或者发送失败（2）的前状态
                ret = 6;
            } else if (imgs == null) {
                //如果图片数量等于0，或者等于null
                ret = 3;
            } else if (imgs.size() == 0) {
                // A null and an empty image list both fall to the text-only layout (3).
                ret = 3;
            } else if (imgs.size() > 2) {
                //如果图片数量大于2
                ret = 5;
            } else {
                // One or two images use the single-image layout (4), which only shows the first
                // image; three or more use type 5, whose bind reads indexes 0, 1 and 2.
                ret = 4;
            }
        }

        return ret;
    }

    /**
     * 清空帖子列表
     */
    public void clearThreads() {
        // The header and footer rows survive because getItemCount still returns 1 + topCount, and
        // a full refresh is used because every thread row disappears at once.
        threads.clear();
        notifyDataSetChanged();
    }

    /**
     * Only threads whose tid is not already listed are added, then their rows are inserted just
     * before the footer. The duplicates are removed from the list passed in, so the caller's list
     * is changed too.
     */
    public synchronized void appendThreads(List<ForumListActivityEntity.DataEntity.ThreadEntity> threads) {
        // Treats null as an empty page, so nothing is added and zero rows are reported inserted.
        if (threads == null) threads = new ArrayList();
        if (this.threads != null && this.threads.size() != 0) {
            for (ForumListActivityEntity.DataEntity.ThreadEntity thread : this.threads) {
                for (ForumListActivityEntity.DataEntity.ThreadEntity newThread : threads) {
                    // Removing from the incoming list while iterating it is allowed here only
                    // because the inner loop breaks right after the removal. For example, existing
                    // tids 1 and 2 and incoming 2 and 3 leave just 3 to append.
                    if (thread.getTid() == newThread.getTid()) {
                        threads.remove(newThread);
                        break;
                    }
                }
            }
        }
        // Taken before addAll, so it points at the first new row, which is where the footer sat.
        // With topCount 1 and 5 threads the new rows start at position 6, and the footer moves
        // down.
        int startPosition = this.threads.size() + topCount;
        LogUtil.logDebug("ForumListFragmentAdapter", "startposition===>" + startPosition);
        this.threads.addAll(threads);
        notifyItemRangeInserted(startPosition, threads.size());
    }

    /**
     * Inserts at the top of the thread rows, right below the header, without the tid
     * de-duplication that appendThreads performs.
     */
    public void prependThreads(List<ForumListActivityEntity.DataEntity.ThreadEntity> threads) {
        this.threads.addAll(0, threads);
        notifyItemRangeInserted(topCount, threads.size());
    }

    /**
     * 设置置顶帖子列表，返回顶部Item的数量
     */
    public int setToppedThreads(List<ForumListActivityEntity.DataEntity.Topped> toppedThreads, int placeholder) {
        // Copies the entries into the adapter's own list; the argument must not be null, since
        // addAll throws on null.
        this.toppedThreads.clear();
        this.toppedThreads.addAll(toppedThreads);
        topStyle = placeholder;
        // A placeholder of -1 is stored as style 3 before it reaches TopPostAdapter.
        if (topStyle == -1) topStyle = 3;
        // The header is shown only when there is at least one topped thread and the style is not
        // 0. For example, placeholder -1 with two topped threads gives style 3 and topCount 1,
        // while placeholder 0 always gives topCount 0.
        if (this.toppedThreads.size() == 0 || topStyle == 0) {
            topCount = 0;
        } else {
            topCount = 1;
        }
        // A full refresh is needed because a change in topCount shifts every thread row's position
        // by one.
        notifyDataSetChanged();
        return topCount;
    }


    /**
     * The argument is an index into the threads list, not an adapter position, so callers holding
     * a position must subtract the header offset first.
     */
    public ForumListActivityEntity.DataEntity.ThreadEntity getThread(int Position) {
        return this.threads.get(Position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The types come from getItemViewType: 0 header, 3 text only, 4 one image, 5 three images,
        // 6 sending or failed.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            LogUtil.logDebug("ForumListFragmetnAdapter","topForumViewHolder");
            View rootView = inflater.inflate(R.layout.item_forumlist_top_recyclerview, parent, false);
            holder = new TopViewHolder(rootView);
        } else if (viewType == 3) {
            View rootView = inflater.inflate(R.layout.item_plate_noimage, parent, false);
            holder = new NoImageViewHolder(rootView);
        } else if (viewType == 4) {
            View rootView = inflater.inflate(R.layout.item_plate_oneimage, parent, false);
            holder = new OneImageViewHolder(rootView);
        } else if (viewType == 5) {
            View rootView = inflater.inflate(R.layout.item_plate_moreimage, parent, false);
            holder = new MoreImagesViewHolder(rootView);
        } else if (viewType == 6) {
            View rootView = inflater.inflate(R.layout.item_plate_moreimage_sending, parent, false);
            holder = new SendingViewHolder(rootView);
        } else {
            // Type 2 (footer) and any other unlisted value both get the footer layout.
            View rootView = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(rootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches dispatch on holder class rather than on position, so each branch trusts that
        // the view type already matched the thread's shape.
        if (holder instanceof TopViewHolder) {
            // 最顶端
            TopViewHolder topHolder = (TopViewHolder) holder;
            // A new LayoutManager and TopPostAdapter are made on every header bind, so rebinding
            // (for example after setToppedThreads) rebuilds the nested list from the current
            // toppedThreads and topStyle.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            topHolder.recyclerView.setLayoutManager(layoutManager);
            topHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            TopPostAdapter topPostAdapter = new TopPostAdapter(context);
            topHolder.recyclerView.setAdapter(topPostAdapter);
            topPostAdapter.addTopItems(toppedThreads, topStyle);


        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // States 1, 2 and 3 show the progress bar, the no-more view and the retry view, each
            // alone. Any other value leaves whatever visibility the recycled footer already had.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            // The listener is set again on every bind, which replaces the one from a previous bind
            // of this view.
            footerHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (position > (topCount - 1) && holder instanceof NoImageViewHolder) {
            // The position guard keeps a header position from being read as a thread index (with
            // topCount 1, position 0 would become -1).
            final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - topCount);
            final NoImageViewHolder noImageHolder = (NoImageViewHolder) holder;
            noImageHolder.titleView.setText("" + thread.getSubject());
            noImageHolder.commentsView.setText("" + thread.getReplies());
            noImageHolder.postTimeView.setText("" + thread.getPostdate());
            noImageHolder.authorView.setText("" + thread.getAuthor());

            //获取“已浏览”的状态
            boolean mItemHasClicked = clickedIds.contains(thread.getTid());

            LogUtil.logDebug("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedIds.toString());
            // Titles of threads opened during this adapter's life turn grey; clickedIds is only in
            // memory and starts empty for each adapter.
            if (mItemHasClicked) {
                noImageHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
            } else {
                noImageHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }
            noImageHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // openPost records the tid before notifyItemChanged runs, so the rebind that
                    // follows finds it in clickedIds and greys the title.
                    openPost("" + thread.getTid());
                    notifyItemChanged(position);
                }
            });
        } else if (position > (topCount - 1) && holder instanceof OneImageViewHolder) {
            final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - topCount);
            OneImageViewHolder oneImageHolder = (OneImageViewHolder) holder;
            // attnum is a string; it is shown with a "图" suffix and parsed nowhere in this branch.
            String num = thread.getAttnum();
            oneImageHolder.authorView.setText("" + thread.getAuthor());
            oneImageHolder.titleView.setText("" + thread.getSubject());
            oneImageHolder.commentsView.setText("" + thread.getReplies());
            oneImageHolder.imageCountView.setText(num + "图");

            //获取“已浏览”的状态
            boolean mItemHasClicked = clickedIds.contains(thread.getTid());

            LogUtil.logDebug("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedIds.toString());
            if (mItemHasClicked) {
                oneImageHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
            } else {
                oneImageHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }
            // With fewer than three title lines the image is centred vertically. Otherwise the
            // centring rule is removed, since an anchor of 0 clears a RelativeLayout rule, so a
            // recycled view doesn't keep the old rule.
            if (oneImageHolder.titleView.getLineCount() < 3) {
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) oneImageHolder.image.getLayoutParams();
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                oneImageHolder.image.setLayoutParams(imageParams);
            } else {
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) oneImageHolder.image.getLayoutParams();
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                oneImageHolder.image.setLayoutParams(imageParams);
            }

            // The count badge is hidden when the count is empty or "1", since that single image is
            // already on screen.
            if (StringUtils.isEmpty(num) || thread.getAttnum().equals("1")) {
                oneImageHolder.imageCountView.setVisibility(View.GONE);
            } else {
                oneImageHolder.imageCountView.setVisibility(View.VISIBLE);
            }

            // Index 0 exists because type 4 is only chosen for one or two images, so the list is
            // non-null and non-empty.
            String imageUrl = "" + thread.getImgs().get(0).getAttachurl();

            LogUtil.logDebug("ForumListFragmentAdapter", "imageUrlPath===>" + imageUrl);

            if (!imageUrl.startsWith("http")) {

                imageUrl = "file://" + context.getPackageName() + File.separator + imageUrl;
            }

            oneImageHolder.image.setImageURI(Uri.parse("" + imageUrl));

            // The gif marker is a plain substring test on the whole URL, so ".gif" anywhere in the
            // path counts.
            if (imageUrl.contains(".gif")) {
                oneImageHolder.gifIcon.setVisibility(View.VISIBLE);
            } else {
                oneImageHolder.gifIcon.setVisibility(View.GONE);
            }

            // The listener captures this bind's thread and position, and the row is redrawn after
            // the post opens so the title colour changes.
            oneImageHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPost("" + thread.getTid());
                    notifyItemChanged(position);
                }
            });
        } else if (position > (topCount - 1) && holder instanceof MoreImagesViewHolder) {
            // Uses the same header offset and mapping as the other thread branches.
            final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - topCount);
            MoreImagesViewHolder moreImagesHolder = (MoreImagesViewHolder) holder;
            String num = thread.getAttnum();
            moreImagesHolder.titleView.setText("" + thread.getSubject());
            moreImagesHolder.authorView.setText("" + thread.getAuthor());
            moreImagesHolder.commentsView.setText("" + thread.getReplies());
            moreImagesHolder.postTimeView.setText("" + thread.getPostdate());
            moreImagesHolder.imageCountView.setText(num + "图");

            //获取“已浏览”的状态
            boolean mItemHasClicked = clickedIds.contains(thread.getTid());

            LogUtil.logDebug("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedIds.toString());
            if (mItemHasClicked) {
                moreImagesHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
            } else {
                moreImagesHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }

            // The badge is hidden when the count is empty or exactly "3", because all three images
            // are already shown.
            if (StringUtils.isEmpty(num) || thread.getAttnum().equals("3")) {
                moreImagesHolder.imageCountView.setVisibility(View.GONE);
            } else {
                moreImagesHolder.imageCountView.setVisibility(View.VISIBLE);
            }


            // Indexes 0 to 2 are present because type 5 is only chosen for more than two images.
            String first_img_url = "" + thread.getImgs().get(0).getAttachurl();
            String second_img_url = "" + thread.getImgs().get(1).getAttachurl();
            String third_img_url = "" + thread.getImgs().get(2).getAttachurl();

            LogUtil.logDebug("ForumListFragmentAdapter", "firsg_img_url===>" + first_img_url + "\nsecond_img_url===>" + second_img_url + "\nthird_img_url===>" + third_img_url);

            // Each of the three paths gets the same local-file prefix rule as the single-image
            // row.
            if (!first_img_url.startsWith("http")) {

                first_img_url = "file://" + context.getPackageName() + File.separator + first_img_url;
            }
            if (!second_img_url.startsWith("http")) {

                second_img_url = "file://" + context.getPackageName() + File.separator + second_img_url;
            }
            if (!third_img_url.startsWith("http")) {

                third_img_url = "file://" + context.getPackageName() + File.separator + third_img_url;
            }

            moreImagesHolder.firstImage.setImageURI(Uri.parse("" + first_img_url));
            moreImagesHolder.secondImage.setImageURI(Uri.parse("" + second_img_url));
            moreImagesHolder.thirdImage.setImageURI(Uri.parse("" + third_img_url));

            // Each of the three thumbnails gets its own gif marker, decided by the same substring
            // test.
            if (first_img_url.contains(".gif")) {
                moreImagesHolder.firstGifIcon.setVisibility(View.VISIBLE);
            } else {
                moreImagesHolder.firstGifIcon.setVisibility(View.GONE);
            }

            if (second_img_url.contains(".gif")) {
                moreImagesHolder.secondGifIcon.setVisibility(View.VISIBLE);
            } else {
                moreImagesHolder.secondGifIcon.setVisibility(View.GONE);
            }

            if (third_img_url.contains(".gif")) {
                moreImagesHolder.thirdGifIcon.setVisibility(View.VISIBLE);
            } else {
                moreImagesHolder.thirdGifIcon.setVisibility(View.GONE);
            }
            moreImagesHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPost("" + thread.getTid());
                    notifyItemChanged(position);
                }
            });
        } else if (position > (topCount - 1) && holder instanceof SendingViewHolder) {
            // Rows of this type have a state other than 0, which is why getItemViewType sent them
            // here.
            final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - topCount);
            SendingViewHolder sendingHolder = (SendingViewHolder) holder;
            sendingHolder.titleView.setText("" + thread.getSubject());

            // State 1 (sending) hides the failure controls and state 2 (failed) shows them; any
            // other non-zero state leaves what the recycled view had.
            if (thread.getState() == 1) {
                sendingHolder.failureLayout.setVisibility(View.GONE);
            } else if (thread.getState() == 2) {
                sendingHolder.failureLayout.setVisibility(View.VISIBLE);
            }

            // Empty defaults are used so that slots without an image still get a URI below,
            // instead of keeping the picture from a recycled row.
            String first_img_url = "";
            String second_img_url = "";
            String third_img_url = "";

            // With no images, the whole strip is hidden; the empty URIs are still set on the
            // hidden views.
            if (thread.getImgs() == null || thread.getImgs().size() == 0) {
                sendingHolder.imagesLayout.setVisibility(View.GONE);

            } else if (thread.getImgs().size() == 1) {

                sendingHolder.imagesLayout.setVisibility(View.VISIBLE);
                sendingHolder.firstImage.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the unused slots' space, so the shown
                // thumbnails stay in their usual places.
                sendingHolder.secondImage.setVisibility(View.INVISIBLE);
                sendingHolder.thirdImageLayout.setVisibility(View.INVISIBLE);
                first_img_url = "" + thread.getImgs().get(0).getAttachurl();

                // This test reads the raw attachurl, whereas the two- and three-image branches
                // test the string copied from it.
                if (!thread.getImgs().get(0).getAttachurl().startsWith("http")) {

                    first_img_url = "file://" + context.getPackageName() + File.separator + first_img_url;

                }
            } else if (thread.getImgs().size() == 2) {

                sendingHolder.imagesLayout.setVisibility(View.VISIBLE);
                sendingHolder.firstImage.setVisibility(View.VISIBLE);
                sendingHolder.secondImage.setVisibility(View.VISIBLE);
                sendingHolder.thirdImageLayout.setVisibility(View.INVISIBLE);
                first_img_url = "" + thread.getImgs().get(0).getAttachurl();
                second_img_url = "" + thread.getImgs().get(1).getAttachurl();
                if (!first_img_url.startsWith("http")) {


                    first_img_url = "file://" + context.getPackageName() + File.separator + first_img_url;
                }
                if (!second_img_url.startsWith("http")) {


                    second_img_url = "file://" + context.getPackageName() + File.separator + second_img_url;
                }
            } else if (thread.getImgs().size() >= 3) {

                // Only the first three of a larger set are displayed; the count badge below shows
                // the full number.
                sendingHolder.imagesLayout.setVisibility(View.VISIBLE);
                sendingHolder.firstImage.setVisibility(View.VISIBLE);
                sendingHolder.secondImage.setVisibility(View.VISIBLE);
                sendingHolder.thirdImageLayout.setVisibility(View.VISIBLE);
                first_img_url = "" + thread.getImgs().get(0).getAttachurl();
                second_img_url = "" + thread.getImgs().get(1).getAttachurl();
                third_img_url = "" + thread.getImgs().get(2).getAttachurl();

                if (!first_img_url.startsWith("http")) {

                    first_img_url = "file://" + context.getPackageName() + File.separator + first_img_url;
                }
                if (!second_img_url.startsWith("http")) {

                    second_img_url = "file://" + context.getPackageName() + File.separator + second_img_url;
                }
                if (!third_img_url.startsWith("http")) {

                    third_img_url = "file://" + context.getPackageName() + File.separator + third_img_url;
                }
            }
            LogUtil.logDebug("ForumListFragmentAdapter", "first_img_url: " + first_img_url + "\n second_img_url: " + second_img_url + "\n third_img_url: " + third_img_url);

            // All three views are given a URI on every bind, empty for unused slots.
            sendingHolder.firstImage.setImageURI(Uri.parse("" + first_img_url));
            sendingHolder.secondImage.setImageURI(Uri.parse("" + second_img_url));
            sendingHolder.thirdImage.setImageURI(Uri.parse("" + third_img_url));


            try {
                // The badge appears only for more than three attachments. A null or non-numeric
                // attnum makes Integer.valueOf throw NumberFormatException, which the catch turns
                // into a hidden, blank badge.
                if (Integer.valueOf(thread.getAttnum()) > 3) {
                    sendingHolder.imageCountView.setVisibility(View.VISIBLE);
                    sendingHolder.imageCountView.setText(thread.getAttnum() + "图");
                } else {
                    sendingHolder.imageCountView.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {

                e.printStackTrace();
                sendingHolder.imageCountView.setText("");
                sendingHolder.imageCountView.setVisibility(View.GONE);
            }

            // The retry tap asks UpLoadService to resend the stored draft with type 9, its
            // database id and its index in threads. State is set to 1 and the row redrawn before
            // the service starts, so the failure controls hide at once.
            sendingHolder.failureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("editPublishFailedForum", true);
                    intent.putExtra("type", 9);
                    intent.putExtra("postid", thread.getUploadItemDBId());
                    // Index into threads, not the adapter position, worked out from the position
                    // captured at bind time.
                    intent.putExtra("publish_item_sending_index", position - topCount);
                    thread.setState(1);
                    notifyItemChanged(position);
                    context.startService(intent);
                }
            });


            // The edit tap opens the publish screen on the stored draft, passing the database id
            // as a string plus the list index and tab so the screen can find this row.
            sendingHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ForumPublishActivity.class);
                    intent.putExtra("editPublishFailedForum", true);
                    intent.putExtra("edit_item_database_id", "" + thread.getUploadItemDBId());
                    intent.putExtra("publish_item_sending_index", position - topCount);
                    intent.putExtra("tag_tab", tabIndex);
                    context.startActivity(intent);
                }
            });

            // A delete only happens after the dialog's OK button is pressed; cancel just closes
            // the dialog.
            sendingHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final CustomDialog dialog = new com.mirovel.forum.wedgit.CustomDialog(context);
                    dialog.showWithButtons("确定删除该帖子？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the draft row whose id matches from the Forum_PublishEntity
                            // table, then removes the thread object from the shared list.
                            long postId = thread.getUploadItemDBId();
                            new Delete().from(Forum_PublishEntity.class).where(" id = ? ", postId).execute();
                            // The index is read before removal so the listener gets the thread's
                            // former position in threads. It is -1 if the thread was already gone,
                            // and the callback is skipped.
                            int index = threads.indexOf(thread);
                            threads.remove(thread);
                            // Posts the tab index on the application bus and resets the stored
                            // classify JSON to "" after each delete.
                            MyApplication.getBus().post(new ValueHolder(tabIndex));
                            AppPrefs.getInstance().setClassifyJson("");
                            dialog.dismiss();
                            // The adapter makes no notifyItemRemoved call of its own here, though
                            // its item count has already dropped; the listener receives the list
                            // index.
                            if (listener != null && index >= 0) {
                                listener.onItemDeleted(index);
                            }
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            sendingHolder.localDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a thread still sending (state 1) shows the toast; taps in other states
                    // do nothing.
                    if (thread.getState() == 1) {
                        Toast.makeText(context, "发布中，稍等片刻", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
    /**
     * 打开指定tid的贴子
     */
    private void openPost(String tid) {
        // The tid must parse as an int, or Integer.parseInt throws NumberFormatException after the
        // post screen has already been started.
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("tid", "" + tid);
        context.startActivity(intent);
        // Ids are recorded once; repeated opens leave the list unchanged.
        if (!clickedIds.contains(Integer.parseInt(tid))) {
            clickedIds.add(Integer.parseInt(tid));

        }
    }

    /**
     * Only the footer is redrawn. It is always the last row, at getItemCount() - 1, whether or not
     * a header exists.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Static because it reads nothing from the adapter; it only looks up the footer's child views
     * once.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMoreView;
        TextView retryView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Holds the nested list; its layout manager and adapter are set at bind time, not here.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public TopViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            }
    }

    /**
     * Text-only row; all four views are looked up once when the row is created and reused when it
     * is recycled.
     */
    public class NoImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        TextView authorView;
        TextView postTimeView;
        TextView commentsView;

        public NoImageViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            commentsView = (TextView) view.findViewById(R.id.tv_comments_num);
            postTimeView = (TextView) view.findViewById(R.id.tv_post_time);
        }
    }

    /**
     * This layout has no post-time view, so single-image rows show no post date.
     */
    public class OneImageViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleView;
        TextView authorView;
        TextView commentsView;
        SimpleDraweeView image;
        TextView imageCountView;
        SimpleDraweeView gifIcon;

        public OneImageViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            commentsView = (TextView) view.findViewById(R.id.tv_comments_num);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            imageCountView = (TextView) view.findViewById(R.id.tv_image_num);
            gifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif);

        }
    }

    /**
     * Three-image row with one gif marker per thumbnail and a total-count badge.
     */
    public class MoreImagesViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        TextView authorView;
        TextView postTimeView;
        TextView commentsView;
        SimpleDraweeView firstImage;
        SimpleDraweeView secondImage;
        SimpleDraweeView thirdImage;
        SimpleDraweeView firstGifIcon;
        SimpleDraweeView secondGifIcon;
        SimpleDraweeView thirdGifIcon;
        TextView imageCountView;

        public MoreImagesViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            commentsView = (TextView) view.findViewById(R.id.tv_comments_num);
            postTimeView = (TextView) view.findViewById(R.id.tv_post_time);
            firstImage = (SimpleDraweeView) view.findViewById(R.id.image_first);
            secondImage = (SimpleDraweeView) view.findViewById(R.id.image_second);
            thirdImage = (SimpleDraweeView) view.findViewById(R.id.image_third);
            firstGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_first);
            secondGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_second);
            thirdGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_third);
            imageCountView = (TextView) view.findViewById(R.id.tv_image_num);
        }
    }

    /**
     * Row for a thread that is still sending or failed to send, with edit, delete and retry
     * controls that the bind wires to the stored draft.
     */
    public class SendingViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleView;
        LinearLayout imagesLayout;
        SimpleDraweeView firstImage;
        SimpleDraweeView secondImage;
        SimpleDraweeView thirdImage;
        RelativeLayout thirdImageLayout;
        TextView imageCountView;
        RelativeLayout localDataLayout;
        SimpleDraweeView deleteButton;
        SimpleDraweeView editButton;
        LinearLayout failureLayout;

        public SendingViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            firstImage = (SimpleDraweeView) view.findViewById(R.id.image_first);
            secondImage = (SimpleDraweeView) view.findViewById(R.id.image_second);
            thirdImage = (SimpleDraweeView) view.findViewById(R.id.image_third);
            thirdImageLayout = (RelativeLayout) view.findViewById(R.id.rl_image_third);
            imagesLayout = (LinearLayout) view.findViewById(R.id.ll_image);
            imageCountView = (TextView) view.findViewById(R.id.tv_image_num);
            localDataLayout = (RelativeLayout) view.findViewById(R.id.rl_local_data);
            deleteButton = (SimpleDraweeView) view.findViewById(R.id.btn_send_failure_delete);
            editButton = (SimpleDraweeView) view.findViewById(R.id.btn_send_failure_edit);
            failureLayout = (LinearLayout) view.findViewById(R.id.ll_send_failure);
        }
    }

    /**
     * Receives the deleted thread's former index in the threads list, not its adapter position.
     */
    public interface OnItemDeleteListener {
        void onItemDeleted(int position);
    }

    /**
     * Passing null is allowed; deletes still happen but no callback is made.
     */
    public void setListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

}

/*
 * Lists MyPublishPaiEntity posts as RecyclerView rows, with one load-more footer in the last
 * position, and drops a row when a Pager event carries its id. The owner adds rows through
 * appendItems and clear and sets the footer mode through setFooterState. When retry is tapped, the
 * owner gets what = 1 on its Handler. Each row's date column and divider depend on the dateline of
 * the row before it, so every row is bound against its neighbour. Row 0 is drawn as a publish
 * entry, and its grid opens the publish screen.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.entity.my.MyPublishPaiEntity;
import com.mirovel.forum.event.Pager;
import com.mirovel.forum.util.DateUtils2;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.AutoSquaredUpFour;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions 0 to size - 1 map straight to indices of items, and position size is the
 * footer. The constructor registers with the application bus, so unregisterBus has to be called
 * when the adapter is discarded to stop onEvent deliveries.
 */
public class MyPublishPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    /**
     * Backing rows in display order. Only appendItems, clear and onEvent change this list, and
     * each one follows the change with a full refresh.
     */
    private List<MyPublishPaiEntity> items;
    private LayoutInflater inflater;

    private static final int VIEW_TYPE = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Footer mode read in onBindViewHolder: 1 shows the spinner, 2 the no-more text and 3 the
     * retry text. Any other value, including this initial -1, hides the footer.
     */
    private int footerState = -1;

    public MyPublishPaiAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Registration makes this adapter a receiver of Pager events through onEvent until
        // unregisterBus is called.
        MyApplication.getBus().register(this);
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE) {
            View root = inflater.inflate(R.layout.item_my_pai_publish_detail, parent, false);
            holder = new PublishViewHolder(root);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            // Inflating without a parent drops the layout params of the XML root, so full-width,
            // wrap-content params are set by hand on the next line.
            View root = inflater.inflate(R.layout.item_footer, null, false);
            root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PublishViewHolder) {
            final PublishViewHolder viewHolder = (PublishViewHolder) holder;
            final MyPublishPaiEntity entity = items.get(position);
            //设置自加粗
            viewHolder.dayText.getPaint().setFakeBoldText(true);

            // Dateline holds seconds as text, and appending three zeros turns it into
            // milliseconds: "1500000000" becomes 1500000000000. The month below gets the same
            // value by multiplying by 1000. A non-numeric dateline throws NumberFormatException.
            Long t = Long.valueOf(entity.getDateline() + "000");
            //Long时间戳转日
            viewHolder.dayText.setText("" + DateUtils2.getDayOfMonth(t));
            //字符串转Long时间戳，转为月
            Long current = Long.valueOf(entity.getDateline());
            viewHolder.monthText.setText("" + DateUtils2.getMonthName(current * 1000));

            // With images, the grid column is shown and the text-only box is hidden. Without
            // images, the content is rendered into the text-only box instead, and tapping that box
            // opens the detail screen.
            if (entity.getImages().size() > 0) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                viewHolder.textOnlyLayout.setVisibility(View.GONE);
                viewHolder.photoGrid.setDatas(entity.getImages());
                entity.getImages().size();
            } else {
                viewHolder.rightLayout.setVisibility(View.GONE);
                viewHolder.textOnlyLayout.setVisibility(View.VISIBLE);
                CharSequence c = RichTextUtils.formatContent(context, true, viewHolder.textContentView, entity.getContent(), entity.getTags());
                viewHolder.textContentView.setText(c);
                viewHolder.textContentView.setFocusable(false);

                viewHolder.textOnlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        // The id goes out as a string extra named id, the same key the other
                        // detail clicks in this adapter use.
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
            }

            // The main content view is filled for every row, whether or not the row has images.
            CharSequence c2 = RichTextUtils.formatContent(context, true, viewHolder.contentView, entity.getContent(), entity.getTags());
            viewHolder.contentView.setText(c2);

            // For any row but the first, the video badge replaces the photo count only when the
            // post has a video with a non-empty url and a positive width. The date column is made
            // visible again because a recycled holder may last have shown the first row.
            if (position != 0) {
                //视频角标
                if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl())
                        && entity.getVideo().getWidth() > 0) {
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                    viewHolder.photoNumText.setVisibility(View.GONE);
                } else {
                    viewHolder.videoIcon.setVisibility(View.GONE);
                    viewHolder.photoNumText.setVisibility(View.VISIBLE);
                }

                viewHolder.dayText.setVisibility(View.VISIBLE);
                viewHolder.monthText.setVisibility(View.VISIBLE);
                viewHolder.todayText.setVisibility(View.GONE);
                viewHolder.photoNumText.setText(entity.getImgstr());
                // Both the grid column and the grid itself open the detail page for this row's id.
                viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
                viewHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
            }
            //发动态
            if (position == 0) {
                // The first row swaps the date for the today label and hides both badges. It
                // clears any column click listener a recycled holder may still carry, and it makes
                // the grid open the publish screen.
                viewHolder.dayText.setVisibility(View.GONE);
                viewHolder.monthText.setVisibility(View.GONE);
                viewHolder.todayText.setVisibility(View.VISIBLE);
                viewHolder.photoNumText.setVisibility(View.GONE);
                viewHolder.videoIcon.setVisibility(View.GONE);
                viewHolder.rightLayout.setOnClickListener(null);
                // 5dp gap above the first row.
                viewHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 5f)));
                viewHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发布拍动态
                        Intent intent = new Intent(context, PaiPublishActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Compares this row with the previous one, both datelines multiplied by 1000. If
                // DensityUtil.isSameDay says they fall on the same day, the date text is blanked
                // and the gap stays 5dp, so a day's posts group under one date. For example, if
                // rows 3 and 4 share a day, row 4 shows no day or month. Otherwise a 30dp gap
                // starts a new day.
                MyPublishPaiEntity it = items.get(position - 1);
                Long up = Long.valueOf(it.getDateline()) * 1000;
                Long down = Long.valueOf(entity.getDateline()) * 1000;

                if (DensityUtil.isSameDay(down, up)) {
                    viewHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 5f)));
                    viewHolder.dayText.setText("");
                    viewHolder.monthText.setText("");
                } else {
                    viewHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 30f)));
                }
            }
        } else {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // The footer root is made visible first, so the default case is the only one that
            // hides a reused footer.
            footer.root.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    footer.progress.setVisibility(View.VISIBLE);
                    footer.againText.setVisibility(View.GONE);
                    footer.noMoreText.setVisibility(View.GONE);
                    break;

                case 2:
                    footer.progress.setVisibility(View.GONE);
                    footer.againText.setVisibility(View.GONE);
                    footer.noMoreText.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    footer.progress.setVisibility(View.GONE);
                    footer.againText.setVisibility(View.VISIBLE);
                    footer.noMoreText.setVisibility(View.GONE);
                    break;

                default:
                    footer.root.setVisibility(View.GONE);
                    break;
            }
            // Retry sends an empty message with what = 1 to the Handler the owner passed in, and
            // the owner decides what that does.
            footer.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Holds the three footer widgets that onBindViewHolder toggles according to footerState.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View root;
        ProgressBar progress;
        TextView noMoreText, againText;

        public FooterViewHolder(View root) {
            super(root);
            this.root = root;
            progress = (ProgressBar) root.findViewById(R.id.pro_footer);
            noMoreText = (TextView) root.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) root.findViewById(R.id.tv_footer_again);
        }
    }

    /**
     * Caches every view a post row touches. The divider's height is replaced on each bind rather
     * than kept from the layout.
     */
    public class PublishViewHolder extends RecyclerView.ViewHolder {
        View root, divider;
        TextView dayText, monthText, contentView, photoNumText, todayText, textContentView;
        RelativeLayout rightLayout, textOnlyLayout;
        ImageView videoIcon;
        AutoSquaredUpFour photoGrid;

        public PublishViewHolder(View root) {
            super(root);
            this.root = root;
            divider = root.findViewById(R.id.divier);
            dayText = (TextView) root.findViewById(R.id.day);
            monthText = (TextView) root.findViewById(R.id.month);
            rightLayout = (RelativeLayout) root.findViewById(R.id.ll_right);
            photoGrid = (AutoSquaredUpFour) root.findViewById(R.id.squareupfour);
            contentView = (TextView) root.findViewById(R.id.content);
            photoNumText = (TextView) root.findViewById(R.id.photo_num);
            todayText = (TextView) root.findViewById(R.id.tv_today);
            textOnlyLayout = (RelativeLayout) root.findViewById(R.id.ll_right_only_text);
            textContentView = (TextView) root.findViewById(R.id.tv_content);
            videoIcon = (ImageView) root.findViewById(R.id.imv_video);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows just the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, and every position before it is a post row.
        if (position + 1 == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE;
        }
    }

    /**
     * Adds a page at the end and redraws the whole list, which also rebinds each row's same-day
     * comparison with its neighbour.
     */
    public void appendItems(List<MyPublishPaiEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Uses a full refresh, so the footer and all rows rebind.
        notifyDataSetChanged();
    }

    public void unregisterBus() {
        MyApplication.getBus().unregister(this);
    }

    /**
     * Removes at most one row: the first whose id equals the page number as a string, so page 42
     * removes the row with id "42". The loop breaks right after the removal, so indices never
     * shift under it. With no match, the list stays unchanged and no refresh is triggered.
     */
    public void onEvent(Pager pager) {
        String p = "" + pager.getPage();
        Log.d("devlog", p);
        for (int i = 0; i < items.size(); i++) {
            if (p.equals(items.get(i).getId())) {
                items.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }
}

/*
 * Shows the user's saved collection entries followed by one footer row that reflects the paging
 * state. Pages of entries go in through addItems. The footer is switched among load-more, loading,
 * all-loaded and retry through setFooterState, which redraws the list. Tapping an entry opens
 * PostActivity or PaiDetailActivity depending on its source, and tapping retry sends message 1 to
 * the caller's Handler. deleteItem asks the server to drop an entry, showing a progress dialog
 * meanwhile, and removes the row only when the reply's ret is 0.
 */
package com.mirovel.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.api.ThreadApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.collection.CollectionEntity;
import com.mirovel.forum.util.RichTextUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 底部加载状态标记
     */
    public final static int FOOTER_STATE_LOAD_DEFAULT = 10;
    public final static int FOOTER_STATE_LOAD_ING = 11;
    public final static int FOOTER_STATE_LOAD_ALL = 12;
    public final static int FOOTER_STATE_LOAD_AGAIN = 13;

    /**
     * Starts at 1, which matches none of the FOOTER_STATE constants, so the footer switch in
     * onBindViewHolder changes no visibility until setFooterState is called.
     */
    private int footerState = 1;
    Context context;
    List<CollectionEntity.DataEntity> items;
    /**
     * Supplied by the caller; it receives message 1 when the footer's retry text is tapped.
     */
    Handler handler;
    /**
     * One spinner dialog shared by all delete requests. It is shown in onBefore and dismissed on
     * either the reply or an error.
     */
    ProgressDialog progressDialog;
    private LayoutInflater inflater;
    ThreadApi<SimpleReplyEntity> replyRequest;

    public CollectionListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.items = new ArrayList<>();
        replyRequest = new ThreadApi<>();
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        inflater = LayoutInflater.from(context);
    }

    /*
  　　创建条目View
　　*/
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view;
        // Type 0 and any unknown type inflate an entry row, and type 1 inflates the footer;
        // getItemViewType only returns 0 or 1.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_footer, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
                break;
        }
        return view;
    }

    /*
　 　获取ViewHolder
　　*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates first and then wraps the view in the holder for the same type. Both switches
        // map 0 and default to the entry and 1 to the footer, so the layout and the holder's bound
        // ids always agree.
        View realContentView = onCreateContentView(parent, viewType);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new ViewHolder(realContentView);
                break;
            case 1:
                holder = new FooterViewHolder(realContentView);
                break;
            default:
                holder = new ViewHolder(realContentView);
                break;
        }
        return holder;
    }

    /*
　　绑定数据
　　*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Skips positions past the data. The last position is the footer, and getItemViewType
            // gives it a FooterViewHolder, so it does not reach this branch.
            if (position < items.size()) {
                final CollectionEntity.DataEntity item = items.get(position);
                holder.tvReadNum.setText(item.getHits());
                holder.tvTitle.setText(RichTextUtils.buildLinkSpans(context, true,
                        holder.tvTitle, item.getSubject(), item.getTags()));
                holder.all_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        Bundle bundle;
                        // Source 0 opens the post screen with the id under key tid, and source 1
                        // opens the detail screen with the same id under key id; any other source
                        // ignores the tap. For example, tid 42 with source 1 starts
                        // PaiDetailActivity with id "42".
                        switch (item.getSource()) {
                            case 0:
                                bundle = new Bundle();
                                bundle.putString("tid", item.getTid() + "");
                                intent = new Intent(context, PostActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                            case 1:
                                bundle = new Bundle();
                                bundle.putString("id", item.getTid() + "");
                                intent = new Intent(context, PaiDetailActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                holder.tvUsername.setText(item.getAuthor());
            }
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // Each state shows one of the load-more text, progress bar, no-more text or retry text
            // and hides the other three. tvFooterLoadAll and llFooter are not touched here.
            switch (footerState) {
                case FOOTER_STATE_LOAD_DEFAULT:
                    //加载更多
                    holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    holder.proFooter.setVisibility(View.GONE);
                    holder.tvFooterAgain.setVisibility(View.GONE);
                    holder.tvFooterNomore.setVisibility(View.GONE);
                    break;

                case FOOTER_STATE_LOAD_ING:
                    //正在加载
                    holder.proFooter.setVisibility(View.VISIBLE);
                    holder.tvFooterAgain.setVisibility(View.GONE);
                    holder.tvFooterNomore.setVisibility(View.GONE);
                    holder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;

                case FOOTER_STATE_LOAD_ALL:
                    //加载完毕
                    holder.proFooter.setVisibility(View.GONE);
                    holder.tvFooterAgain.setVisibility(View.GONE);
                    holder.tvFooterNomore.setVisibility(View.VISIBLE);
                    holder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;

                case FOOTER_STATE_LOAD_AGAIN:
                    //重新加载
                    holder.proFooter.setVisibility(View.GONE);
                    holder.tvFooterAgain.setVisibility(View.VISIBLE);
                    holder.tvFooterNomore.setVisibility(View.GONE);
                    holder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }
            // The retry listener is set on every footer bind whatever the state. It sends message
            // 1 with no data, and the handler decides what to reload.
            holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /*
　　绑定条目数量
　　*/
    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows the footer on its own.
        return items.size() + 1;
    }

    /**
     * Does not notify the RecyclerView; the rows on screen change only at the next call that
     * notifies, such as addItems or setFooterState.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Inserts the batch at index page - 1 rather than at the end, so page 1 puts it at the front.
     * page must lie between 1 and items.size() + 1, or addAll throws IndexOutOfBoundsException. An
     * empty batch changes nothing and skips the redraw, and a null batch throws.
     */
    public void addItems(List<CollectionEntity.DataEntity> data, int page) {
        if (data.size() > 0) {
            items.addAll(page - 1, data);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws the whole list rather than notifying a single removal, so the footer is rebound as
     * well.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Sends the entry's tid and source to the server. The position given here is captured and
     * passed to removeItem when a successful reply arrives.
     */
    public void deleteItem(final int position) {
        replyRequest.deleteCollection(items.get(position).getTid(), items.get(position).getSource(),
                new ResultCallback2<SimpleReplyEntity>() {

                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        handleReply(response);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                        progressDialog.setMessage("正在删除");
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int i) {
                        // On failure the dialog is dismissed and the list is left unchanged, with
                        // no message to the user.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void handleReply(final SimpleReplyEntity response) {
                        super.onSuccess(response);
                        // Only ret 0 shows the success toast and removes the row; any other ret
                        // just closes the dialog.
                        if (response.getRet() ==  0) {
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            removeItem(position);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                });
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below items.size() are entries (0), and the single position after them is the
        // footer (1). With three entries, positions 0 to 2 are rows and position 3 is the footer.
        return position < items.size() ? 0 : 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_read_num)
        TextView tvReadNum;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.all_container)
        AutoLinearLayout all_container;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //底部View
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /*
  　　设置底部加载更多状态
 　 */
    public void setFooterState(int state) {
        // Takes one of the FOOTER_STATE constants; any other value leaves the footer views as they
        // were. The full redraw rebinds the footer with the new state.
        footerState = state;
        notifyDataSetChanged();
    }
}

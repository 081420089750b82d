/*
 * Shows a list of wallet messages in a RecyclerView followed by one footer row, whose look depends
 * on footerState: loading, load more, no more or retry. The list passed to the constructor is
 * kept, not copied, and addWalletMessages and clearMessages change it in place. The item count is
 * the list size plus one, and the last position is always the footer. Binding fills the avatar,
 * name, time and HTML content, plus either a resized image or text. Taps open a profile or login,
 * or a screen chosen by from_type, and a retry tap sends TYPE_FOOTER_LOADING to the supplied
 * Handler.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.entity.chat.WalletEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<WalletEntity.WalletDetailData.WalletMessageData> walletMessages;
    Handler handler;
    /**
     * Log tag shared by all instances; every constructor writes the same class name into it.
     */
    private static String className;

    public WalletDetailAdapter(Context context, List<WalletEntity.WalletDetailData.WalletMessageData> walletMessages, Handler handler) {
        this.context = context;
        this.walletMessages = walletMessages;
        this.handler = handler;
        className = this.getClass().getName();
    }

    /**
     * The only two view types getItemViewType returns.
     */
    private final static int TYPE_FOOTER = 1203;
    private final static int TYPE_ITEM = 1204;

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a message and the last is the footer. For example, 3
        // messages give count 4, with positions 0 to 2 as items and 3 as the footer; an empty list
        // still shows the footer alone at 0.
        int dataItemCount = getItemCount() - 1;
        return position < dataItemCount ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, parent, false);
                viewHolder = new MyViewHolder(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            // Types from getItemViewType never reach here; any other type gets a null holder.
            default:
                LogUtil.logDebug(className, "onCreateViewHolder,no such type");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on holder class, since each holder class is created for exactly one view
        // type.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            bindMyViewHolder(viewHolder, position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            bindFooterViewHolder(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, which is present even with no messages.
        return walletMessages.size() + 1;
    }

    /**
     * An empty batch leaves the list as is and switches the footer to no-more. Otherwise the
     * messages go after the existing ones: the first batch into an empty list redraws everything,
     * and later batches report just the inserted range. Example: with 10 held and 5 added,
     * positions 10 to 14 are inserted and the footer moves to 15. A non-empty batch does not
     * change the footer state.
     */
    public void addWalletMessages(List<WalletEntity.WalletDetailData.WalletMessageData> messages) {
        if (messages.size() > 0) {
            int itemsCount = walletMessages.size();
            if (itemsCount == 0) {
                walletMessages.addAll(messages);
                notifyDataSetChanged();
            } else {
                walletMessages.addAll(itemsCount, messages);
                notifyItemRangeInserted(itemsCount, messages.size());
            }
        } else {
            setFooterState(TYPE_FOOTER_NOMORE);
        }
    }

    /**
     * Footer states, separate from the view types; TYPE_FOOTER_LOADING is also the message code
     * sent to the handler on retry.
     */
    static final int TYPE_FOOTER_LOADING = 1103;
    static final int TYPE_FOOTER_LOADMORE = 1104;
    static final int TYPE_FOOTER_NOMORE = 1105;
    static final int TYPE_FOOTER_AGAIN = 1106;
    /**
     * Starts as loading so the first footer shows the progress bar.
     */
    private int footerState = TYPE_FOOTER_LOADING;

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer row, always the last position, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Empties the shared list in place; the footer keeps its current state and now sits at
     * position 0.
     */
    public void clearMessages() {
        walletMessages.clear();
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_at_name)
        TextView name;
        @BindView(R.id.message_at_replay)
        TextView replay;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Position equals the list index because message rows come before the footer. User name,
     * creation time, content, image and image text are compared with equals, so they must be
     * non-null; the avatar is the only field checked for null.
     */
    private void bindMyViewHolder(MyViewHolder myViewHolder, final int position) {

        if (walletMessages.get(position).getUser_icon() != null) {
            ImageUtil.loadImage(context, myViewHolder.header, "" + walletMessages.get(position).getUser_icon());
        } else {
            LogUtil.logDebug(className, "没有头像");
        }
        if (!walletMessages.get(position).getUser_name().equals("")) {
            myViewHolder.name.setText(walletMessages.get(position).getUser_name());
        } else {
            LogUtil.logDebug(className, "没有获取到昵称");
        }

        if (!walletMessages.get(position).getCreated_at().equals("")) {
            myViewHolder.time.setText(walletMessages.get(position).getCreated_at());
        } else {
            LogUtil.logDebug(className, "没有获取到创建时间");
        }
        //获取内容
        if (!walletMessages.get(position).getContent().equals("")) {
            // Content is rendered as HTML; an empty string shows a fixed placeholder instead.
            myViewHolder.replay.setText(Html.fromHtml(walletMessages.get(position).getContent()));
        } else {
            myViewHolder.replay.setText("回复内容为空");
            LogUtil.logDebug(className, "没有获取到回复内容");
        }
        //获取图片
        if (!walletMessages.get(position).getImg().equals("")) {
            myViewHolder.img.setVisibility(View.VISIBLE);
            myViewHolder.txt.setVisibility(View.GONE);

            // Resized to 200 by 200 so the pipeline decodes a small bitmap; the URI comes from
            // buildImageUri.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(buildImageUri(walletMessages.get(position).getImg()))
                    .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200))
                    .build();
            // Passing the holder's old controller lets Fresco reuse it when this view is recycled.
            com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(myViewHolder.img.getController())
                    .setImageRequest(request)
                    .build();
            myViewHolder.img.setController(controller);
        } else if (!walletMessages.get(position).getImg_text().equals("")) {
            myViewHolder.img.setVisibility(View.GONE);
            myViewHolder.txt.setVisibility(View.VISIBLE);
            myViewHolder.txt.setText(walletMessages.get(position).getImg_text());
        } else {
            LogUtil.logDebug(className, "没有获取到图片和文字");
            myViewHolder.img.setVisibility(View.GONE);
            myViewHolder.txt.setVisibility(View.GONE);
        }

        myViewHolder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Logged-in users go to the sender's profile and others go to login. Any
                    // exception thrown during the tap is caught and printed.
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + walletMessages.get(position).getUser_id());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The listener uses the position captured at bind time. from_type chooses the screen: 0
        // opens PaiDetailActivity with id, 1 opens PostActivity with tid, and 2 opens
        // PersonHomeActivity.
        myViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A from_type other than 0, 1 or 2 has no screen to open, so the tap does nothing.
                switch (walletMessages.get(position).getFrom_type()) {
                    case 0://派
                        intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + walletMessages.get(position).getFrom_id());
                        break;
                    case 1://帖子
                        intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", "" + walletMessages.get(position).getFrom_id());
                        break;
                    case 2://空间动态
                        intent = new Intent(context, PersonHomeActivity.class);
                        // A from_id of 0 falls back to the sender's user_id.
                        if (walletMessages.get(position).getFrom_id() != 0) {
                            intent.putExtra("uid", "" + walletMessages.get(position).getFrom_id());
                        } else {
                            intent.putExtra("uid", "" + walletMessages.get(position).getUser_id());
                        }
                        break;
                    default:
                        return;
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Each known state shows exactly one of the four child views and hides the other three; an
     * unknown state changes nothing.
     */
    private void bindFooterViewHolder(FooterViewHolder viewHolder) {
        switch (footerState) {
            case TYPE_FOOTER_LOADING:
                viewHolder.proFooter.setVisibility(View.VISIBLE);
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case TYPE_FOOTER_LOADMORE:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case TYPE_FOOTER_NOMORE:
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case TYPE_FOOTER_AGAIN:
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The listener is attached only in this state; in the other states this text view
                // is hidden, so a listener left on a recycled footer cannot be tapped.
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler receives TYPE_FOOTER_LOADING as the message what; the
                        // adapter itself neither reloads nor changes footerState here.
                        handler.sendEmptyMessage(TYPE_FOOTER_LOADING);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Turns a stored image string into a Uri for the image request; for example, pic/a.gif becomes
     * pic/a.gif/format/jpg.
     */
    private Uri buildImageUri(String url) {
        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }
        LogUtil.logDebug("AutoSudoLinearLayout", "getUriWithPath===>" + url);
        //如果是以/开头说明是本地图片，否则是网络图片
        if (url.startsWith("/")) {

            // Local paths become a file URI built from the package name and ImageUtil.encodeHash
            // of the path.
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtil.encodeHash(url));
        } else if (url.contains(".gif")) {
            //如果是网络图片并且是gif，那么在后面拼上/format/jpg
            return Uri.parse(url + "/format/jpg");
        } else {
            // Any other string is parsed unchanged.
            return Uri.parse("" + url);
        }
    }

}

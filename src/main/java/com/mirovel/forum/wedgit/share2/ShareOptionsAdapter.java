/*
 * Lists the share targets for a thread, one row per entry of the R.array.share string array. Each
 * row is bound by comparing its text with the known share string resources. A click calls the
 * matching method on one ShareHelper, built in the constructor from the entity's fields, or opens
 * the entity link in a browser. It then posts empty message 1 to the supplied Handler. The last
 * row uses a second set of views in the same item layout, so every holder carries both sets and
 * the binder hides one.
 */
package com.mirovel.forum.wedgit.share2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.ForumShareEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ShareHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

public class ShareOptionsAdapter extends RecyclerView.Adapter<ShareOptionsAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Row order and labels come straight from R.array.share. Arrays.asList returns a fixed-size
     * list, so rows cannot be added or removed later.
     */
    private List<String> shareNames;
    private ShareHelper shareHelper;
    private Handler handler;
    private ForumShareEntity shareEntity;

    public ShareOptionsAdapter(Context context, Handler handler, ForumShareEntity shareEntity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shareNames = Arrays.asList(context.getResources().getStringArray(R.array.share));
        // Built once per adapter from the entity's tid, title, link, content, image URL and
        // source; every share row reuses this one helper.
        shareHelper = new ShareHelper(context, shareEntity.getTid(), shareEntity.getTitle(),
                shareEntity.getLink(), shareEntity.getContent(),
                shareEntity.getImageUrl(), shareEntity.getFrom());
        this.handler = handler;
        this.shareEntity = shareEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Titles are matched against the string resources. A title that matches none of them binds
        // nothing, so a recycled holder keeps its previous icon, text and click listener.
        String title = shareNames.get(i);
        // Every row except the last shows itemLayout, and the last row, where i + 1 equals the
        // count (position 5 of six), shows lastItemLayout. Both visibilities are set on each bind
        // because holders are recycled.
        if (i + 1 != getItemCount()) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.lastItemLayout.setVisibility(View.GONE);
            if (title.equals(context.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_qq);
                viewHolder.iconView.setImageURI(uri);
                viewHolder.titleView.setText(context.getString(R.string.share_qq));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareHelper.shareToQQ();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (title.equals(context.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_qzone);
                viewHolder.iconView.setImageURI(uri);
                viewHolder.titleView.setText(context.getString(R.string.share_qq_zone));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareHelper.shareToQZone();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (title.equals(context.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_wechat);
                viewHolder.iconView.setImageURI(uri);
                viewHolder.titleView.setText(context.getString(R.string.share_wechat));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Before sharing, the non-last WeChat rows check whether the package named
                        // by wechat_package_name is installed. If it is not, they show the install
                        // reminder and post no message. The last-row branch below calls
                        // ShareHelper directly.
                        if (DensityUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                            shareHelper.shareToWechat();
                            handler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (title.equals(context.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_wechat_moments);
                viewHolder.iconView.setImageURI(uri);
                viewHolder.titleView.setText("");
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DensityUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                            shareHelper.shareToWechatMoments();
                            handler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (title.equals(context.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_sina);
                viewHolder.iconView.setImageURI(uri);
                viewHolder.titleView.setText(context.getString(R.string.share_sina_weibo));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareHelper.shareToWeibo();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (title.equals(context.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_browser);
                viewHolder.iconView.setImageURI(uri);
                viewHolder.titleView.setText("");
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Prefixing "" turns a null link into the text "null" before parsing. The
                        // handler message is sent after the ACTION_VIEW activity is started.
                        String forumUrl = "" + shareEntity.getLink();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(forumUrl));
                        context.startActivity(intent);
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } else { // 倒数第一个条目
            // Mirrors the branch above but binds lastIconView and lastTitleView, the only views
            // visible on the final row.
            viewHolder.lastItemLayout.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setVisibility(View.GONE);
            if (title.equals(context.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_qq);
                viewHolder.lastIconView.setImageURI(uri);
                viewHolder.lastTitleView.setText(context.getString(R.string.share_qq));
                viewHolder.lastIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareHelper.shareToQQ();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (title.equals(context.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_qzone);
                viewHolder.lastIconView.setImageURI(uri);
                viewHolder.lastTitleView.setText(context.getString(R.string.share_qq_zone));
                viewHolder.lastIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareHelper.shareToQZone();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (title.equals(context.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_wechat);
                viewHolder.lastIconView.setImageURI(uri);
                viewHolder.lastTitleView.setText(context.getString(R.string.share_wechat));
                viewHolder.lastIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareHelper.shareToWechat();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (title.equals(context.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_wechat_moments);
                viewHolder.lastIconView.setImageURI(uri);
                viewHolder.lastTitleView.setText("");
                viewHolder.lastIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareHelper.shareToWechatMoments();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (title.equals(context.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_sina);
                viewHolder.lastIconView.setImageURI(uri);
                viewHolder.lastTitleView.setText(context.getString(R.string.share_sina_weibo));
                viewHolder.lastIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareHelper.shareToWeibo();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (title.equals(context.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///" + R.mipmap.icon_share_browser);
                viewHolder.lastIconView.setImageURI(uri);
                viewHolder.lastTitleView.setText("");
                viewHolder.lastIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same browser action as the regular row, built from the same shareEntity
                        // link.
                        String forumUrl = "" + shareEntity.getLink();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(forumUrl));
                        context.startActivity(intent);
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Equals the length of R.array.share; onBindViewHolder's last-row test depends on this
        // count.
        return shareNames.size();
    }

    /**
     * Holds both the regular views and the _last views of item_share_dialog_detail. Each bind
     * fills only one set and hides the other's container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView titleView;
        SimpleDraweeView lastIconView;
        TextView lastTitleView;
        LinearLayout itemLayout, lastItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            lastIconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_share_last);
            lastTitleView = (TextView) itemView.findViewById(R.id.text_title_last);
            lastItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_last);

        }

    }

}

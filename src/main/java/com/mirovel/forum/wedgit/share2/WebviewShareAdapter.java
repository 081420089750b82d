/*
 * Supplies the grid of share targets for a web page share panel: each entry is a name from the
 * share string array, shown with a matching icon. Tapping an icon runs the matching ShareHelper
 * action or opens the page in a browser. shareNames is the visible subset of allNames, rebuilt by
 * buildItems whenever either hide flag changes, and the browser entry is recognised by matching
 * the open_in_browser string. Share actions use whatever setShareData last copied into the
 * ShareHelper, and a handled tap sends message 1 to the supplied handler.
 */
package com.mirovel.forum.wedgit.share2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.webview.WebviewShareEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ShareHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 网页分享面板的分享平台列表，最后一项为“在浏览器中打开”；网页可以隐藏分享平台或浏览器打开
 */
public class WebviewShareAdapter extends RecyclerView.Adapter<WebviewShareAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Fixed full list from the share array resource; shareNames is always filtered from it and
     * keeps the same order.
     */
    private List<String> allNames;
    private List<String> shareNames = new ArrayList<>();
    private ShareHelper shareHelper;
    private WebviewShareEntity shareEntity;
    private boolean shareHidden = false;
    private boolean outOpenHidden = false;

    public WebviewShareAdapter(Context context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.allNames = Arrays.asList(context.getResources().getStringArray(R.array.share));
        this.shareHelper = new ShareHelper(context);
        buildItems();
    }

    /**
     * Copies the entity's fields into the ShareHelper; the entity itself is kept only for the web
     * page url used by the browser item.
     */
    public void setShareData(WebviewShareEntity entity, Bitmap bitmap) {
        this.shareEntity = entity;
        shareHelper.setTid(entity.getTid());
        shareHelper.setTitle(entity.getTitle());
        shareHelper.setLink(entity.getLink());
        shareHelper.setContent(entity.getContent());
        shareHelper.setImageUrl(entity.getImageUrl());
        shareHelper.setShareMode(entity.getFrom());
        shareHelper.setBitmap(bitmap);
    }

    // 隐藏分享平台
    public void hideShareItems() {
        shareHidden = true;
        buildItems();
    }

    // 显示分享平台
    public void showShareItems() {
        shareHidden = false;
        buildItems();
    }

    // 隐藏在浏览器中打开
    public void hideBrowserItem() {
        outOpenHidden = true;
        buildItems();
    }

    // 显示在浏览器中打开
    public void showBrowserItem() {
        outOpenHidden = false;
        buildItems();
    }

    private void buildItems() {
        shareNames.clear();
        String browser = context.getString(R.string.open_in_browser);
        for (String name : allNames) {
            // The browser name is controlled only by outOpenHidden, and every other name only by
            // shareHidden; for example, after hideShareItems only the browser entry remains, and
            // with both hidden the list is empty.
            if (name.equals(browser) ? !outOpenHidden : !shareHidden) {
                shareNames.add(name);
            }
        }
        // The whole list is rebound because positions shift whenever entries are added or removed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final String title = shareNames.get(position);
        int icon;
        // Icons are chosen by comparing the display name with each string resource, so names in
        // the array must match these strings exactly; any unmatched name, including the browser
        // entry, gets the browser icon.
        if (title.equals(context.getString(R.string.share_qq))) {
            icon = R.mipmap.icon_share_qq;
        } else if (title.equals(context.getString(R.string.share_qq_zone))) {
            icon = R.mipmap.icon_share_qzone;
        } else if (title.equals(context.getString(R.string.share_wechat))) {
            icon = R.mipmap.icon_share_wechat;
        } else if (title.equals(context.getString(R.string.share_wechat_monent))) {
            icon = R.mipmap.icon_share_wechat_moments;
        } else if (title.equals(context.getString(R.string.share_sina_weibo))) {
            icon = R.mipmap.icon_share_sina;
        } else {
            icon = R.mipmap.icon_share_browser;
        }
        viewHolder.iconView.setImageURI(Uri.parse("res:///" + icon));
        viewHolder.titleView.setText(title);
        // Only the icon is clickable, not the title. The listener captures this row's title, so a
        // recycled holder gets a fresh listener on every bind.
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (title.equals(context.getString(R.string.share_qq))) {
                    shareHelper.shareToQQ();
                } else if (title.equals(context.getString(R.string.share_qq_zone))) {
                    shareHelper.shareToQZone();
                } else if (title.equals(context.getString(R.string.share_sina_weibo))) {
                    shareHelper.shareToWeibo();
                } else if (title.equals(context.getString(R.string.open_in_browser))) {
                    // Opens the page in whatever app handles ACTION_VIEW for its url; if no share
                    // data has been set, nothing opens.
                    if (shareEntity != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("" + shareEntity.getWebviewUrl()));
                        context.startActivity(intent);
                    }
                } else if (!DensityUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                    Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                    return;
                } else if (title.equals(context.getString(R.string.share_wechat))) {
                    shareHelper.shareToWechat();
                } else {
                    // Any name not matched above ends here and shares to moments.
                    shareHelper.shareToWechatMoments();
                }
                // Sent after every tap except the missing-WeChat case, including a browser tap
                // when no share data was set.
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shareNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
        }
    }
}

/*
 * Pages through attachment images, loading each one from its big URL when that is set and from its
 * plain URL otherwise. Pages are built on demand in instantiateItem. A tap goes back in the host
 * activity, and for http URLs only, a long press opens SaveImageDialog for that URL. The data only
 * grows, through addData.
 */
package com.mirovel.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.dialog.SaveImageDialog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：优先显示原图，点击关闭，长按网络图片弹出保存/识别二维码
 */
public class PhotoPagerAdapter2 extends PagerAdapter {

    private Context context;
    private Activity activity;
    /**
     * Starts empty and is never replaced, so getCount stays zero until addData is called.
     */
    private List<AttachesEntity> attaches = new ArrayList<>();

    public PhotoPagerAdapter2(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void addData(List<AttachesEntity> data) {
        attaches.addAll(data);
        // Appends to the pages already shown and asks the pager to refresh its page count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attaches.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AttachesEntity attach = attaches.get(position);
        // Concatenating with an empty string passes a null plain URL on as the text "null" instead
        // of null.
        final String url = StringUtils.isEmpty(attach.getBig_url()) ? attach.getUrl() + "" : attach.getBig_url();
        SimpleDraweeView photoView = new SimpleDraweeView(context);
        photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        photoView.setImageURI(Uri.parse(url.startsWith("/") ? "file://" + url : url));
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        if (url.startsWith("http")) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new SaveImageDialog(context).showImageUrl(url);
                    return true;
                }
            });
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

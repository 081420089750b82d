/*
 * Shows local image files as full-screen pager pages, one page per entry in paths. Each page is a
 * new SimpleDraweeView built in instantiateItem and removed in destroyItem, and tapping any page
 * goes back in the host activity.
 */
package com.mirovel.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 本地图片大图预览，点击图片等同返回
 */
public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * dirPath 为 allimgs 时 paths 是完整路径，否则是 dirPath 目录下的文件名
     */
    public static final String ALL_IMAGES = "allimgs";

    private Context context;
    private Activity activity;
    private List<String> paths;
    private String dirPath;

    public PhotoPagerAdapter(Context context, Activity activity, List<String> paths, String dirPath) {
        this.context = context;
        this.activity = activity;
        this.paths = paths;
        this.dirPath = dirPath;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of an error.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView photoView = new SimpleDraweeView(context);
        photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        String path = ALL_IMAGES.equals(dirPath) ? paths.get(position) : dirPath + "/" + paths.get(position);
        photoView.setImageURI(Uri.parse(path.startsWith("file://") ? path : "file://" + path));
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view itself is the key object, which is why isViewFromObject compares the view
        // with the object directly.
        container.removeView((View) object);
    }
}

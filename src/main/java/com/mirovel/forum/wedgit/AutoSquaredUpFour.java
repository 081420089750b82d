/*
 * Renders a list of PaiImageEntity images as a preview. Each setDatas call discards all children
 * and inflates one of two layouts: one to three images show only the first image in the
 * single-cell layout, and four or more fill the four-cell layout from the first four items. Every
 * shown address goes through the same choice. Gif or webp addresses get "/format/jpg" appended and
 * are parsed as they are, while other addresses go to toImageUri, which keeps http and https
 * addresses and reads anything else as a local resource id. An empty list adds nothing, so the
 * view is left with no children.
 */
package com.mirovel.forum.wedgit;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.my.PaiImageEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 少于4张时只显示第一张图，4张及以上显示前4张
 */
public class AutoSquaredUpFour extends LinearLayout {

    private Context context;

    /**
     * Each setDatas call replaces this with the caller's list; the reference is stored, not
     * copied.
     */
    private List<PaiImageEntity> images = new ArrayList<>();
    private String imageFormatSuffix = null;


    /**
     * Only this constructor assigns context and imageFormatSuffix; the attribute constructor
     * leaves both null, and setDatas reads neither field.
     */
    public AutoSquaredUpFour(Context context) {
        super(context);
        this.context = context;
        imageFormatSuffix = "/format/jpg";
    }

    public AutoSquaredUpFour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * images must be non-null because size() is called on it straight away. removeAllViews runs
     * first, so no earlier layout survives, even when the new list is empty and no branch matches.
     */
    public void setDatas(List<PaiImageEntity> images) {
        this.images = images;

        removeAllViews();
        if (images.size() == 1) {
            // Inflating with a null root drops the layout root's own layout params, so addView
            // gives the view this LinearLayout's default params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity image = images.get(0);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            ImageView imgHasgif = (ImageView) view.findViewById(R.id.img_hasgif);
            String url = image.getUrl() + "";
            // With a single image the gif badge is shown for gif or webp addresses. For example,
            // "a.gif" is loaded as "a.gif/format/jpg" through Uri.parse; it skips toImageUri, so
            // it is never read as a resource id.
            if (image.getUrl().contains(".gif") || image.getUrl().contains(".webp")) {
                imgHasgif.setVisibility(VISIBLE);
                url = url + "/format/jpg";
                simpleDraweeView.setImageURI(Uri.parse(url));
            } else {
                imgHasgif.setVisibility(GONE);
                simpleDraweeView.setImageURI(toImageUri(url));
            }

        } else if (images.size() == 2) {
            // Two images still use the single-cell layout and show only the first entry; unlike
            // the one-image case, the gif badge is hidden afterwards whatever the address.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity image = images.get(0);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            ImageView imgHasgif = (ImageView) view.findViewById(R.id.img_hasgif);
            String url = image.getUrl() + "";
            if (image.getUrl().contains(".gif") || image.getUrl().contains(".webp")) {
                url = url + "/format/jpg";
                simpleDraweeView.setImageURI(Uri.parse(url));
            } else {
                simpleDraweeView.setImageURI(toImageUri(url));
            }
            imgHasgif.setVisibility(GONE);

        } else if (images.size() == 3) {
            // This is the same as the two-image case: only images.get(0) is shown and the badge
            // stays hidden.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity image = images.get(0);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            ImageView imgHasgif = (ImageView) view.findViewById(R.id.img_hasgif);
            String url = image.getUrl() + "";
            if (image.getUrl().contains(".gif") || image.getUrl().contains(".webp")) {
                url = url + "/format/jpg";
                simpleDraweeView.setImageURI(Uri.parse(url));
            } else {
                simpleDraweeView.setImageURI(toImageUri(url));
            }
            imgHasgif.setVisibility(GONE);

        } else if (images.size() >= 4) {
            // The four-cell layout gives each cell its own drawee and badge, looked up by the _one
            // to _four ids; each cell then runs the single-image gif/webp test on its own address.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_four, null);
            if (view != null) {
                addView(view);
            }
            SimpleDraweeView simpleDraweeView1 = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            SimpleDraweeView simpleDraweeView2 = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
            SimpleDraweeView simpleDraweeView3 = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
            SimpleDraweeView simpleDraweeView4 = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);
            ImageView imgHasgif1 = (ImageView) view.findViewById(R.id.img_hasgif_one);
            ImageView imgHasgif2 = (ImageView) view.findViewById(R.id.img_hasgif_two);
            ImageView imgHasgif3 = (ImageView) view.findViewById(R.id.img_hasgif_three);
            ImageView imgHasgif4 = (ImageView) view.findViewById(R.id.img_hasgif_four);

            // Only the first four items are read, so a fifth or later item is ignored. Non-gif
            // entries without an http or https scheme load as local resource ids.
            String url1 = images.get(0).getUrl() + "";
            String url2 = images.get(1).getUrl() + "";
            String url3 = images.get(2).getUrl() + "";
            String url4 = images.get(3).getUrl() + "";
            // 1
            if (url1.contains(".gif") || url1.contains(".webp")) {
                imgHasgif1.setVisibility(VISIBLE);
                url1 = url1 + "/format/jpg";
                simpleDraweeView1.setImageURI(Uri.parse(url1));
            } else {
                imgHasgif1.setVisibility(GONE);
                simpleDraweeView1.setImageURI(toImageUri(url1));
            }

            // 2
            if (url2.contains(".gif") || url2.contains(".webp")) {
                imgHasgif2.setVisibility(VISIBLE);
                url2 = url2 + "/format/jpg";
                simpleDraweeView2.setImageURI(Uri.parse(url2));
            } else {
                imgHasgif2.setVisibility(GONE);
                simpleDraweeView2.setImageURI(toImageUri(url2));
            }

            // 3
            if (url3.contains(".gif") || url3.contains(".webp")) {
                imgHasgif3.setVisibility(VISIBLE);
                url3 = url3 + "/format/jpg";
                simpleDraweeView3.setImageURI(Uri.parse(url3));
            } else {
                imgHasgif3.setVisibility(GONE);
                simpleDraweeView3.setImageURI(toImageUri(url3));
            }

            // 4
            if (url4.contains(".gif") || url4.contains(".webp")) {
                imgHasgif4.setVisibility(VISIBLE);
                url4 = url4 + "/format/jpg";
                simpleDraweeView4.setImageURI(Uri.parse(url4));
            } else {
                imgHasgif4.setVisibility(GONE);
                simpleDraweeView4.setImageURI(toImageUri(url4));
            }
        }
    }

    private static Uri toImageUri(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return Uri.parse(url);
        }
        // 非网络地址时按本地资源id加载
        return Uri.parse("res://" + "/" + Integer.parseInt(url));
    }
}

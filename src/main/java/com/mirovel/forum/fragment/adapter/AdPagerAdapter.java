/*
 * Shows a swipeable row of ad images for the weather detail screen. setData replaces the ad list
 * and notifies the pager, which then calls instantiateItem for each page it needs and destroyItem
 * for each page it drops. Each page inflates a fresh layout and gets a randomly chosen colour
 * while its image loads. It shows the ad mark only when is_ad is 1, and on tap it records a click
 * and jumps to the ad's target.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.weather.WeatherDetailDataEntity;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 天气详情广告页adapter
 */
public class AdPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private Random random;

    /**
     * Filled only through setData, and getCount reads its size, so the pager has no pages until
     * setData has been called with a non-empty list.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> ads;

    @Override
    public int getCount() {
        return ads.size();
    }

    public AdPagerAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);

        ads = new ArrayList<>();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison is enough to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View rootView = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView adImage = (SimpleDraweeView) rootView.findViewById(R.id.ad_image);
        ImageView adMark = (ImageView) rootView.findViewById(R.id.imv_ad);
        final WeatherDetailDataEntity.WeatherAdEntity ad = ads.get(position);

        if (random == null) random = new Random();

        GenericDraweeHierarchy hierarchy = adImage.getHierarchy();
        // nextInt(7) gives an index from 0 to 6 into AppConstants.colorDrawables. The same
        // drawable is used as placeholder and as failure image, so a broken image keeps the colour
        // it showed while loading.
        Drawable color = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(color);
        hierarchy.setFailureImage(color);
        // Concatenating with an empty string turns a null image into the text "null", so Uri.parse
        // never receives null.
        adImage.setImageURI(Uri.parse(ad.getImg() + ""));

        // The listener captures this ad and position when the page is built, so it reports the
        // page it was created for even after setData replaces the list.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //广告点击统计
                StatisticsUtil.recordAdClick(ad.getId(), 2, position, 32);
                DensityUtil.jump(context, ad.getTo_type(), ad.getTo_id() + "", "", ad.getUrl(), 0, "");
            }
        });

        if (ad.getIs_ad() == 1) {
            adMark.setVisibility(View.VISIBLE);
        } else {
            adMark.setVisibility(View.GONE);
        }

        // Pages are added here and removed in destroyItem when the pager drops them.
        container.addView(rootView, 0);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<WeatherDetailDataEntity.WeatherAdEntity> list) {
        // Copies the entries rather than keeping the caller's list, so later changes to that list
        // do not reach the pager until setData is called again.
        ads.clear();
        ads.addAll(list);
        notifyDataSetChanged();
    }
}

/*
 * Pages through top advertisement banners. instantiateItem inflates one view per ad, loads its
 * image, shows or hides the ad badge and attaches an AdClickListener. A click opens the ad's
 * target through DensityUtil and reports it to StatisticsUtil. addData appends, so replacing the
 * banners means calling clear first. getItemPosition returns POSITION_NONE for every page, so each
 * notifyDataSetChanged rebuilds all pages from the current list.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.home.HomeMainEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HomeMainEntity.HomeDataEntity.TopAdEntity> ads = new ArrayList<>();

    public HomeAdPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated page view is itself the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and added to the container below, where
        // destroyItem later removes it.
        View view = inflater.inflate(R.layout.item_home_viewpager_adapter, null);
        SimpleDraweeView adImage = (SimpleDraweeView) view.findViewById(R.id.image_ad);
        ImageView adBadge = (ImageView) view.findViewById(R.id.imv_ad);

        HomeMainEntity.HomeDataEntity.TopAdEntity ad = ads.get(position);
        if (ad.getIs_ad() == 1) {
            adBadge.setVisibility(View.VISIBLE);
        } else {
            adBadge.setVisibility(View.GONE);
        }
        // A null image field becomes the string "null" and is parsed as that URI.
        adImage.setImageURI(Uri.parse(ad.getImg() + ""));
        view.setOnClickListener(new AdClickListener(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void clear() {
        if (ads != null) {
            ads.clear();
            notifyDataSetChanged();
        }
    }

    public void addData(List<HomeMainEntity.HomeDataEntity.TopAdEntity> list) {
        if (ads == null) {
            ads = new ArrayList<>();
        }
        ads.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone forces the pager to recreate all pages after a data change,
        // instead of keeping stale views.
        return POSITION_NONE;
    }


    /**
     * Keeps the ad object taken at construction, so a click acts on the ad that was shown, even if
     * the list changes later.
     */
    private class AdClickListener implements View.OnClickListener {
        private HomeMainEntity.HomeDataEntity.TopAdEntity ad;
        private int position = -1;

        public AdClickListener(int position) {
            this.ad = ads.get(position);
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int type = ad.getTo_type();
            LogUtil.logDebug("homeadpagerAdapter", "onClick===type ===>" + type);
            // to_id is a numeric string, or empty or null for ads with no target id such as plain
            // web links; those pass 0.
            String toId = ad.getTo_id();
            int targetId = (toId == null || toId.isEmpty()) ? 0 : Integer.parseInt(toId);
            DensityUtil.jumpToAdPage(context, type, targetId,
                    ad.getName(),
                    ad.getUrl(),
                    position,
                    ad.getIs_skip(),
                    ad.getDirect_url());
            // position is the banner's index when its page was built.
            StatisticsUtil.reportClick(ad.getId(), 2, position, 23);
        }
    }

}

/*
 * Feeds a ViewPager with top-banner ad pages built from PaiRecommendEntity TopAdEntity entries,
 * which setItems copies into an owned list. instantiateItem inflates the same ad-image layout as
 * the friend ad pager and gives it a random color placeholder and failure image. It then loads
 * tag_img and shows the ad badge when is_ad is 1. A tap first navigates through DensityUtil.jumpTo
 * using ad_type, bbs_tid and url, then reports the click with the ad's tag_id. Each page's key is
 * its root view, which destroyItem removes.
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
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiTopAdPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Always non-null, since the constructor creates it; setItems clears and refills it rather
     * than keeping a reference to the caller's list.
     */
    private List<PaiRecommendEntity.DataEntity.TopAdEntity> topAdList;
    private LayoutInflater inflater;

    private Random random;

    public PaiTopAdPagerAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        topAdList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return topAdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The returned page key is the inflated layout itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View layout = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) layout.findViewById(R.id.ad_image);
        ImageView adView = (ImageView) layout.findViewById(R.id.imv_ad);
        final PaiRecommendEntity.DataEntity.TopAdEntity ad = topAdList.get(position);
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // 随机取一张颜色图作为占位
        Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        // Concatenation turns a null tag_img into the text "null" before it is parsed.
        simpleDraweeView.setImageURI(Uri.parse("" + ad.getTag_img()));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here navigation comes before the statistics report, the reverse order of the
                // friend ad pager; position is the value captured when this page was built.
                DensityUtil.jumpTo(context, ad.getAd_type(), "" + ad.getBbs_tid(), "", ad.getUrl(), 0, "");
                StatisticsUtil.reportAdClick(ad.getTag_id(), 2, position, 24);
            }
        });
        // Only 1 shows the badge; other values hide it.
        if (ad.getIs_ad() == 1) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        // The view is inserted at child index 0 of the container rather than appended.
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItems(List<PaiRecommendEntity.DataEntity.TopAdEntity> topAdList) {
        this.topAdList.clear();
        this.topAdList.addAll(topAdList);
        // With the default getItemPosition, existing pages are kept and only the count is
        // refreshed.
        notifyDataSetChanged();
    }


}

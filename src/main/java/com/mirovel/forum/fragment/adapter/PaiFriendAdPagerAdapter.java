/*
 * Feeds a ViewPager with ad pages built from PaiFriendRecommendAdEntity.DataBean entries, which
 * setItems copies into a list the adapter owns. For each position, instantiateItem inflates an
 * image layout. It gives the image a randomly picked color drawable as placeholder and failure
 * image, loads the entry's image, and shows the ad badge only when is_ad is 1. A tap reports the
 * click to StatisticsUtil and then navigates through DensityUtil.jumpTo. Each page's key object is
 * its root view, so isViewFromObject compares by identity and destroyItem removes that same view.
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
import com.mirovel.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiFriendAdPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Always non-null, since the constructor creates it; setItems refills it in place rather than
     * swapping in the caller's list.
     */
    private List<PaiFriendRecommendAdEntity.DataBean> items;
    private LayoutInflater inflater;

    private Random random;

    public PaiFriendAdPagerAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Uses the current size of the owned list, so the pager sees a new count only after
        // setItems has run notifyDataSetChanged.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout itself as the page key, so identity
        // comparison is enough to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added by hand further down; inflating with
        // true and then calling addView would add it twice.
        View layout = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) layout.findViewById(R.id.ad_image);
        ImageView adView = (ImageView) layout.findViewById(R.id.imv_ad);
        final PaiFriendRecommendAdEntity.DataBean data = items.get(position);
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // 随机取一张颜色图作为占位
        Drawable drawable = AppConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        // The failure image reuses the placeholder, so a load that fails leaves the same color
        // block on screen.
        hierarchy.setFailureImage(drawable);

        // The string concatenation means a null image value reaches Uri.parse as the text "null"
        // rather than as a null argument.
        simpleDraweeView.setImageURI(Uri.parse("" + data.getImg()));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before navigation, using the page position captured when
                // the page was built.
                StatisticsUtil.reportAdClick(data.getId(), 2, position, 28);
                DensityUtil.jumpTo(context, data.getTo_type(), "" + data.getTo_id(), "", data.getUrl(), 0, "");
            }
        });
        // Only the value 1 shows the badge; any other value hides it, which also resets it on a
        // reused layout.
        if (data.getIs_ad() == 1) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always succeeds for
        // pages this adapter created.
        container.removeView((View) object);
    }

    public void setItems(List<PaiFriendRecommendAdEntity.DataBean> dataBeen) {
        items.clear();
        items.addAll(dataBeen);
        // PagerAdapter's default getItemPosition answers POSITION_UNCHANGED, so this call
        // refreshes the page count but does not rebuild pages that already exist.
        notifyDataSetChanged();
    }
}

/*
 * Backs a ViewPager of banner pages, one for each DiscoverDetailEntity in an internal list that
 * setData replaces wholesale. instantiateItem inflates a page and loads the entity's cover into a
 * Fresco view. A randomly chosen color drawable serves as both the placeholder and the failure
 * image. The page also shows the ad badge when is_ad is 1 and gets a click that navigates and
 * records a statistic. The page view itself is returned as the pager's key, which isViewFromObject
 * compares by identity and destroyItem removes.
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
import com.mirovel.forum.entity.discover.DiscoverDetailEntity;
import com.mirovel.forum.util.AppConstants;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StatisticsUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DiscoverAdAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<DiscoverDetailEntity> entities;
    /**
     * Created on the first instantiateItem call and reused for every later page.
     */
    private Random random;

    public DiscoverAdAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        entities = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Removes the page view added by instantiateItem from the container once the pager releases it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.ad_image);
        ImageView imv = (ImageView) view.findViewById(R.id.imv_ad);
        final DiscoverDetailEntity entity = entities.get(position);

        if(null == random)
            random = new Random();


        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // nextInt(7) yields 0 to 6, so only the first seven entries of colorDrawables are ever
        // picked.
        int index = random.nextInt(7);
        Drawable drawable = AppConstants.colorDrawables[index];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // Appending "" turns a null cover into the string "null" instead of passing null to
        // Uri.parse.
        Uri uri = Uri.parse(entities.get(position).getCover() + "");
        image.setImageURI(uri);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the entity captured when this page was built, so a click acts on the banner
                // actually shown.
                DensityUtil.jumpByTypeWithExtra(context, entity.getBelong_type(), entity.getBelong_id() + "", "",entity.getUrl(),0,"");

                StatisticsUtil.recordClick(entity.getId(),2,position,25);

            }
        });

        if (entity.getIs_ad() == 1) {
            imv.setVisibility(View.VISIBLE);
        } else {
            imv.setVisibility(View.GONE);
        }
        container.addView(view, 0);
        return view;
    }


    /**
     * 设置滚动条目数据,清空之前所有数据
     */
    public void setData(List<DiscoverDetailEntity> list) {
        entities.clear();
        // Only the elements are copied into the adapter's own list, so later changes to the
        // caller's list do not show until setData runs again.
        entities.addAll(list);
        notifyDataSetChanged();
    }
}

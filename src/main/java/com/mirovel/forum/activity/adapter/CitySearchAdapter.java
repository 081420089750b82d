/*
 * Shows city search results in a RecyclerView, followed by one footer row whose look is driven by
 * an int state. Callers feed results through setCities and empty the list with clearCities or
 * clearAndSetFooterState. updateFooterState switches the footer between hidden, a loading spinner
 * and the no-result text. Tapping a city stores it locally when no stored record has its id, opens
 * the weather detail screen with the city name, finishes the hosting activity, saves the name as
 * the selected one and posts it on the app bus.
 */
package com.mirovel.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.weather.WeatherDetailActivity;
import com.mirovel.forum.event.Keyword;
import com.mirovel.forum.entity.weather.CityInfoEntity;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int[] COLORS = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    private LayoutInflater inflater;
    private List<CityInfoEntity> cities;
    private Context context;
    /**
     * Cast from the constructor's context, so the adapter needs an Activity context; any other
     * context fails the cast with a ClassCastException in the constructor.
     */
    private Activity activity;

    /**
     * Footer state read by onBindViewHolder: 0 hides both the spinner and the text, 1 shows the
     * spinner, 2 shows the no-city text, and any other value leaves both views as they were. It
     * starts at 1, so a fresh adapter shows a loading footer.
     */
    private int footerState = 1;

    public CitySearchAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.cities = new ArrayList<>();
        this.activity = (Activity) context;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer (type 1). With 3 cities getItemCount is 4, so
        // only position 3 gets type 1; with no cities the single row at position 0 is the footer.
        return (position + 1 == getItemCount()) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is never below 1.
        return cities.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // View type 0 inflates a city row; any other type gets the footer layout.
        if (viewType == 0) {
            v = inflater.inflate(R.layout.item_search_city, parent, false);
            holder = new CityViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.item_city_footer, parent, false);
            holder = new FooterViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer background is reset to white on every bind, before the state picks which
        // child is visible.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            switch (footerState) {
                case 0:
                    ((FooterViewHolder) holder).footerProgress.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noCityText.setVisibility(View.GONE);
                    break;
                case 1:
                    ((FooterViewHolder) holder).footerProgress.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).noCityText.setVisibility(View.GONE);
                    break;
                case 2:
                    ((FooterViewHolder) holder).footerProgress.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noCityText.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder instanceof CityViewHolder) {
            try {
                // Positions 0..size-1 map straight to list indexes because the footer sits after
                // the last city.
                final CityInfoEntity city = cities.get(position);
                ((CityViewHolder) holder).cityName.setText(city.getCity_name() + "");

                ((CityViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //是否存储过该cityinfo
                            List<CityInfoEntity> infoEntities = LocalDataStore.getCityInfos(city.getCity_id());
                            // A null or empty result means no record with this city id is stored,
                            // so a copy with id, name and province is saved. An existing record is
                            // left untouched, so repeated taps do not store duplicates.
                            if (infoEntities == null || infoEntities.size() == 0) {
                                CityInfoEntity info = new CityInfoEntity();
                                info.setCity_id(city.getCity_id());
                                info.setCity_name(city.getCity_name());
                                info.setProvince(city.getProvince());
                                info.save();
                            }
                            // Only the name is passed to WeatherDetailActivity. The activity is
                            // finished right after starting it, and the selection is saved and
                            // posted after that. An exception anywhere in this block is printed
                            // and skips the remaining steps.
                            Intent intent = new Intent(context,WeatherDetailActivity.class);
                            intent.putExtra("city_name",city.getCity_name());
                            context.startActivity(intent);
                            activity.finish();
                            //保存选中的城市名称并通知
                            AppPrefs.getInstance().setSelectName(city.getCity_name());
                            MyApplication.getBus().post(new Keyword(city.getCity_name()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCities(List<CityInfoEntity> newCities) {
        // Replaces the contents rather than appending; the footer state is not touched, so callers
        // set it separately.
        cities.clear();
        cities.addAll(newCities);
        notifyDataSetChanged();
    }

    public void clearCities() {
        cities.clear();
        // Clearing also sets footer state 0, so the list collapses to a blank footer.
        footerState = 0;
        notifyDataSetChanged();
    }

    public void updateFooterState(int state) {
        this.footerState = state;
        // Only the footer row is redrawn; getItemCount()-1 is always its position.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearAndSetFooterState(int state) {
        // Unlike clearCities, this lets the caller choose the footer state, e.g. 2 to show the
        // no-city text under an empty list.
        this.footerState = state;
        cities.clear();
        notifyDataSetChanged();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noCityText;
        ProgressBar footerProgress;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noCityText = (TextView) itemView.findViewById(R.id.tv_footer_nocity);
            footerProgress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}

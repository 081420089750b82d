/*
 * Shows saved cities in a RecyclerView, optionally led by one row for the current located city,
 * and routes row taps and deletes to the host. The constructor casts the context to both Activity
 * and CityItemListener, so the host must be both. Saved-city rows report to the listener with
 * indices into the city list, not adapter positions. Each saved-city row sits in a
 * SlidingDeleteView that reports back to this adapter, which remembers one open swipe menu at a
 * time. Tapping the located-city row opens the weather detail for that name and finishes the host.
 */
package com.mirovel.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.weather.WeatherDetailActivity;
import com.mirovel.forum.event.Keyword;
import com.mirovel.forum.entity.weather.CityInfoEntity;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.SlidingDeleteView;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter implements SlidingDeleteView.SlidingButtonListener {
    private Context context;
    private Activity activity;

    private List<CityInfoEntity> cities;
    /**
     * Name shown on the located-city row and sent to the weather detail screen; read only while
     * the header row is shown.
     */
    private String cityName;
    //是否显示定位城市,-1则不显示
    private int selectedIndex;
    /**
     * The swipe menu currently open, or null; set by onSlidingViewOpened and cleared by
     * closeSlidingView.
     */
    private SlidingDeleteView openSlidingView = null;

    private CityItemListener itemListener;

    /**
     * Either cast throws ClassCastException if the context is not an Activity that implements
     * CityItemListener.
     */
    public CityListAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
        activity = (Activity) context;
        itemListener = (CityItemListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the located-city header and any other value is a saved-city row, matching
        // getItemViewType.
        if (viewType == 0) {
            //当前定位城市
            return new CurrentCityViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_current_city, parent, false));
        } else {
            return new CityViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_city, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityViewHolder) {
            CityInfoEntity city;
            // With the header shown, adapter position 1 holds cities[0], so the position is
            // shifted down by one; e.g. position 3 binds cities.get(2).
            if (selectedIndex == -1) {
                city = cities.get(position);
            } else {
                city = cities.get(position - 1);
            }
            CityViewHolder viewHolder = (CityViewHolder) holder;
            viewHolder.contentView.getLayoutParams().width = DensityUtil.getScreenWidth(context);
            viewHolder.contentView.setText(city.getCity_name());
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A tap while any swipe menu is open only closes that menu; the click is
                        // not forwarded to the listener.
                        if (hasOpenSlidingView()) {
                            closeSlidingView();
                        } else {
                            // position is the value captured at bind time, which is why removeCity
                            // rebinds the rows after a removal.
                            int pos;
                            if (selectedIndex == -1) {
                                pos = position;
                            } else {
                                pos = position - 1;
                            }
                            itemListener.onItemClick(v, pos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos;
                    if (selectedIndex == -1) {
                        pos = position;
                    } else {
                        pos = position - 1;
                    }
                    // The listener gets the same header-corrected index as onItemClick, which is
                    // the index removeCity expects.
                    itemListener.onDeleteBtnCilck(v, pos);
                }
            });
        } else if (holder instanceof CurrentCityViewHolder) {
            CurrentCityViewHolder viewHolder = (CurrentCityViewHolder) holder;
            viewHolder.contentView.setText(cityName);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is started before the host is finished; the stored
                    // selected name is then reset to empty and the city name is posted on the app
                    // bus as a Keyword.
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name", cityName);
                    context.startActivity(intent);
                    activity.finish();
                    AppPrefs.getInstance().setSelectName("");
                    MyApplication.getBus().post(new Keyword(cityName));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header unless selectedIndex is -1; e.g. 5 cities give 6 rows with
        // the header and 5 without.
        return selectedIndex == -1 ? cities.size() : cities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type, and only while the header is shown.
        return selectedIndex == -1 ?
                1 : position == 0 ? 0 : 1;
    }

    @Override
    public void onSlidingViewOpened(View view) {
        // Called by a row's SlidingDeleteView when its menu opens, so a later tap or another swipe
        // can close it.
        openSlidingView = (SlidingDeleteView) view;
    }

    @Override
    public void closeOpenedSlidingView(SlidingDeleteView view) {
        // Closes the remembered menu only when a different view starts sliding; the same view's
        // menu is left alone.
        if (hasOpenSlidingView() && openSlidingView != view) {
            closeSlidingView();
        }
    }

    public void setCities(List<CityInfoEntity> entities) {
        this.cities.clear();
        this.cities.addAll(entities);
        notifyDataSetChanged();
    }

    public void setCityName(String name) {
        // Does not notify the adapter, so the header shows the new name only after the next
        // rebind.
        this.cityName = name;
    }

    public void setSelectedIndex(int index) {
        // Only -1 hides the header; any other value, including the default 0, shows it. No notify
        // is issued, so the row count changes only on the next data notification.
        this.selectedIndex = index;
    }

    public void removeCity(int pos) {
        cities.remove(pos);
        // pos arrives as a city-list index and becomes an adapter position by adding one when the
        // header is shown; e.g. with the header, removing cities[1] removes row 2.
        pos = selectedIndex == -1 ? pos : pos + 1;
        notifyItemRemoved(pos);
        // Rebinds every row from pos to the end so their click listeners capture their new
        // positions.
        notifyItemRangeChanged(pos, getItemCount() - pos);
    }

    public void closeSlidingView() {
        // Needs an open menu; call only after hasOpenSlidingView returns true, since
        // openSlidingView is otherwise null.
        openSlidingView.closeMenu();
        openSlidingView = null;
    }

    public boolean hasOpenSlidingView() {
        return openSlidingView != null;
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView deleteView;
        private LinearLayout itemLayout;
        private SlidingDeleteView slidingView;

        public CityViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            slidingView = (SlidingDeleteView) itemView.findViewById(R.id.sdv_layout);
            // Registers the adapter with the row's sliding view once, at holder creation, so
            // recycled holders keep reporting here.
            slidingView.setSlidingButtonListener(CityListAdapter.this);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    class CurrentCityViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;

        public CurrentCityViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Both callbacks receive indices into the city list, already corrected for the header row.
     */
    public interface CityItemListener {

        void onItemClick(View v, int position);
        void onDeleteBtnCilck(View view, int position);
    }
}

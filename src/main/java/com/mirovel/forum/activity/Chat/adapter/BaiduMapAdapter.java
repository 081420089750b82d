/*
 * Shows a list of location points and lets the user pick one; each row has a name, an address and
 * a check mark. addLocations appends entities to the one shared list pois and clearData empties
 * it. bindViewHolder fills a row from the entity at its position and sets a click handler that
 * first calls selectItem and then the optional listener. Selection is stored as a flag on each
 * entity, not in the adapter, so a rebound row shows the right check mark.
 */
package com.mirovel.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.pai.PaiLocationPoiEntity;
import com.mirovel.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapAdapter extends RecyclerView.Adapter {

    public BaiduMapAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaiduMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.item_baidumap_address_detail, parent, false);
        return new BaiduMapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((BaiduMapViewHolder) holder, position);
    }

    /**
     * Any exception here, such as an index outside pois, is caught and printed, and the row keeps
     * whatever its views showed before.
     */
    public void bindViewHolder(final BaiduMapViewHolder holder, final int position) {
        try {
            PaiLocationPoiEntity.ResultEntity.PoisEntity location = pois.get(position);
            // Appending "" turns a null name or address into the text "null" instead of passing
            // null to setText.
            holder.location_name.setText(location.getName() + "");
            holder.location_detail.setText(location.getAddr() + "");
            if (location.isHasSelected()) {
                holder.ic_choose.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so selected and unselected rows are laid out
                // the same way.
                holder.ic_choose.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on every bind and replaces the old one; it uses the position
            // captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    public void clearData() {
        pois.clear();
        notifyDataSetChanged();
    }

    /**
     * begin is the old size; with 10 entries held and 5 added, rows 10 to 14 are reported as
     * inserted.
     */
    public void addLocations(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> locationList) {
        int begin = pois.size();
        this.pois.addAll(locationList);
        notifyItemRangeInserted(begin, locationList.size());
        LogUtil.logDebug("baiduMapAdapter", "addLocationData; DataSize ===>" + pois.size() + "; locationListSize===>" + locationList.size());
    }

    private Context context;
    private LayoutInflater inflater;
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois = new ArrayList<>();

    /**
     * Clears every flag and then sets one, so at most one entry is selected; the full refresh
     * redraws every check mark. If the position is out of range, the exception is caught after the
     * flags were cleared, which leaves nothing selected.
     */
    private synchronized void selectItem(int position) {
        try {
            for (PaiLocationPoiEntity.ResultEntity.PoisEntity poi : pois) {
                poi.setHasSelected(false);
            }
            pois.get(position).setHasSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional; the click handler checks for null before calling it.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class BaiduMapViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.poi_info)
        TextView location_name;
        @BindView(R.id.poi_location)
        TextView location_detail;
        @BindView(R.id.ic_choose)
        ImageView ic_choose;

        /**
         * Stores the same view that super already keeps in ViewHolder.itemView, and this field
         * hides that one inside this class.
         */
        View itemView;

        public BaiduMapViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills the three @BindView fields from the inflated row.
            ButterKnife.bind(this, itemView);
        }
    }
}

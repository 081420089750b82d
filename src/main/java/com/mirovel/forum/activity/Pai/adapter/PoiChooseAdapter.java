/*
 * Lists nearby points of interest for choosing a post location, below a fixed first row that
 * stands for no location. Position 0 is always that head row, so item rows read pois at position -
 * 1 and getItemCount adds one. Tapping any row sets RESULT_OK on the owning activity with
 * poi_name, latitude and lontitude extras, then finishes it. The head row returns a fixed name
 * with empty coordinates. Item rows return the coordinates stored by the latest addPois call,
 * which are the same for every row.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.mirovel.forum.entity.pai.PaiLocationPoiEntity;

import java.util.List;

public class PoiChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois;
    private Context context;
    private Handler handler;
    private PaiPublishChoosePoiActivity activity;
    /**
     * Empty until addPois runs; each call overwrites them for all rows.
     */
    private String latitude = "";
    private String longitude = "";
    public PoiChooseAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, Context context, Handler handler, PaiPublishChoosePoiActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.pois = pois;
        this.context = context;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {//第一项为头部
        if(position==0){
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if(viewType==1){
            view = inflater.inflate(R.layout.item_choosepoi_head,parent,false);
            holder = new PoiHeadHolder(view);
        }else{
            view = inflater.inflate(R.layout.item_choosepoi,parent,false);
            holder = new PoiItemHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PoiItemHolder){
            // The offset of one skips the head row at position 0.
            final PaiLocationPoiEntity.ResultEntity.PoisEntity poi = pois.get(position-1);
            PoiItemHolder item = (PoiItemHolder)holder;

            // Addresses longer than 18 characters keep the first 17 plus "...", so a 20-character
            // address shows as 20 characters. Names over 12 keep the first 11 plus "...".
            String addrata = poi.getAddr().length()<=18?poi.getAddr():poi.getAddr().substring(0,17)+"...";
            item.addrText.setText(addrata);

            String nameData = poi.getName().length()<=12?poi.getName():poi.getName().substring(0,11)+"...";
            item.nameText.setText(nameData);
            item.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回
                    Intent intent = new Intent();
                    intent.putExtra("poi_name", poi.getName());
                    intent.putExtra("latitude", latitude + "");
                    // The extra key is spelled lontitude, so the receiving side must read that
                    // spelling.
                    intent.putExtra("lontitude", longitude + "");
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                }
            });
        }else if(holder instanceof PoiHeadHolder){
            PoiHeadHolder head = (PoiHeadHolder)holder;
            // The head row is always drawn as chosen: blue text, check icon shown, divider hidden.
            head.infoText.setText("不显示位置");
            head.infoText.setTextColor(activity.getResources().getColor(R.color.blue_53BCF5));
            head.divider.setVisibility(View.GONE);
            head.checkIcon.setVisibility(View.VISIBLE);
            head.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回
                    Intent intent = new Intent();
                    // Returns the fixed name and empty coordinates, the same keys as an item row.
                    intent.putExtra("poi_name", "显示位置");
                    intent.putExtra("latitude", "");
                    intent.putExtra("lontitude", "");
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                }
            });
        }

    }

    /**
     * Inside this method pois.size() is the count of new items, since the parameter shadows the
     * field. pos is the first adapter position of the new rows; with n points already shown at
     * 1..n, pass n + 1. For example, 5 shown plus 3 new gives pos 6 and rows 6 to 8.
     */
    public void addPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois,int pos,String latitude,String lontitude){
        this.latitude = latitude;
        this.longitude = lontitude;
        this.pois.addAll(pois);
        notifyItemRangeInserted(pos, pois.size());
    }

    /**
     * Clears the list given to the constructor in place, leaving only the head row.
     */
    public void clearPois(){
        this.pois.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {//正常的会有一个头部+pois的list的大小
        return pois.size()+1;
    }

    static class PoiItemHolder extends RecyclerView.ViewHolder{
        TextView nameText,addrText;
        RelativeLayout container;//点击事件设置在这
        ImageView checkIcon;
        public PoiItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.poi_info);
            container = (RelativeLayout)itemView.findViewById(R.id.poi_ll);
            addrText = (TextView)itemView.findViewById(R.id.poi_location);
            checkIcon = (ImageView)itemView.findViewById(R.id.ic_choose);
        }
    }

    static class PoiHeadHolder extends RecyclerView.ViewHolder{
        TextView infoText;
        RelativeLayout container;//点击事件设置在这
        ImageView checkIcon;
        View divider;
        public PoiHeadHolder(View itemView) {
            super(itemView);
            infoText = (TextView)itemView.findViewById(R.id.poi_info);
            container = (RelativeLayout)itemView.findViewById(R.id.poi_ll);
            divider = itemView.findViewById(R.id.line);
            checkIcon = (ImageView)itemView.findViewById(R.id.ic_choose);
        }
    }
}

/*
 * Fills the nested vertical list inside each home hot group with body entries, each showing a
 * cover image and a title. All rows use one layout and there is no footer, so the count is simply
 * the list size. A tap opens a post, a Pai detail or a web page, depending on the entry's type.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.entity.home.HomeHotEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * des:Hot的Header的RecyclerView的Adapter
 */
public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Body list handed in by HomeHotAdapter for one group, used by reference.
     */
    private List<HomeHotEntity.DataEntity.ItemsEntity.BodyEntity> items;
    private Context context;
    public HotListAdapter(Context ctx,List<HomeHotEntity.DataEntity.ItemsEntity.BodyEntity> items) {
        this.items=items;
        this.context=ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    /**
     * viewType is ignored: every row inflates item_homehot_list.
     */
    public HotListItemViewHolder createItemHolder(ViewGroup parent,int viewType){
        return new HotListItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homehot_list,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HotListItemViewHolder item= (HotListItemViewHolder) holder;

        final HomeHotEntity.DataEntity.ItemsEntity.BodyEntity body=items.get(position);

        // The cover is loaded through the drawee straight from the URI text, without the resizing
        // the header cover uses.
        item.coverView.setImageURI(Uri.parse(""+body.getCover()));
        item.titleView.setText(""+body.getNew_title());

        item.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Types 1 to 3 mean the same as in the home header. This list has no tag case, so
                // type 4 and any other type do nothing here.
                switch (body.getType()){
                    case 1://话题
                        Intent intentPost=new Intent(context, PostActivity.class);
                        intentPost.putExtra("tid",""+body.getDataid());
                        context.startActivity(intentPost);
                        break;
                    case 2://派拍拍
                        Intent intentPai=new Intent(context, PaiDetailActivity.class);
                        intentPai.putExtra("id",""+body.getDataid());
                        context.startActivity(intentPai);
                        break;
                    case 3://链接
                        Intent intentLink=new Intent(context, WebviewActivity.class);
                        intentLink.putExtra("url",""+body.getUrl());
                        context.startActivity(intentLink);
                        break;


                }

            }
        });



    }

    @Override
    public int getItemCount() {
        // There is no footer row, so an empty body list shows nothing.
        return items.size();
    }

    static class HotListItemViewHolder extends RecyclerView.ViewHolder{

        /**
         * container is the row's clickable area that opens the entry.
         */
        public HotListItemViewHolder(View view) {
            super(view);
            titleView= (TextView) view.findViewById(R.id.tv_hotlist_title);
            coverView=(SimpleDraweeView) view.findViewById(R.id.img_hotlist);
            container= (RelativeLayout) view.findViewById(R.id.rel_body);
        }

        TextView titleView;
        SimpleDraweeView coverView;
        RelativeLayout container;
    }

}

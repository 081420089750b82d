/*
 * Backs the home hot feed. Each row is one pushed group with a date, a header cover and title, and
 * a nested vertical list of body entries, and one footer row follows all the groups.
 * getItemViewType returns 1 for the last position and 0 otherwise. onCreateViewHolder builds the
 * group or footer holder, and onBindViewHolder fills it, giving each group's inner RecyclerView a
 * fresh HotListAdapter over its body list. insertItems and clear change the shared items list,
 * setFooterState redraws the footer, and a retry tap posts message 1 to the owner's handler.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.entity.home.HomeHotEntity;
import com.mirovel.forum.wedgit.FullyLinearLayoutManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * des:首页热门列表的适配器
 */
public class HomeHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<HomeHotEntity.DataEntity> items;
    private Handler handler;

    /**
     * 1 is loading, 2 is no more, 3 is failed; any other value leaves the footer's views as they
     * were.
     */
    private int footerState= 1;//底部默认显示正在加载

    public HomeHotAdapter(Context ctx,List<HomeHotEntity.DataEntity> list,Handler handler) {
        this.context=ctx;
        this.items=list;
        this.handler=handler;
        inflater=LayoutInflater.from(ctx);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits after all the items; with 5 items, position 5 gets 1.
        return position+1==getItemCount()?1:0;//1为footer,0为普通条目
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder=null;
        if(viewType==0){
            View view=inflater.inflate(R.layout.item_homehot_adapter,parent,false);
            holder=new HotHeaderViewHolder(view);
            // The nested list's layout manager and animator are set once, when the holder is
            // created, rather than on every bind.
            FullyLinearLayoutManager layoutManager= new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            ((HotHeaderViewHolder) holder).bodyList.setLayoutManager(layoutManager);
            ((HotHeaderViewHolder) holder).bodyList.setItemAnimator(new DefaultItemAnimator());//默认动画
            // Wrapping the same view again keeps the layout manager and animator, because they
            // were set on the inner RecyclerView itself, not on the holder.
            holder=new HotHeaderViewHolder(view);
        }else{
            View view=inflater.inflate(R.layout.item_footer,parent,false);
            holder=new HotFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof HotHeaderViewHolder){

            // Any exception, such as from a null header or body, is printed and leaves the row
            // partly bound.
            try{

                HotHeaderViewHolder header= (HotHeaderViewHolder) holder;

                final HomeHotEntity.DataEntity item=items.get(position);

                header.dateView.setText(""+item.getPushtime());
                header.titleView.setText(""+item.getItems().getHeader().getNew_title());

                Uri uri = Uri.parse(""+item.getItems().getHeader().getCover());
                // ResizeOptions asks Fresco to decode the cover at about 200 by 200 pixels.
                // setOldController lets the recycled view's existing controller be reused.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(200,200)).build();
                PipelineDraweeController controller = (PipelineDraweeController)Fresco.newDraweeControllerBuilder().setOldController(header.coverView.getController()).setImageRequest(request).build();
                header.coverView.setController(controller);

                // A new inner adapter is created on every bind, so a recycled row never shows
                // another group's body entries.
                header.bodyList.setAdapter(new HotListAdapter(context,item.getItems().getBody()));

                header.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Header types: 1 opens a post by tid, 2 a Pai detail by id, 3 a web page
                        // by url, 4 a tag page by tag_id. Any other type does nothing.
                        switch (item.getItems().getHeader().getType()){
                            case 1://话题
                                Intent intentPost=new Intent(context, PostActivity.class);
                                intentPost.putExtra("tid",""+item.getItems().getHeader().getDataid());
                                context.startActivity(intentPost);
                                break;
                            case 2://派拍拍
                                Intent intentPai=new Intent(context, PaiDetailActivity.class);
                                intentPai.putExtra("id",""+item.getItems().getHeader().getDataid());
                                context.startActivity(intentPai);
                                break;
                            case 3://链接
                                Intent intentLink=new Intent(context, WebviewActivity.class);
                                intentLink.putExtra("url",""+item.getItems().getHeader().getUrl());
                                context.startActivity(intentLink);
                                break;
                            case 4://标签
                                Intent intentAsk=new Intent(context, PaiTagActivity.class);
                                intentAsk.putExtra("tag_id",""+item.getItems().getHeader().getDataid());
                                context.startActivity(intentAsk);
                                break;
                        }

                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }

        }else{

            // States 1 to 3 match ForumListAdapter's footer: loading, no more, load failed.
            switch (footerState){
                case 1://正在加载
                    ((HotFooterViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                    ((HotFooterViewHolder) holder).againView.setVisibility(View.GONE);
                    ((HotFooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 2://没有更多
                    ((HotFooterViewHolder) holder).progressView.setVisibility(View.GONE);
                    ((HotFooterViewHolder) holder).againView.setVisibility(View.GONE);
                    ((HotFooterViewHolder) holder).noMoreView.setVisibility(View.VISIBLE);


                    break;
                case 3://加载失败
                    ((HotFooterViewHolder) holder).progressView.setVisibility(View.GONE);
                    ((HotFooterViewHolder) holder).againView.setVisibility(View.VISIBLE);
                    ((HotFooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
            }


            ((HotFooterViewHolder) holder).againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);//再次加载
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list yields only the footer row.
        return items.size()+1;
    }


    //*****************以上为适配器******************************************************

    /**
     * 用于加载更多数据的方法
     */
    public void insertItems(List<HomeHotEntity.DataEntity> items,int startPosition){
        // Inserts a page before the footer at index startPosition - 1, so startPosition counts
        // from 1. With 10 items, passing 11 puts the page at index 10, right after them. The
        // parameter shadows the field: this.items is the shared list and items is the new page. A
        // startPosition of 0 gives index -1, and addAll throws.
        this.items.addAll(startPosition-1,items);
        notifyItemRangeInserted(startPosition-1,items.size());
    }

    /**
     * 清空数据
     */
    public void clear(){
        // Empties the shared list; the footer remains as the only row.
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * 用于设置footer的状态,所有footer的状态显示都是通过这里传递进来
     */
    public void setFooterState(int state){
        this.footerState=state;
        // Rebinds only the footer, which is always at items.size().
        notifyItemChanged(getItemCount()-1);
    }

    /**
     * HeaderViewHolder
     * Header的ViewHolder
     */
    static class HotHeaderViewHolder extends RecyclerView.ViewHolder{

        TextView dateView;
        TextView titleView;
        SimpleDraweeView coverView;
        RecyclerView bodyList;

        /**
         * Caches the group's date, title, cover and nested list views.
         */
        public HotHeaderViewHolder(View view) {
            super(view);
            dateView=(TextView) view.findViewById(R.id.tv_hot_time);
            titleView=(TextView) view.findViewById(R.id.tv_hot_title);
            coverView=(SimpleDraweeView) view.findViewById(R.id.hot_simpleDraweeView);
            bodyList=(RecyclerView) view.findViewById(R.id.hot_recyclerview);
        }
    }

    /**
     * FooterViewHolder
     * Footer的ViewHolder
     */
    static class HotFooterViewHolder extends RecyclerView.ViewHolder{

        TextView noMoreView;
        TextView againView;
        ProgressBar progressView;

        public HotFooterViewHolder(View view) {
            super(view);
            noMoreView= (TextView) view.findViewById(R.id.tv_footer_nomore);
            againView= (TextView) view.findViewById(R.id.tv_footer_again);
            progressView= (ProgressBar) view.findViewById(R.id.pro_footer);
        }
    }

}

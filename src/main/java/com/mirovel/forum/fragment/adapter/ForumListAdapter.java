/*
 * Backs a RecyclerView list of forum threads. Each thread row takes one of three layouts, chosen
 * by how many images the thread has, and one extra row at the end is a footer. getItemViewType
 * maps a position to a type code, onCreateViewHolder inflates the layout for that code, and
 * onBindViewHolder fills the matching holder from the shared threads list. addThreads appends
 * pages without repeating thread ids, and clear empties the list. setFooterState switches the
 * footer between loading, no-more and retry views, and a retry tap posts message 1 to the handler
 * supplied by the owner.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.entity.home.HomeForumEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * des:所有栏目列表的adapter
 */

public class ForumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    /**
     * The list passed to the constructor is kept by reference, so clear and addThreads change the
     * caller's list as well. Every position below indexes straight into this list.
     */
    private List<HomeForumEntity.DataEntity.ThreadEntity> threads;
    private Context context;
    private Handler handler;
    /**
     * Footer mode read in onBindViewHolder: 1 is loading (the default), 2 is no more, 3 is load
     * failed. It is changed only through setFooterState.
     */
    private int footerState=1;
    /**
     * Thread ids opened from this adapter, filled by openPost and checked on every bind to pick
     * the title colour. Entries are never removed, so the grey title survives clear() and later
     * pages.
     */
    private List<Integer> clickedIds=new ArrayList<>();//已经被点击的

    public ForumListAdapter(Context ctx,List<HomeForumEntity.DataEntity.ThreadEntity> threads,Handler handler) {
        inflater= LayoutInflater.from(ctx);
        this.context=ctx;
        this.handler=handler;
        this.threads=threads;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still reports a count of 1, with only the
        // footer at position 0.
        return threads.size()+1;
    }

    @Override
    public int getItemViewType(int position) {

        // Stays -1 if the lookup below throws; onCreateViewHolder sends any unknown code to its
        // footer branch.
        int type=-1;

        try{
            // The last position is always the footer, because getItemCount counts one row past the
            // threads.
            if(position+1==getItemCount()){
                type=2;//footer
            }else{
                List<HomeForumEntity.DataEntity.ThreadEntity.ImgsEntity> images=threads.get(position).getImgs();
                if(images==null){
                    type=3;//无图
                }else if(images.size()==0){
                    type=3;
                }else if(images.size()>2){
                    type=5;//多图
                }else{
                    type=4;//单图
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return type;
    }

    //***********************************操作数据的方法******************

    public void clear(){
        // Empties the shared list and redraws everything; the footer stays as the only row, since
        // the count becomes 1.
        threads.clear();
        this.notifyDataSetChanged();
    }


    /**
     * Appends a page of threads after the current ones, dropping incoming entries whose tid is
     * already shown. Example: shown tids 1,2 and incoming tids 2,3 leave 1,2,3. A null page counts
     * as empty but still triggers a full redraw. Any exception is printed and the list is left as
     * it stood at that point.
     */
    public synchronized void addThreads(List<HomeForumEntity.DataEntity.ThreadEntity> list){

        try{

            if(list==null) list=new ArrayList<>();

            if(threads==null||threads.size()==0){
                //no data
            }else{
                for(HomeForumEntity.DataEntity.ThreadEntity old:threads){
                    for(HomeForumEntity.DataEntity.ThreadEntity mNew:list){
                        if(old.getTid()==mNew.getTid()){
                            // The remove is followed at once by break, so the inner loop never
                            // continues over the changed list. At most one incoming copy is
                            // dropped per shown thread.
                            list.remove(mNew);
                            break;
                        }
                    }
                }
            }

            LogUtil.logDebug("ForumListFragmentAdapter","startposition===>"+threads.size());

            // Only entries matching threads already shown are filtered; two copies inside the same
            // incoming page both get added.
            threads.addAll(list);

            // A full refresh rather than a range insert, so the footer and every row rebind.
            this.notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder=null;

        // The codes match getItemViewType: 3 is no image, 4 is one image, 5 is three images. Code
        // 2, and any other code including the -1 error value, inflates the footer.
        if(viewType==3){
            View view=inflater.inflate(R.layout.item_plate_noimage,parent,false);
            holder=new NoImageViewHolder(view);

        }else if(viewType==4){
            View view=inflater.inflate(R.layout.item_plate_oneimage,parent,false);
            holder=new OneImageViewHolder(view);

        }else if(viewType==5){
            View view=inflater.inflate(R.layout.item_plate_moreimage,parent,false);
            holder=new ThreeImageViewHolder(view);


        }else{
            View view=inflater.inflate(R.layout.item_footer,parent,false);
            holder=new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatch goes by holder class, not by view type, so each branch relies on
        // onCreateViewHolder having built the right holder for this position's type.
        if(holder instanceof FooterViewHolder){

            FooterViewHolder footer= (FooterViewHolder) holder;

            // A state outside 1 to 3 changes no visibility, leaving whatever the recycled footer
            // last showed.
            switch (footerState){
                case 1://正在加载
                    footer.progressView.setVisibility(View.VISIBLE);
                    footer.againView.setVisibility(View.GONE);
                    footer.noMoreView.setVisibility(View.GONE);
                    break;
                case 2://没有更多
                    footer.progressView.setVisibility(View.GONE);
                    footer.againView.setVisibility(View.GONE);
                    footer.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3://加载失败
                    footer.progressView.setVisibility(View.GONE);
                    footer.againView.setVisibility(View.VISIBLE);
                    footer.noMoreView.setVisibility(View.GONE);
                    break;
            }

            // Tapping the retry text sends what=1 to the owner's handler. The adapter does not
            // change footerState itself, so the owner must call setFooterState to leave the failed
            // view.
            footer.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);//再次加载
                }
            });

        }else if(holder instanceof NoImageViewHolder){

            // item and position are final so that the click listener below reads the thread and
            // row bound here.
            final HomeForumEntity.DataEntity.ThreadEntity item=threads.get(position);

            NoImageViewHolder noimage= (NoImageViewHolder) holder;

            // Concatenating with an empty string turns each value into text; a null field shows as
            // the word null.
            noimage.titleView.setText(""+item.getSubject());
            noimage.commentsView.setText(""+item.getHits());
            noimage.postTimeView.setText(""+item.getPostdate());
            noimage.authorView.setText(""+item.getAuthor());

            //显示已经被点击过的
            boolean mItemHasClicked=clickedIds.contains(item.getTid());
            LogUtil.logDebug("mItemHasClicked","mItemHasClicked:"+mItemHasClicked+",mItemClickIdList:"+clickedIds.toString());
            if(mItemHasClicked){
                // ContextCompat.getColor is called with the context and a
                // colour resource; grey marks a clicked thread, the darker colour an unclicked
                // one.
                noimage.titleView.setTextColor(ContextCompat.getColor(context,R.color.color_949494));
            }else{
                noimage.titleView.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
            }

            // A click opens the post and then rebinds this row, so the title turns grey at once.
            noimage.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        // openPost starts the detail screen and records the tid; the notifyItemChanged(position)
                        // call that follows runs after that record is made.
                        openPost(""+item.getTid());

                        notifyItemChanged(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            //single image
        }else if(holder instanceof OneImageViewHolder){

            final HomeForumEntity.DataEntity.ThreadEntity item=threads.get(position);

            OneImageViewHolder oneimage= (OneImageViewHolder) holder;

            // attnum holds the image count as text and is shown with the 图 suffix.
            String imageCount=item.getAttnum();

            oneimage.authorView.setText(""+item.getAuthor());
            oneimage.titleView.setText(""+item.getSubject());
            oneimage.commentsView.setText(""+item.getHits());
            oneimage.imageCountView.setText(imageCount+"图");

            //显示已经被点击过的
            boolean mItemHasClicked=clickedIds.contains(item.getTid());
            LogUtil.logDebug("mItemHasClicked","mItemHasClicked:"+mItemHasClicked+",mItemClickIdList:"+clickedIds.toString());
            if(mItemHasClicked){
                oneimage.titleView.setTextColor(ContextCompat.getColor(context,R.color.color_949494));
            }else{
                oneimage.titleView.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
            }

           //image居中还是居上
            if(oneimage.titleView.getLineCount()<3){//居中
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) oneimage.image.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                oneimage.image.setLayoutParams(params);
            }else{
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) oneimage.image.getLayoutParams();
                // Passing 0 as the anchor removes the CENTER_VERTICAL rule.
                params.addRule(RelativeLayout.CENTER_VERTICAL,0);
                oneimage.image.setLayoutParams(params);
            }

            //图片数量
            if(StringUtils.isEmpty(imageCount)||threads.get(position).getAttnum().equals("1")){//不显示
                oneimage.imageCountView.setVisibility(View.GONE);
            }else{
                oneimage.imageCountView.setVisibility(View.VISIBLE);
            }

            //download picture
            String imageUrlPath=""+threads.get(position).getImgs().get(0).getUrl();
            LogUtil.logDebug("ForumListFragmentAdapter","imageUrlPath===>"+imageUrlPath);
            imageUrlPath=(imageUrlPath.startsWith("http")?imageUrlPath:"file://"+context.getPackageName()+"/"+imageUrlPath);
            Uri uri = Uri.parse(""+imageUrlPath);
            oneimage.image.setImageURI(uri);

            //判断是否是GIF
            if(imageUrlPath.contains(".gif")){
                oneimage.gifIcon.setVisibility(View.VISIBLE);
            }else{
                oneimage.gifIcon.setVisibility(View.GONE);
            }

            oneimage.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        openPost(""+item.getTid());
                        notifyItemChanged(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            //three images
        }else if(holder instanceof ThreeImageViewHolder){

            final HomeForumEntity.DataEntity.ThreadEntity item=threads.get(position);

            ThreeImageViewHolder moreimage= (ThreeImageViewHolder) holder;

            String imageCount=item.getAttnum();

            moreimage.titleView.setText(""+item.getSubject());
            moreimage.authorView.setText(""+item.getAuthor());
            moreimage.commentsView.setText(""+item.getHits());
            moreimage.postTimeView.setText(""+item.getPostdate());
            moreimage.imageCountView.setText(imageCount+"图");

            //显示已经被点击过的
            boolean mItemHasClicked=clickedIds.contains(item.getTid());
            LogUtil.logDebug("mItemHasClicked","mItemHasClicked:"+mItemHasClicked+",mItemClickIdList:"+clickedIds.toString());
            if(mItemHasClicked){
                moreimage.titleView.setTextColor(ContextCompat.getColor(context,R.color.color_949494));
            }else{
                moreimage.titleView.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
            }

            //图片数量
            if(StringUtils.isEmpty(imageCount)||threads.get(position).getAttnum().equals("3")){//不显示
                moreimage.imageCountView.setVisibility(View.GONE);
            }else{
                moreimage.imageCountView.setVisibility(View.VISIBLE);
            }

            // Indexes 0 to 2 exist because this holder type is chosen only when the thread has
            // more than two images.
            String imageUrlPath1=""+threads.get(position).getImgs().get(0).getUrl();
            String imageUrlPath2=""+threads.get(position).getImgs().get(1).getUrl();
            String imageUrlPath3=""+threads.get(position).getImgs().get(2).getUrl();
            LogUtil.logDebug("ForumListFragmentAdapter","firsg_img_url===>"+imageUrlPath1+"\n"+
                    "second_img_url===>"+imageUrlPath2+"\n"+
                    "third_img_url===>"+imageUrlPath3);
            // Each path gets the same http check and file-URI conversion as in the single-image
            // row.
            imageUrlPath1=(imageUrlPath1.startsWith("http")?imageUrlPath1:"file://"+context.getPackageName()+"/"+imageUrlPath1);
            imageUrlPath2=(imageUrlPath2.startsWith("http")?imageUrlPath2:"file://"+context.getPackageName()+"/"+imageUrlPath2);
            imageUrlPath3=(imageUrlPath3.startsWith("http")?imageUrlPath3:"file://"+context.getPackageName()+"/"+imageUrlPath3);

            Uri uri1 = Uri.parse(""+imageUrlPath1);
            moreimage.firstImage.setImageURI(uri1);

            Uri uri2 = Uri.parse(""+imageUrlPath2);
            moreimage.secondImage.setImageURI(uri2);

            Uri uri3 = Uri.parse(""+imageUrlPath3);
            moreimage.thirdImage.setImageURI(uri3);

            //判断是否是GIF
            if(imageUrlPath1.contains(".gif")){
                moreimage.firstGifIcon.setVisibility(View.VISIBLE);
            }else{
                moreimage.firstGifIcon.setVisibility(View.GONE);
            }

            if(imageUrlPath2.contains(".gif")){
                moreimage.secondGifIcon.setVisibility(View.VISIBLE);
            }else{
                moreimage.secondGifIcon.setVisibility(View.GONE);
            }

            if(imageUrlPath3.contains(".gif")){
                moreimage.thirdGifIcon.setVisibility(View.VISIBLE);
            }else{
                moreimage.thirdGifIcon.setVisibility(View.GONE);
            }

            moreimage.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        openPost(""+item.getTid());
                        notifyItemChanged(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 跳转文章详情
     */
    private void openPost(String thread_id){

        Intent intentPost=new Intent(context, PostActivity.class);
        intentPost.putExtra("tid",""+thread_id);
        context.startActivity(intentPost);

        //已经被点击了的范围
        if(!clickedIds.contains(Integer.parseInt(thread_id))){
            clickedIds.add(Integer.parseInt(thread_id));
        }

    }

    public void setFooterState(int footerState) {
        // Stores the mode and rebinds only the footer, which is always the last position
        // (threads.size()).
        this.footerState = footerState;
        notifyItemChanged(getItemCount()-1);
    }


//FooterViewHolder
    static class FooterViewHolder extends RecyclerView.ViewHolder{

        /**
         * Looks up the loading, no-more and retry views that onBindViewHolder switches according
         * to footerState.
         */
        public FooterViewHolder(View view) {
            super(view);
            noMoreView= (TextView) view.findViewById(R.id.tv_footer_nomore);
            againView= (TextView) view.findViewById(R.id.tv_footer_again);
            progressView= (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout= (LinearLayout) view.findViewById(R.id.ll_footer);
        }

        TextView noMoreView;
        TextView againView;
        ProgressBar progressView;
        LinearLayout footerLayout;
    }

    //NoImageViewHolder
    public class NoImageViewHolder extends RecyclerView.ViewHolder{

        /**
         * Caches the no-image row's views. rootView is the whole row and receives the click.
         */
        public NoImageViewHolder(View view) {
            super(view);
            this.rootView=view;
            titleView= (TextView) view.findViewById(R.id.tv_title);
            authorView= (TextView) view.findViewById(R.id.tv_author);
            commentsView= (TextView) view.findViewById(R.id.tv_comments_num);
            postTimeView= (TextView) view.findViewById(R.id.tv_post_time);
        }

        View rootView;
        TextView titleView;
        TextView authorView;
        TextView commentsView;
        TextView postTimeView;

    }

    //oneImageViewHolder
    public class OneImageViewHolder extends RecyclerView.ViewHolder{

        /**
         * gifIcon sits with the image and is shown only for .gif paths; imageCountView is the
         * count badge.
         */
        public OneImageViewHolder(View view) {
            super(view);
            this.rootView=view;
            titleView= (TextView) view.findViewById(R.id.tv_title);
            authorView= (TextView) view.findViewById(R.id.tv_author);
            commentsView= (TextView) view.findViewById(R.id.tv_comments_num);
            image= (SimpleDraweeView) view.findViewById(R.id.image);
            imageCountView= (TextView) view.findViewById(R.id.tv_image_num);
            gifIcon= (SimpleDraweeView) view.findViewById(R.id.icon_gif);
        }

        View rootView;
        TextView titleView;
        TextView authorView;
        TextView commentsView;
        TextView imageCountView;
        SimpleDraweeView gifIcon;
        SimpleDraweeView image;

    }

    //ThreeImageViewHolder
    public class ThreeImageViewHolder extends RecyclerView.ViewHolder{

        /**
         * Each of the three thumbnails has its own GIF marker, toggled per path in
         * onBindViewHolder.
         */
        public ThreeImageViewHolder(View view) {
            super(view);
            rootView=view;
            titleView= (TextView) view.findViewById(R.id.tv_title);
            authorView= (TextView) view.findViewById(R.id.tv_author);
            commentsView= (TextView) view.findViewById(R.id.tv_comments_num);
            postTimeView= (TextView) view.findViewById(R.id.tv_post_time);
            firstImage= (SimpleDraweeView) view.findViewById(R.id.image_first);
            secondImage= (SimpleDraweeView) view.findViewById(R.id.image_second);
            thirdImage= (SimpleDraweeView) view.findViewById(R.id.image_third);
            firstGifIcon=(SimpleDraweeView) view.findViewById(R.id.icon_gif_first);
            secondGifIcon=(SimpleDraweeView) view.findViewById(R.id.icon_gif_second);
            thirdGifIcon=(SimpleDraweeView) view.findViewById(R.id.icon_gif_third);
            imageCountView=(TextView) view.findViewById(R.id.tv_image_num);
        }

        View rootView;
        TextView titleView;
        TextView authorView;
        TextView commentsView;
        TextView postTimeView;
        TextView imageCountView;
        SimpleDraweeView firstImage;
        SimpleDraweeView firstGifIcon;
        SimpleDraweeView secondImage;
        SimpleDraweeView secondGifIcon;
        SimpleDraweeView thirdImage;
        SimpleDraweeView thirdGifIcon;

    }



}

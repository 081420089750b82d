/*
 * Lists the user's topics in a RecyclerView with sticky section headers and one footer row after
 * them for load state. Rows come from a list of adapter entities in which type 1 marks created
 * topics and type 2 followed topics. getItemViewType maps these to view types 0 and 1, and the
 * position one past the list to footer type 2. Header ids reuse the entity type, so adjacent rows
 * of one type share a sticky header. The footer shows a spinner, a no-more text or a retry text
 * according to viewMode, and tapping retry sends message 1 to the supplied Handler.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiTagActivity;
import com.mirovel.forum.entity.pai.PaiMyTopicActivityEntity;
import com.mirovel.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class MyTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements StickyRecyclerHeadersAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private List<PaiMyTopicActivity_AdapterEntity> topics;
    /**
     * Footer state: 1 shows the spinner, 2 the no-more text, 3 the retry text; it starts at 1, so
     * a new list shows loading.
     */
    private int viewMode = 1;

    public MyTopicAdapter(Context context, List<PaiMyTopicActivity_AdapterEntity> topics, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topics = topics;
    }

    /**
     * Returns the entity type for topic rows and 1000 for the footer, so the footer never shares a
     * header with the last group. For example, types [1, 1, 2] plus the footer give ids 1, 1, 2,
     * 1000. On an empty list the footer at position 0 keeps the default id 2, because both checks
     * need a non-empty list.
     */
    @Override
    public long getHeaderId(int position) {
        long headType = 2;
        // Any exception from reading the entity is printed, and the id computed so far is
        // returned.
        try{
            if (topics != null && !topics.isEmpty() && position < topics.size()) {
                headType = topics.get(position).getType();
            }
            if(topics!=null&&!topics.isEmpty()&&position == topics.size()){//足部,
                headType = 1000;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return headType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pai_mytopic_head, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only types 1 and 2 show a header with a title; any other type hides the whole header
        // root.
        HeaderHolder headerHolder = (HeaderHolder) holder;
        if (topics != null && !topics.isEmpty() && position < topics.size()) {
            switch (topics.get(position).getType()) {
                case 1:// my created topic
                    headerHolder.root.setVisibility(View.VISIBLE);
                    headerHolder.header.setVisibility(View.VISIBLE);
                    headerHolder.titleText.setText("我创建的话题");
                    break;
                case 2:// my followed topic
                    headerHolder.root.setVisibility(View.VISIBLE);
                    headerHolder.header.setVisibility(View.VISIBLE);
                    headerHolder.titleText.setText("我关注的话题");
                    break;
                default://不需要显示
                    headerHolder.root.setVisibility(View.GONE);
                    break;
            }
        }
        // At the footer position all three header views are hidden, so the footer gets no visible
        // sticky header.
        if(topics!=null&&!topics.isEmpty()&&position == topics.size()){//足部,全部隐藏
            headerHolder.root.setVisibility(View.GONE);
            headerHolder.titleText.setVisibility(View.GONE);
            headerHolder.header.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row, so an empty list still shows the footer at position 0.
        return topics.size()+1;//多一个足部
    }

    /**
     * The list given to the constructor is stored without copying, so clearing empties the
     * caller's list as well.
     */
    public void clearTopics() {
        this.topics.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first because topics.get at that position would be out of range.
        if (position + 1 == getItemCount()) {
            return 2;
        } else if(topics.get(position).getType() == 1){//类型为1的为我创建的话题,类型为2的为我关注的话题
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Created topics are appended before followed ones, keeping each group together in the order
     * given. pos must equal getItemCount before the call. For example, with 2 topics pos is 3;
     * adding 4 topics makes the count 7, so 4 rows are announced from position 2 and the footer
     * moves to 6.
     */
    public void addTopics(List<PaiMyTopicActivityEntity.DataEntity.MyCreatedTopicsEntity> createdTopics,List<PaiMyTopicActivityEntity.DataEntity.MyFollowedTopicsEntity> followedTopics,int pos) {
        if(createdTopics != null && !createdTopics.isEmpty()){
            this.topics.addAll(createdTopics);
        }
        if(followedTopics != null && !followedTopics.isEmpty()){
            this.topics.addAll(followedTopics);
        }
        // pos is the count before adding, so the new rows start at the old footer's position,
        // pos - 1.
        notifyItemRangeInserted(pos-1, getItemCount() - pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // View type 0 inflates the created-topic layout, 1 the followed-topic layout, and any
        // other value the footer.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_pai_mytopic_my, parent, false);
            holder = new MyTopicHolder(view);
        } else if(viewType == 1){
            view = inflater.inflate(R.layout.item_pai_mytopic_follow, parent, false);
            holder = new FollowTopicHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding picks the branch from the holder class, which follows the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof MyTopicHolder) {
            MyTopicHolder myTopicHolder = (MyTopicHolder) holder;
            final PaiMyTopicActivity_AdapterEntity entity = topics.get(position);
            // Concatenating with an empty string makes a null field the text "null" instead of
            // passing null on.
            myTopicHolder.icon.setImageURI(Uri.parse(entity.getIcon()+""));
            myTopicHolder.descriptionText.setText(entity.getNum_str()+"");
            myTopicHolder.nameText.setText(entity.getName() + "");
            myTopicHolder.container.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){//跳转到话题页面
                    // The topic id and name are sent as strings under tag_id and tag_name.
                    Intent intent = new Intent(context, PaiTagActivity.class);
                    intent.putExtra("tag_id", entity.getId()+"");
                    intent.putExtra("tag_name",entity.getName()+"");
                    context.startActivity(intent);
                }
            });
        } else if(holder instanceof FollowTopicHolder){
            FollowTopicHolder followHolder = (FollowTopicHolder) holder;
            final PaiMyTopicActivity_AdapterEntity entity = topics.get(position);
            followHolder.icon.setImageURI(Uri.parse(entity.getIcon()+""));
            followHolder.descriptionText.setText(entity.getNum_str()+"");
            followHolder.nameText.setText(entity.getName() + "");
            followHolder.container.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){//跳转到话题页面
                    Intent intent = new Intent(context, PaiTagActivity.class);
                    intent.putExtra("tag_id", entity.getId()+"");
                    intent.putExtra("tag_name",entity.getName()+"");
                    // Followed topics also carry the flag 1 and the adapter position captured at
                    // bind time. removeTopic calls notifyDataSetChanged, which rebinds the rows so
                    // the captured positions follow the shortened list.
                    intent.putExtra("pai_follow_topic",1);
                    //传递点击的关注话题对应的position
                    intent.putExtra("pai_follo_topic_item_position",position);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;

            // A viewMode outside 1 to 3 leaves a recycled footer with its previous visibilities.
            switch (viewMode) {
                case 1:
                    footerHolder.progress.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progress.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);//没有更多内容
                    break;
                case 3:
                    footerHolder.progress.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }

            // The retry listener is set on every footer bind, but the retry text is visible only
            // in mode 3.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);//请求再试一次
                }
            });
        }
    }

    /**
     * Removes by list index; the full refresh also lets sticky headers regroup around the removed
     * row.
     */
    public void removeTopic(int pos){
        this.topics.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Redraws the footer, the last row at getItemCount() - 1, after changing the mode.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * root wraps the whole header and header only its upper part; the default type hides root
     * alone.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout root, header;
        public HeaderHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.tv_head);
            this.root = (LinearLayout)view.findViewById(R.id.ll_root);//根节点,在底部时隐藏
            this.header = (LinearLayout)view.findViewById(R.id.ll_header);//root是全部,header是上半部分显示隐藏的部分
        }
    }

    /**
     * Uses the same view ids as MyTopicHolder, so both topic layouts must define them.
     */
    static class FollowTopicHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView nameText,descriptionText;
        RelativeLayout container;

        public FollowTopicHolder(View view) {
            super(view);
            icon = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            descriptionText = (TextView)view.findViewById(R.id.tv_description);
            icon = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
            container = (RelativeLayout)view.findViewById(R.id.rel_item_topic);
        }
    }


    static class MyTopicHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView nameText,descriptionText;
        RelativeLayout container;

        public MyTopicHolder(View view) {
            super(view);
            icon = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            descriptionText = (TextView)view.findViewById(R.id.tv_description);
            icon = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
            container = (RelativeLayout)view.findViewById(R.id.rel_item_topic);
        }
    }

    /**
     * The three state views are switched by viewMode in onBindViewHolder.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progress;
        LinearLayout container;

        public FooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            progress = (ProgressBar) view.findViewById(R.id.pro_footer);
            container = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }
}

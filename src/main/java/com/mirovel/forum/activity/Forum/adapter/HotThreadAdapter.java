/*
 * Shows a RecyclerView list of thread rows followed by a single footer row whose look follows a
 * loading state set by the caller. The caller owns the thread list: the constructor keeps its
 * reference, so addThreads and clearThreads change that same list. Thread rows show author, forum,
 * linked subject text, up to three images and counts, and taps on the avatar or forum name open
 * PersonHomeActivity or ForumListActivity. The footer's retry text sends message 1 to the caller's
 * Handler, which then reports the outcome through setFooterState.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.My.PersonHomeActivity;
import com.mirovel.forum.entity.forum.Forum_48HotActivityEntity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.RichTextUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HotThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    // 1: loading, 2: no more, 3: click to retry
    private  int footerState = 1;
    private Context context;
    /**
     * Receives message 1 when the footer's retry text is tapped; what happens next is left to the
     * code that owns the handler.
     */
    private Handler handler;

    /**
     * Held by reference, not copied, so changes the caller makes to this list outside addThreads
     * and clearThreads need their own notify call before RecyclerView sees them.
     */
    private List<Forum_48HotActivityEntity.DataEntity> threads;
    private LayoutInflater inflater;

    public HotThreadAdapter(Context context,List<Forum_48HotActivityEntity.DataEntity> threads,Handler handler){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.threads = threads;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 10 threads give 11 rows, and an empty list still gives the
        // footer alone at position 0.
        return threads.size() +1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is the footer (type 1); every other position is a thread row
        // (type 0), which onCreateViewHolder and onBindViewHolder rely on.
        if (position+1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    public void clearThreads(){
        // Empties the shared list and rebinds everything, leaving only the footer row.
        threads.clear();
        notifyDataSetChanged();
    }

    public void addThreads(List<Forum_48HotActivityEntity.DataEntity> threads,int prePosition){
        this.threads.addAll(threads);
        // prePosition is the row count before the add, footer included, so prePosition-1 is the
        // first new row.
        notifyItemRangeInserted(prePosition-1, threads.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Type 0 inflates a thread row; any other type gets the footer layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_forum_48hot, parent, false);
            holder = new ThreadViewHolder(view);
        } else{
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ThreadViewHolder){
            // Any exception while binding is printed and swallowed, so a bad entry can leave a
            // recycled row partly showing its previous thread instead of crashing the list.
            try {
                ThreadViewHolder viewHolder = (ThreadViewHolder) holder;
                // Thread rows map straight to list indexes because the footer comes after all of
                // them.
                final Forum_48HotActivityEntity.DataEntity thread = threads.get(position);
                // Appending "" turns a null field into the text "null" instead of passing null on.
                ImageUtil.loadImage(context,viewHolder.avatar,thread.getAuthoricon()+"");
                viewHolder.nameText.setText(thread.getAuthor()+"");
                // Listeners are set again on every bind so a recycled row opens the author and
                // forum of the thread it now shows, captured in the final thread variable.
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", thread.getAuthorid() + "");
                        context.startActivity(intent);
                    }
                });
                viewHolder.forumText.setText(thread.getForumname()+"");
                viewHolder.forumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,ForumListActivity.class);
                        intent.putExtra("fid", thread.getFid() + "");
                        intent.putExtra("FNAME",thread.getForumname()+"");
                        context.startActivity(intent);
                    }
                });
                viewHolder.contentText.setText(RichTextUtils.setTextWithLinks(context,viewHolder.contentText,thread.getSubject()+""));
                int size;
                // If getImgs() fails, for example by returning null so size() throws, the thread
                // is treated as having no images.
                try{
                    size = thread.getImgs().size();
                }catch (Exception ex){
                    size = 0;
                }

                // Every branch sets all visibilities because holders are recycled: a row that last
                // showed three images must hide the extra slots. INVISIBLE keeps an unused slot's
                // space in the layout, while GONE on the whole layout removes the image area.
                switch (size){
                    case 0:
                        viewHolder.photoLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.photoLayout.setVisibility(View.VISIBLE);
                        viewHolder.photoOne.setVisibility(View.VISIBLE);
                        viewHolder.photoTwo.setVisibility(View.INVISIBLE);
                        viewHolder.photoThree.setVisibility(View.INVISIBLE);
                        ImageUtil.loadImage(context,viewHolder.photoOne,thread.getImgs().get(0).getAttachurl());
                        break;
                    case 2:
                        viewHolder.photoLayout.setVisibility(View.VISIBLE);
                        viewHolder.photoOne.setVisibility(View.VISIBLE);
                        viewHolder.photoTwo.setVisibility(View.VISIBLE);
                        viewHolder.photoThree.setVisibility(View.INVISIBLE);
                        ImageUtil.loadImage(context,viewHolder.photoOne,thread.getImgs().get(0).getAttachurl());
                        ImageUtil.loadImage(context,viewHolder.photoTwo,thread.getImgs().get(1).getAttachurl());
                        break;
                    // Three or more images show only the first three; any further images are not
                    // displayed.
                    default:
                        viewHolder.photoLayout.setVisibility(View.VISIBLE);
                        viewHolder.photoOne.setVisibility(View.VISIBLE);
                        viewHolder.photoTwo.setVisibility(View.VISIBLE);
                        viewHolder.photoThree.setVisibility(View.VISIBLE);
                        ImageUtil.loadImage(context,viewHolder.photoOne,thread.getImgs().get(0).getAttachurl());
                        ImageUtil.loadImage(context,viewHolder.photoTwo,thread.getImgs().get(1).getAttachurl());
                        ImageUtil.loadImage(context,viewHolder.photoThree,thread.getImgs().get(2).getAttachurl());
                }
                // View and reply counts are shown with fixed text suffixes appended to the number.
                viewHolder.hitsText.setText(thread.getHits()+"人浏览");
                viewHolder.repliesText.setText(thread.getReplies()+"人更贴");
                viewHolder.timeText.setText(thread.getPostdate()+"");
            }catch (Exception ex){
                ex.printStackTrace();
            }

        } else {
            // Any holder that is not a thread row is the footer created for type 1.
            FooterViewHolder viewHolder = (FooterViewHolder) holder;

            // State values follow the field comment; any other value leaves the footer's views as
            // they were last set.
            switch (footerState) {
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.retryText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.retryText.setVisibility(View.GONE);
                    viewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.retryText.setVisibility(View.VISIBLE);
                    viewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // The tap only forwards message 1; reloading and calling setFooterState with the
            // result is up to the handler's owner.
            viewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }
    /**
     * notifyItemChanged is called with the footer's position, the last row.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds only the footer row, so thread rows are not redrawn when the state changes.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Caches the thread row's views, looked up once by id when the row is inflated.
     */
    static class ThreadViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView avatar;
        TextView nameText;
        TextView forumText;
        TextView contentText;
        LinearLayout photoLayout;
        SimpleDraweeView photoOne;
        SimpleDraweeView photoTwo;
        SimpleDraweeView photoThree;
        TextView hitsText;
        TextView repliesText;
        TextView timeText;

        public ThreadViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView)view.findViewById(R.id.sdv_head);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            forumText = (TextView)view.findViewById(R.id.tv_forum);
            contentText = (TextView)view.findViewById(R.id.tv_content);
            photoLayout = (LinearLayout)view.findViewById(R.id.ll_photo);
            photoOne = (SimpleDraweeView)view.findViewById(R.id.sdv_one);
            photoTwo = (SimpleDraweeView)view.findViewById(R.id.sdv_two);
            photoThree = (SimpleDraweeView)view.findViewById(R.id.sdv_three);
            hitsText = (TextView)view.findViewById(R.id.tv_look_num);
            repliesText = (TextView)view.findViewById(R.id.tv_reply_num);
            timeText = (TextView)view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Caches the footer's views, looked up once by id when the footer is inflated.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }
}

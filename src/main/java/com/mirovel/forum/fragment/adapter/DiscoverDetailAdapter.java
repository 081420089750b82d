/*
 * Lists DiscoverDetailEntity items as tiles, each with a cover image and a name. show_tag picks
 * the hot and new tags, and show_model decides whether the image is rounded as a circle. addItems
 * appends and clearItems empties, and each call refreshes the whole list. A tile click may first
 * send the user to login or clear a one-time new flag. It then navigates with jumpByType and
 * reports action 2 for the item through a lazily created FollowApi.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.api.FollowApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.BaseResultEntity;
import com.mirovel.forum.entity.discover.DiscoverDetailEntity;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDetailAdapter extends RecyclerView.Adapter<DiscoverDetailAdapter.DiscoverDetailViewHolder>  {

    private LayoutInflater inflater;
    private List<DiscoverDetailEntity> entities;
    private Context context;
    /**
     * Created on the first click by sendAction and then shared by every later request from this
     * adapter.
     */
    private FollowApi<BaseResultEntity> requester;
    public DiscoverDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
        this.context = context;
    }

    @Override
    public DiscoverDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_discover,parent,false);

        return new DiscoverDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscoverDetailViewHolder holder, final int position) {
        final DiscoverDetailEntity entity = entities.get(position);

        // A belong_id or belong_type of -1 marks an entry with nothing to open. The tile hides its
        // image and title and drops any click listener a recycled holder still carries from an
        // earlier item.
        if (entity.getBelong_id() == -1 || entity.getBelong_type() == -1){
            holder.image.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        }else {
            holder.image.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            int style = entity.getShow_model();
            int mark = entity.getShow_tag();
            // show_tag 0 hides both tags, and 1 shows only the hot tag. 2 shows the new tag only
            // while the isFirstOpenNew preference is set; otherwise newTag keeps whatever
            // visibility the holder already had.
            if(mark == 0){
                holder.hotTag.setVisibility(View.GONE);
                holder.newTag.setVisibility(View.GONE);
            }else if(mark == 1){
                holder.hotTag.setVisibility(View.VISIBLE);
                holder.newTag.setVisibility(View.GONE);
            }else if(mark == 2){
                holder.hotTag.setVisibility(View.GONE);
                if(AppPrefs.getInstance().isFirstOpenNew()){
                    holder.newTag.setVisibility(View.VISIBLE);
                }
            }
            // The hierarchy's own RoundingParams is changed and set back. show_model values other
            // than 0 and 1 leave the rounding the holder last had.
            RoundingParams roundingParams = holder.image.getHierarchy().getRoundingParams();
            if(style == 1){
                roundingParams.setRoundAsCircle(false);
                holder.image.getHierarchy().setRoundingParams(roundingParams);
            }else if(style == 0){
                roundingParams.setRoundAsCircle(true);
                holder.image.getHierarchy().setRoundingParams(roundingParams);
            }

            Uri uri = Uri.parse(entity.getCover());
            ImageUtil.setImageUri(holder.image,uri);
            holder.title.setText(entity.getName());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String id = entity.getBelong_id()+"";
                    String shareTitle = entity.getName();
                    // Name and url are replaced by "" whenever StringUtils.isEmpty reports them
                    // empty, so jumpByType receives these strings in that form.
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = "";
                    }

                    String shareCover = entity.getUrl();
                    if (StringUtils.isEmpty(shareCover)) {
                        shareCover = "";
                    }
                    int type = entity.getBelong_type();
                    int needLogin = entity.getIs_need_login();
                    // For a show_tag 2 tile while the new flag is still set, a logged-out user on
                    // a login-required item is sent to LoginActivity, and the method returns
                    // before navigating or reporting. Otherwise the flag is cleared app-wide and
                    // this row is rebound.
                    if(entity.getShow_tag() == 2){
                        if(AppPrefs.getInstance().isFirstOpenNew()){
                            if(needLogin == 1 && !UserManager.getInstance().isLogin()){
                                Intent login = new Intent(context, LoginActivity.class);
                                context.startActivity(login);
                                return;
                            }else {
                                AppPrefs.getInstance().setFirstOpenNew(false);
                                notifyItemChanged(position);
                            }
                        }
                    }

                    // The url is passed in the share cover argument, and the name is passed as the
                    // share title.
                    DensityUtil.jumpByType(context, type, id, shareTitle,shareCover,needLogin);

                    // Reports the entity's own id, not its belong_id.
                    sendAction(entity.getId(),2);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void addItems(List<DiscoverDetailEntity> items){
        entities.addAll(items);
        // Appends after existing entries; call clearItems first to replace the list.
        notifyDataSetChanged();
    }

    public void clearItems(){
        entities.clear();
        notifyDataSetChanged();
    }

    public static class DiscoverDetailViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView image;
        TextView  title;
        LinearLayout container;
        ImageView hotTag;
        ImageView newTag;
        public DiscoverDetailViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.text);
            container  = (LinearLayout) itemView.findViewById(R.id.linearlayout);
            hotTag = (ImageView) itemView.findViewById(R.id.iv_hot);
            newTag = (ImageView) itemView.findViewById(R.id.iv_new);
        }
    }

    private void sendAction(int id,int action) {

        if(requester == null){
            requester  = new FollowApi<BaseResultEntity>();
        }
        requester.performAction(id, action, new ResultCallback2<BaseResultEntity>() {

            @Override
            public void onSuccess(BaseResultEntity result) {
                handleResult(result);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e,int id) {
            }

            // Hands the response to the base callback's onSuccess. The switch on getRet has only a
            // default branch, so no result code changes anything here.
            public void handleResult(BaseResultEntity res) {
                super.onSuccess(res);
                switch (res.getRet()) {
                    default:
                        break;
                }
            }
        });
    }

}

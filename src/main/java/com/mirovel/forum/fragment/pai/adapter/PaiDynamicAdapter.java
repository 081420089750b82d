/*
 * Binds the feed of dynamic posts. Each PaiDynamicItem wraps one list entity and is drawn with the
 * image layout (type 0) or the video layout (type 1). convert fills the divider, user info, likes,
 * replies, expandable content, address, ad and VIP markers through chained BaseViewHolder calls,
 * then attaches images or video according to the view type. Nine-grid image views of bound rows
 * are collected in nineGridViews and removed again in onViewRecycled, so getNineGridViews returns
 * the grids of rows currently held by bound holders. Several click listeners and the item dialog
 * receive this adapter as an argument.
 */
package com.mirovel.forum.fragment.pai.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.base.adapter.BaseRecyclerAdapter;
import com.mirovel.forum.base.adapter.BaseViewHolder;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.fragment.pai.click.ContentLongClickListener;
import com.mirovel.forum.fragment.pai.click.LikeClickListener;
import com.mirovel.forum.fragment.pai.click.PersonHomeClickListener;
import com.mirovel.forum.fragment.pai.click.ReplyClickListener;
import com.mirovel.forum.fragment.pai.click.ShareMenuClickListener;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.mirovel.forum.wedgit.dialog.PaiItemDialog2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaiDynamicAdapter extends BaseRecyclerAdapter<PaiDynamicItem> {


    private FragmentManager fragmentManager;
    /**
     * One instance is shared by all rows and passed to bindContent, so expand state is kept across
     * binds rather than inside a single holder.
     */
    private SparseBooleanArray expandedStates;//列表Item的ExpandableTextView的展开状态



    /**
     * Starts true and is replaced in the constructor by the Wi-Fi video preference. It can be
     * changed later through setAutoPlay.
     */
    Boolean autoPlay=true;//是否开启自动播放

    /**
     * Filled in convert for image rows and pruned in onViewRecycled.
     */
    private Set<YcNineGridView> nineGridViews;//当前可见的九宫格

    private Set<SimpleDraweeView> imageViews;//当前可见的单图


    public PaiDynamicAdapter(List<PaiDynamicItem> data, FragmentManager fragmentManager) {
        super(data);
        // Kept for bindReplies and ReplyClickListener, which both receive it.
        this.fragmentManager=fragmentManager;


        // The two item types are registered whatever the starting list holds, so rows added
        // later to an adapter built empty have their layouts too.
        addItemType(0, R.layout.pai_recommend_image_content);
        addItemType(1, R.layout.pai_recommend_video_content);

        expandedStates = new SparseBooleanArray();


        nineGridViews=new HashSet<>();
        imageViews=new HashSet<>();

        autoPlay = AppPrefs.getInstance().isWifiVideo();
    }

    @Override
    protected void convert(final BaseViewHolder holder, PaiDynamicItem item) {
        final PaiRecommendEntity.DataEntity.ListEntity entity = item.getListEntity();

        if (entity!=null) {
            // Only the row at position 0 hides its top divider. Every other row shows it again,
            // because a reused holder may have last been bound at position 0.
            if (holder.getPosition() == 0) {
                holder.setGone(R.id.divider);
            } else {
                holder.setVisible(R.id.divider, true);
            }

            //点击头像进入个人首页
            holder.setImage(context, R.id.simpleDraweeView_head, entity.getAvatar())
                    .setOnClickListener(R.id.simpleDraweeView_head, new PersonHomeClickListener(context, entity.getUser_id()))
                    .setText(R.id.tv_name, entity.getNickname())//设置昵称
                    .setText(R.id.tv_time, entity.getCreated_at())//设置日期
                    .bindUserInfo(entity.getGender(), entity.getU_level(), entity.getLv_name(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color())
                    .setOnClickListener(R.id.ll_below, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the area below the content opens a PaiItemDialog2 built from
                            // the post's id, author id, nickname and content.
                            new PaiItemDialog2(context, entity.getId(), entity.getUser_id(), entity.getNickname(), entity.getContent(),PaiDynamicAdapter.this).show();
                        }
                    })
                    .setLikeIcon(context, R.id.img_zan, entity.getIs_liked())
                    //绑定点赞数据
                    .bindLikes(context, entity.getLike_num(), entity.getId(), entity.getLikes(), this)
                    //绑定评论数据
                    .bindReplies(context, entity.getReply_num(), entity, fragmentManager, this)
                    //绑定动态内容
                    .bindContent(context, expandedStates, holder.getItemView(), R.id.expand_text_view, R.id.expandable_text, entity.getContent(), entity.getTags(), entity.getUser_id(),entity.getModule_from())
                    .setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ad posts open their link target from to_type, to_id and to_url.
                            // Normal posts open PaiDetailActivity with the post id, unless
                            // isFastClick reports a repeat tap within one second.
                            if (entity.getIs_ad() == 1) {
                                DensityUtil.openLink(context, entity.getTo_type(), entity.getTo_id()+"", "", entity.getTo_url(), 0, "");
                            } else {
                                if (!isFastClick()){
                                    Intent intent = new Intent(context, PaiDetailActivity.class);
                                    intent.putExtra("id", entity.getId() + "");
                                    context.startActivity(intent);
                                }
                            }
                        }
                    })
                    .setOnLongClickListener(R.id.expandable_text, new ContentLongClickListener(context, entity.getContent()))
                    //分享评论点赞的点击事件
                    .setOnClickListener(R.id.tv_share, new ShareMenuClickListener(context, entity))
                    .setOnClickListener(R.id.ll_zan_operation, new LikeClickListener(context, entity, this,holder))
                    .setOnClickListener(R.id.tv_pinglun, new ReplyClickListener(entity, context, holder.findView(R.id.tv_pinglun).getWindowToken(), fragmentManager,this));

            //动态地址显示与否
            if (TextUtils.isEmpty(entity.getAddress())) {
                // The address row appears only for a non-empty address.
                holder.setGone(R.id.address_Layout);
            } else {
                holder.setVisible(R.id.address_Layout,true);
                holder.setText(R.id.tv_address, entity.getAddress());
            }

            //判断是否为广告
            if (entity.getIs_ad() == 1) {
                holder.setGone(R.id.share_layout);
                holder.setGone(R.id.ll_below);
                if (entity.getShow_ad() > 0) {
                    holder.setVisible(R.id.imv_tuiguang, true);
                } else {
                    holder.setGone(R.id.imv_tuiguang);
                }
            } else {
                holder.setVisible(R.id.share_layout, true);
                holder.setVisible(R.id.ll_below, true);
                holder.setGone(R.id.imv_tuiguang);
            }

            // The VIP marker shows for any nonzero vip value.
            if (entity.getVip() == 0) {
                holder.setGone(R.id.imv_vip);
            } else {
                holder.setVisible(R.id.imv_vip,true);
            }



            //处理动态的视频/图片等资源
            if (items.size() > 0) {
                switch (holder.getItemViewType()) {
                    case 0:
                        holder.bindImages(holder.getItemView(),R.id.imageLayout,entity);
                        // The grid returned by bindNineGridView is recorded so callers can reach
                        // it through getNineGridViews. Adding a grid that is already present
                        // leaves the set unchanged.
                        nineGridViews.add(holder.bindNineGridView(R.id.imageLayout,entity));
                        break;
                    case 1:
                        // Video rows pass the video's URL, width and height together with the URL
                        // of the first attachment. That attachment must exist, or get(0) throws.
                        holder.bindVideo(context,entity.getVideo().getUrl(),entity.getAttaches().get(0).getUrl(),entity.getVideo().getWidth(),entity.getVideo().getHeight());
                        break;
                }
            }
        }
    }

    /**
     * Time of the last isFastClick call in milliseconds. Starting at 0 means the first call is
     * never treated as fast.
     */
    long lastClickTime = 0L;

    /**
     * 是否为快速点击
     */
    public boolean isFastClick(){
        // Example: calls at 5000 and 5800 ms give a gap of 800, which is at most 1000, so the
        // second call is fast. lastClickTime moves on every call, so a run of taps each under a
        // second apart stays fast throughout.
        long time = System.currentTimeMillis();
        long timeD=time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }


    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public Set<YcNineGridView> getNineGridViews() {
        return nineGridViews;
    }

    public Set<SimpleDraweeView> getImageViews() {
        return imageViews;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        BaseViewHolder baseViewHolder = ((BaseViewHolder) holder);
        // Drops this holder's nine-grid view so the set does not keep views of rows that left the
        // screen. Removing a view that was never added leaves the set unchanged.
        nineGridViews.remove(baseViewHolder.findNineGridView(R.id.imageLayout));
    }
}

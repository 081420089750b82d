/*
 * Feeds a strip of photo cells for the forum post editor: a fixed-width spacer cell, one square
 * cell per entry of entities, then a second spacer. An entry whose url is "add" draws an add
 * button that opens PhotoActivity. Any other entry loads a local file through Fresco and opens
 * SeeSelectedPhotoActivity when tapped. Before either launch, every non-"add" url is copied into
 * the shared MyApplication.getmSeletedImg() list. Deleting a cell removes its entity from entities
 * and its url from MyApplication.getAllImageList(), then ensureAddItem restores the add entry
 * before the strip is redrawn.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.explosion.ExplosionField;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.photo.SeeSelectedPhotoActivity;
import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ForumAddPhotoAdapter extends RecyclerView.Adapter {


    /**
     * The caller's list, held by reference, so the delete handler and ensureAddItem change it in
     * place. Entry i appears at adapter position i + headerCount.
     */
    private List<ForumQiNiuKeyEntity> entities;
    private ExplosionField explosionField;
    private Context context;

    /**
     * Spacer cells before and after the photos. Both stay 1, so positions run 0 (leading spacer),
     * 1..size (photos) and size + 1 (trailing spacer).
     */
    private int headerCount = 1;
    private int footerCount = 1;
    private Activity activity;

    /**
     * The adapter never reads this itself; it forwards it as the ADD_POSITION extra to both
     * activities it launches.
     */
    private int addPosition;
    /**
     * Screen width in pixels, used to size each square cell as screenWidth / 4 - 14.
     */
    private int screenWidth;

    // 列表头部的空白间隔
    public static class LeadingSpacerViewHolder extends RecyclerView.ViewHolder {
        public LeadingSpacerViewHolder(View v) {
            super(v);
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        ImageView icon_pic_del;
        @BindView(R.id.fl_content)
        FrameLayout fl_content;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // 列表底部的空白间隔
    public static class TrailingSpacerViewHolder extends RecyclerView.ViewHolder {
        public TrailingSpacerViewHolder(View v) {
            super(v);
        }
    }

    public ForumAddPhotoAdapter(Activity context, List<ForumQiNiuKeyEntity> photoPaths, int addPosition) {
        this.entities = photoPaths;
        this.context = context;
        this.activity = context;
        explosionField = new ExplosionField(context);

        this.addPosition = addPosition;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            // Types come from getItemViewType. Types 0 and 2 get a plain View 7 dp wide and as
            // tall as the list, and type 1 gets the inflated photo cell. Any other type, or an
            // exception while building, falls through to the null return.
            if (viewType == 0) {
                View v = new View(context);
                v.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 7), RecyclerView.LayoutParams.MATCH_PARENT));
                return new LeadingSpacerViewHolder(v);
            } else if (viewType == headerCount) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_forum_add_recyclerview, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType == 2) {
                View v = new View(context);
                v.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 7), RecyclerView.LayoutParams.MATCH_PARENT));
                return new TrailingSpacerViewHolder(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ItemViewHolder) {

            // Photo cells start at position headerCount, so position 1 reads entities index 0.
            final ForumQiNiuKeyEntity entity = entities.get(position - headerCount);

            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Set visible on each bind because the holder may be recycled.
            holder.image.setVisibility(View.VISIBLE);

            //对FrameLayout进行设置
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(screenWidth / 4 - 14, screenWidth / 4 - 14);
            // Square side is a quarter of the screen less 14 px. For example, a 1080 px wide
            // screen gives 270 - 14 = 256 px.
            holder.fl_content.setLayoutParams(params);

            // Rebuilt on each bind so the click handlers below capture the current urls, skipping
            // the "add" entry. For example, [a, b, add] gives [a, b].
            final List<String> urls = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                if (!"add".equals(entities.get(i).getUrl())) {
                    urls.add(entities.get(i).getUrl());
                }
            }

            if (entity.getUrl().equals("add")) {
                holder.image.setImageURI(Uri.parse("res://" + this.context.getPackageName() + "/" + R.mipmap.icon_add_photo));

                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Shows a toast and launches nothing once the shared image list has
                        // reached the per-post upload limit from the base settings. The toast
                        // names that limit.
                        if (MyApplication.getAllImageList().size()>=MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num()){
                            Toast.makeText(context, "单帖最多上传"+MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num()+"张图片", Toast.LENGTH_LONG).show();
                        }else{
                            // Remaining slots: the upload limit minus the images already in the
                            // shared list.
                            int num=MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num()-MyApplication.getAllImageList().size();

                            MyApplication.getmSeletedImg().clear();
                            MyApplication.getmSeletedImg().addAll(urls);
                            Intent intent = new Intent(context, PhotoActivity.class);
                            intent.putExtra("ADD_POSITION", addPosition);
                            intent.putExtra("FROM_FORUM", true);
                            // Remaining slots plus the photos already shown here. For example, a
                            // limit of 9 with 4 shared images and 2 urls gives 5 + 2 = 7.
                            intent.putExtra("PHOTO_NUM", num+MyApplication.getmSeletedImg().size());
                            // The picker's result returns to the hosting activity under request
                            // code 522.
                            activity.startActivityForResult(intent, 522);
                        }
                    }
                });

                holder.icon_pic_del.setVisibility(View.GONE);

            } else {

                holder.icon_pic_del.setVisibility(View.VISIBLE);

                /**
                 * 展示本地图片url即绝对路径
                 */
                String url = entity.getUrl();
                Uri uri = Uri.parse("file://" + url);
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Evicting the URI from Fresco's memory and disk caches before each load makes a
                // file rewritten at the same path decode again instead of showing the cached
                // image.
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);
                // For an empty path no request is built.
                if (!StringUtils.isEmpty(url)) {
                    holder.image.setTag(url);
                    // ResizeOptions make Fresco decode the file down to the cell size instead of
                    // at full resolution.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(new ResizeOptions(screenWidth / 4 - 14, screenWidth / 4 - 14))
                            .build();
                    // Controller用于管理图像请求和 DraweeHierarchy 状态之间的交互
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                    // Passing the old controller lets Fresco reuse it when this view is recycled
                    // instead of building a new one.
                    builder.setOldController(holder.image.getController());
                    builder.setImageRequest(request);
                    PipelineDraweeController controller = (PipelineDraweeController) builder.build();
                    // 设置新的Controller
                    holder.image.setController(controller);
                }

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.getmSeletedImg().clear();
                        MyApplication.getmSeletedImg().addAll(urls);
                        Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
                        intent.putExtra("ADD_POSITION", addPosition);
                        // position - headerCount is the index into entities. For example, position
                        // 2 sends 1.
                        intent.putExtra("position", position-headerCount);
                        // The viewer's result returns under request code 520, which is distinct
                        // from the picker's 522.
                        activity.startActivityForResult(intent, 520);

                    }
                });
            }


            // A new delete handler is attached on each bind, capturing this bind's entity and
            // holder. On the add cell the badge is GONE, so the handler cannot be tapped there.
            holder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hiding the badge at once stops it taking a second tap while the removal is
                    // pending.
                    v.setVisibility(View.INVISIBLE);
                    explosionField.explode(holder.image);
                    // Removal waits 490 ms so the explosion animation plays first. It removes the
                    // entity bound to this cell, so it stays correct if the list has changed
                    // since this cell was bound.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            //从全部图片列表中删除
                            MyApplication.getAllImageList().remove(entity.getUrl());

                            //删除图片路径
                            entities.remove(entity);

                            //补上“添加”项
                            ensureAddItem();
                            //刷新界面
                            notifyDataSetChanged();
                        }
                    }, 490);


                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Spacers count as items, so 3 entities give 5 positions.
        return entities.size() + headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {

        // -1 remains only if computing the type throws, and onCreateViewHolder has no branch for
        // -1.
        int type = -1;
        try {

            int size = entities.size();

            // The order of checks decides the type. Positions below headerCount are the leading
            // spacer, positions from size + headerCount on are the trailing spacer, and the rest
            // are photos. For example, with size 3, position 0 is type 0, position 2 is type 1 and
            // position 4 is type 2.
            if (headerCount != 0 && position < headerCount) {
                //头部
                type = 0;
            } else if (footerCount != 0 && position >= (size + headerCount)) {
                //底部
                type = 2;
            } else {
                type = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }


    /**
     * Appends an "add" entry when none exists, so after deleting photos the strip always ends with
     * the add button. hasAddItem is true when an "add" entry is already there.
     */
    public void ensureAddItem() {
        boolean hasAddItem = false;
        for (int i = 0; i < entities.size(); i++) {
            // The scan does not stop at a match; it only decides whether to append.
            if (entities.get(i).getUrl().equals("add")) {
                hasAddItem = true;
            }
        }
        if (!hasAddItem) {

            ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
            entity.setUrl("add");
            entities.add(entity);

        }
    }

}

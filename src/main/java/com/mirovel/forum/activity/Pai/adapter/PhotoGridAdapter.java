/*
 * Backs a grid of selected photos for a post, where the literal string "add" in the path list
 * stands for an add-photo cell. Paths starting with http load as URLs and other paths load as
 * local files, decoded at about a quarter of the screen width. Deleting a photo plays an explosion
 * effect on its cell and, after a delay, removes the same index from this list and from the
 * application's selected-image list. It then re-checks the add cell and notifies the empty
 * listener once the application list is empty.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.explosion.ExplosionField;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> images;
    /**
     * Read once in the constructor and used only for the decode size of each cell.
     */
    private int screenWidth;
    private ExplosionField explosion;
    private OnPhotosEmptyListener emptyListener;

    public PhotoGridAdapter(Context context,List<String> images) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.images = images;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        //爆炸效果
        explosion = new ExplosionField(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * New paths go to the front, so an existing "add" entry stays last; for example [a, add] plus
     * [b, c] becomes [b, c, a, add].
     */
    public void addImages(List<String> images){
        this.images.addAll(0,images);
        updateAddButton();
        notifyDataSetChanged();
    }

    /**
     * Ten entries means nine photos plus the trailing add cell, so index 9, the add cell kept last
     * by addImages, is dropped. Below ten, an "add" entry is appended only if none exists.
     */
    public void updateAddButton(){
        //为了避免重复添加add,先判断数据源中是否已有add
        if(images.size() == 10){//当图片为9张时,移除最后一张add
            images.remove(9);
        } else {
            boolean needAdd = false;
            // The whole list is scanned; needAdd ends true when an "add" entry is already present,
            // and then nothing is appended.
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).equals("add")) {
                    needAdd = true;
                }
            }
            if(!needAdd){
                images.add("add");
            }
        }
    }

    public void clearImages(){
        this.images.clear();
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotoViewHolder holder;
        // Holders are built once per inflated view and reused through the view tag on recycling.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_photo_nine,parent,false);
            holder = new PhotoViewHolder();
            holder.photo = (SimpleDraweeView)convertView.findViewById(R.id.sdv_photo);
            holder.addIcon = (SimpleDraweeView)convertView.findViewById(R.id.img_add);
            holder.deleteButton = (ImageView)convertView.findViewById(R.id.sdv_del);
            convertView.setTag(holder);
        }else{
            holder = (PhotoViewHolder)convertView.getTag();
        }

        try {
            if(images.get(position).equals("add")){//如果图片路径为add,显示添加图标
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.photo.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.addIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_photo_add));
            }else{//否则loadImage
                holder.addIcon.setVisibility(View.GONE);
                holder.photo.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);

                // Decodes at screenWidth / 4 - 14 pixels per side; a 1080-pixel screen gives 256.
                ImageRequest request =
                        ImageRequestBuilder.newBuilderWithSource(images.get(position).startsWith("http") ?
                                Uri.parse(images.get(position).toString())
                                : Uri.parse("file://" + images.get(position).toString()))
                                .setResizeOptions(new ResizeOptions(screenWidth / 4 - 14, screenWidth / 4 - 14))
                                .build();

                // Passing the recycled view's old controller lets Fresco reuse it for the new
                // request.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.photo.getController())
                        .setImageRequest(request)
                        .build();
                holder.photo.setController(controller);

                // 添加删除的点击事件
                // 通过一个图片的显示与隐藏来做假象
                // 最后要刷新数据
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is hidden at once, so it takes no further clicks while the
                        // effect runs.
                        v.setVisibility(View.INVISIBLE);
                        final String path = images.get(position);
                        // 爆炸效果
                        explosion.explode(holder.photo);
                        // The 490 ms delay lets the explosion play before the data changes; the
                        // Handler posts to the thread that handled the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Removes the same index from the application-wide selection
                                    // and from this list, so both must stay in the same order;
                                    // the index is looked up again from the tapped path.
                                    int index = images.indexOf(path);
                                    MyApplication.getInstance().getmSeletedImg().remove(index);
                                    images.remove(index);
                                    updateAddButton();
                                    //如果图片全都删完了,通知监听器
                                    if (MyApplication.getInstance().getmSeletedImg().size() == 0){
                                        if(emptyListener != null){
                                            emptyListener.onEmpty();
                                        }
                                    }
                                    notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 490);
                    }
                });
            }
        } catch (Exception e) {
            // A binding failure is printed, and the view is returned as far as it was set up.
            e.printStackTrace();
        }

        return convertView;
    }

    static class PhotoViewHolder {
        SimpleDraweeView photo;
        SimpleDraweeView addIcon;
        ImageView deleteButton;
    }

    public void setOnEmptyListener(OnPhotosEmptyListener emptyListener){
        this.emptyListener  = emptyListener;
    }
    /**
     * onEmpty is called after a deletion leaves the application's selected-image list empty.
     */
    public interface OnPhotosEmptyListener{
        public void onEmpty();
    }
}

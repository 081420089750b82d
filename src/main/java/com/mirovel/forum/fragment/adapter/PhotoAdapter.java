/*
 * Shows photos in a RecyclerView from a list handed in by the owner, each masked according to its
 * maskStatus. maskStatus 1 puts the gray icon and the lock icon over the photo, and maskStatus 2
 * shows the lock icon and loads the image through a blurring postprocessor. The photo at position
 * 0 is shown unmasked in both cases. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindHolder, and a tap on a photo is reported by position to the
 * OnPhotoClickListener if one is set.
 */
package com.mirovel.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.my.PhotoInfoEntity;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.blur.BlurPostprocessor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter{

    private List<PhotoInfoEntity> photos;
    private Context context;
    private OnPhotoClickListener listener;

    static class PhotoHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView photoImage;
        private ImageView lockIcon;
        private ImageView grayIcon;

        public PhotoHolder (View view) {
            super(view);
            photoImage = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
            lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
            grayIcon = (ImageView) view.findViewById(R.id.iv_gray);
        }

    }

    public PhotoAdapter (Context context, List<PhotoInfoEntity> photos){
        this.photos = photos;
        this.context = context;
    }

    /**
     * Inflates one photo cell without attaching it to the parent; the RecyclerView attaches it
     * itself.
     */
    public PhotoHolder createHolder(ViewGroup parent, int pos){
        return new PhotoAdapter.PhotoHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_other_jiaoyou, parent, false));
    }

    public void bindHolder(PhotoHolder holder, final int pos){
        PhotoInfoEntity photoInfo = photos.get(pos);
        // An empty URL skips loading, so the view keeps whatever image it last showed.
        if (!StringUtils.isEmpty(photoInfo.getUrl())) {
            holder.photoImage.setImageURI(Uri.parse(photoInfo.getUrl()));
        }
        // 1 灰色遮罩加锁 2 高斯模糊加锁，第一张除外
        if (photoInfo.getMaskStatus() == 1) {
            // Position 0 is exempt from the gray mask and the lock, even when its status asks for
            // them.
            if (pos == 0){
                holder.grayIcon.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
            }else {
                holder.grayIcon.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
        }else if (photoInfo.getMaskStatus() == 2) {
            // The blur mode never uses the gray icon, so it is hidden at every position.
            holder.grayIcon.setVisibility(View.GONE);
            if (pos == 0) {
                holder.lockIcon.setVisibility(View.GONE);
            }else {
                holder.lockIcon.setVisibility(View.VISIBLE);
                // The blurred request replaces the controller set above, and passing the old
                // controller lets Fresco reuse it for this view. Any exception is swallowed, which
                // leaves the unblurred image from the earlier setImageURI.
                try {
                    //构造模糊处理器
                    BlurPostprocessor blurPostprocessor = new BlurPostprocessor(context);
                    //创建支持Processor的ImageRequestBuilder
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(photoInfo.getUrl()))
                            .setPostprocessor(blurPostprocessor)//设置图片处理器
                            .build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(holder.photoImage.getController())
                            .build();
                    holder.photoImage.setController(controller);
                }catch (Exception e){

                }

            }
        }else {
            // Any other mask status hides both icons, which a recycled cell may still be showing.
            holder.grayIcon.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
        }

        // The listener field is read at tap time, so a listener set after binding still receives
        // taps; pos is the position this cell was bound at.
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(pos);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        return createHolder(viewGroup, pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHolder((PhotoHolder) holder, pos);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Passing null stops click reporting.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped photo.
     */
    public interface OnPhotoClickListener{

        void onPhotoClick(int pos);

    }

}

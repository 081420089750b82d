/*
 * Binds an editable album photo list in which an entry whose URL is "ADD" acts as the add-photo
 * tile. The list given to the constructor is kept as the same reference and edited in place by
 * deletes, drags and swipes, each followed by a matching notify call. Type 0 entries show a local
 * file. Other types load a remote URL with a review badge, and once loaded, their disk-cache file
 * is renamed with a jpg extension and its path is posted on the application bus. Deletes, moves
 * and a removal that leaves one entry also post MediaInfo events of types 11, 13 and 14.
 */
package com.mirovel.forum.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.drag.DragCallback;
import com.mirovel.forum.entity.my.PhotoInfoEntity;
import com.mirovel.forum.media.MediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> implements DragCallback.ItemMoveListener {
    private Context context;
    private List<PhotoInfoEntity> photos;
    /**
     * Item layout chosen by the caller; it must contain sdv_photo, iv_delete and iv_no_pass for
     * the holder's lookups to find views.
     */
    private int layoutRes;

    public PhotoAdapter(int itemLayoutRes, List<PhotoInfoEntity> photos) {
        this.photos = photos;
        this.layoutRes = itemLayoutRes;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // The placeholder gets the add icon with no delete button or badge, though the delete
        // listener further down is still attached.
        if ("ADD".equals(photos.get(position).getUrl())) {
            holder.photoView.setImageResource(R.mipmap.icon_add_photo);
            holder.deleteButton.setVisibility(View.GONE);
            holder.noPassIcon.setVisibility(View.GONE);
        } else {
            PhotoInfoEntity p_photo = photos.get(position);
            // Type 0 entries are read from getLoaclUrl; any other type is loaded from getUrl and
            // shows a status badge.
            if (p_photo.getType() != 0) {
                // Status 2 shows the no-pass badge, status 0 the reviewed badge, and any other
                // status hides the badge.
                if (p_photo.getStatus() == 2) {
                    holder.noPassIcon.setVisibility(View.VISIBLE);
                    holder.noPassIcon.setBackgroundResource(R.mipmap.icon_no_pass);
                } else if (p_photo.getStatus() == 0) {
                    holder.noPassIcon.setVisibility(View.VISIBLE);
                    holder.noPassIcon.setBackgroundResource(R.mipmap.icon_reviewed);
                } else {
                    holder.noPassIcon.setVisibility(View.GONE);
                }
                // setImageURI starts a load; the controller built below for the same URI then
                // replaces it so the listener receives the result.
                holder.photoView.setImageURI(Uri.parse(p_photo.getUrl()));
                final PhotoInfoEntity entity = p_photo;
                com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object info, Animatable anim) {
                        handleFinalImage(id, (com.facebook.imagepipeline.image.ImageInfo) info, anim);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, Object info) {
                        handleIntermediateImage(id, (com.facebook.imagepipeline.image.ImageInfo) info);
                    }

                    public void handleFinalImage(String imageId, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                        // Without image info nothing was decoded, so the cache lookup is skipped.
                        if (imageInfo == null) {
                            return;
                        }
                        try {
                            ImageRequest request = ImageRequest.fromUri(Uri.parse(entity.getUrl()));
                            // Rebuilds the encoded-cache key Fresco uses for this URL so the
                            // downloaded bytes can be found in the main disk cache.
                            com.facebook.cache.common.CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, this);

                            com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                            File cacheFile = resource.getFile();

                            String fileName = cacheFile.getName();
                            // Swaps the last three characters of the cache file name for jpg, e.g.
                            // x.abc becomes x.jpg in the same directory.
                            File destFilePath = new File(cacheFile.getParent(), fileName.substring(0, fileName.length() - 3) + "jpg");
                            cacheFile.renameTo(destFilePath);

                            // Built from the original parent directory plus the new name, so it
                            // points at the renamed file.
                            final String filePath = cacheFile.getParent() + File.separator + destFilePath.getName();
                            MediaInfo mediaInfo = new MediaInfo();
                            // A type 16 event carries the renamed file's path in its title.
                            mediaInfo.setType(16);
                            mediaInfo.setTitle(filePath);
                            MyApplication.getBus().post(mediaInfo);
                        } catch (Exception e) {
                        }
                    }

                    public void handleIntermediateImage(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        com.facebook.common.logging.FLog.e(getClass(), throwable, "Error loading %s", id);
                    }

                };
                com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener))
                        .setUri(Uri.parse(entity.getUrl()))
                        .build();
                holder.photoView.setController(controller);
            } else {
                holder.photoView.setImageURI(Uri.parse(p_photo.getLoaclUrl()));
                holder.noPassIcon.setVisibility(View.GONE);
            }
            holder.deleteButton.setVisibility(View.VISIBLE);

        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The layout position is read at click time because the position captured at
                    // bind time goes stale after moves and removals.
                    int adapterPosition = holder.getLayoutPosition();
                    PhotoInfoEntity entity = photos.get(adapterPosition);
                    // Entries with id 0 have their local file deleted before removal; other
                    // entries are only dropped from the list.
                    if (entity.getId() != 0) {
                        removePhoto(adapterPosition);
                    } else {
                        File file = new File(photos.get(adapterPosition).getLoaclUrl());
                        if (file.exists()) file.delete();
                        removePhoto(adapterPosition);

                    }
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.setType(11);
                    // The type 11 event carries the removed entry's id as text, which is "0" for
                    // local photos.
                    mediaInfo.setTitle(String.valueOf(entity.getId()));
                    MyApplication.getBus().post(mediaInfo);
                    // If the removal leaves 11 entries and the last is not the add tile, the add
                    // tile is appended at index 11, the end; e.g. 12 photos with no add tile
                    // become 11 photos plus the tile.
                    if (photos.size() == 11) {
                        PhotoInfoEntity placeholder = new PhotoInfoEntity();
                        placeholder.setUrl("ADD");
                        if (!"ADD".equals(photos.get(photos.size() - 1).getUrl())) {
                            addPhotoAll(placeholder, 11);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        // The add tile can be neither dragged nor used as a drop target.
        if ("ADD".equals(photos.get(fromPosition).getUrl()) || "ADD".equals(photos.get(toPosition).getUrl())) {
            return;
        }

        // Adjacent swaps shift the item one step at a time: moving 1 to 4 swaps (1,2), (2,3),
        // (3,4), and the items in between each move back one place in their order.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Rebinding the target row refreshes the views shown at its new slot.
        notifyItemChanged(toPosition);

        MediaInfo mediaInfo = new MediaInfo();
        // A type 13 event is posted after every accepted move, so listeners see each step of a
        // drag.
        mediaInfo.setType(13);
        MyApplication.getBus().post(mediaInfo);
    }

    @Override
    public void onSwiped(int position) {
        // Swipes remove the entry without deleting files or posting events, unlike the delete
        // button.
        photos.remove(position);
        notifyItemRemoved(position);
        // Rebinding from position onward refreshes the rows whose indexes moved down by one.
        notifyItemRangeChanged(position, photos.size());
    }

    public void removePhoto(int position) {
        photos.remove(position);
        if (photos.size() == 1) {//处理相册为空时候情况
            // Posted only for a removal that leaves exactly one entry, before the removal is
            // notified.
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.setType(14);
            MyApplication.getBus().post(mediaInfo);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, photos.size());
    }

    public void addPhotoAll(PhotoInfoEntity photoInfo, int pos) {
        // pos must be at most the current size, or List.add throws IndexOutOfBoundsException.
        photos.add(pos, photoInfo);
        notifyItemInserted(pos);
    }

    /**
     * Holds the image, delete button and badge views that onBindViewHolder toggles for each entry.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView photoView;
        private ImageView deleteButton;
        private ImageView noPassIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            noPassIcon = (ImageView) itemView.findViewById(R.id.iv_no_pass);
        }
    }
}

/*
 * Lists videos waiting to be compressed and uploaded, one row per VideoUploadStateEntity, each
 * with a progress bar and status text. Callers find a row by the entity's id through indexOfId()
 * and move it to state 1 while compressing and state 2 while uploading, storing progress and file
 * size on the entity and redrawing the list. removeById() drops a row. Every update method does
 * nothing when no entity has the given id.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.video.VideoUploadStateEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoAdapter extends RecyclerView.Adapter {

    /**
     * setItems() replaces this list by keeping a reference to the caller's list, so getItems()
     * returns that same list object.
     */
    private List<VideoUploadStateEntity> items;

    private Context context;

    public UploadVideoAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_video, parent, false);
        return new UploadVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UploadVideoViewHolder) {
            VideoUploadStateEntity entity = items.get(position);
            UploadVideoViewHolder h = (UploadVideoViewHolder) holder;
            h.sdvCover.setImageURI(Uri.parse("file://" + entity.getPath()));
            h.tvDuration.setText(entity.getDuration());
            // The bar is split into two halves: compression fills 0 to 50 and upload fills 50 to
            // 100. For example, compress 0.4 gives 20, and upload 0.4 gives 70. A progress above 1
            // is capped at the end of its half. Any other state clears the recycled holder's old
            // text and progress.
            if (entity.getState() == 1) {
                h.tvState.setText("压缩中...");
                h.progressbar.setProgress(entity.getCompressProgress() <= 1 ? (int) (entity.getCompressProgress() * 50) : 50);
                h.tvSize.setText("等待上传");
            } else if (entity.getState() == 2) {
                h.tvState.setText("上传中...");
                h.progressbar.setProgress(entity.getUploadProgress() <= 1 ? (int) (entity.getUploadProgress() * 50 + 50) : 100);
                // The sent size is fileSize times the upload progress, and both numbers are cut to
                // whole KB. For example, 2048.7 KB at 0.25 reads 512KB/2048KB.
                h.tvSize.setText((int) (entity.getFileSize() * entity.getUploadProgress()) + "KB" + "/" + (int) entity.getFileSize() + "KB");
            } else {
                h.tvState.setText("");
                h.progressbar.setProgress(0);
                h.tvSize.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<VideoUploadStateEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only switches the state to compressing and leaves progress as it is, so the row shows
     * whatever compress progress the entity already holds.
     */
    public void startCompressing(long startTime) {
        int position = indexOfId(startTime);
        if (position >= 0) {
            items.get(position).setState(1);
            notifyDataSetChanged();
        }
    }

    /**
     * The file size is stored once, when the upload starts, because the uploading row computes its
     * sent KB from it.
     */
    public void startUploading(long compressedTime, double fileSize) {
        int position = indexOfId(compressedTime);
        if (position >= 0) {
            items.get(position).setState(2);
            items.get(position).setFileSize(fileSize);
            notifyDataSetChanged();
        }
    }

    /**
     * Also forces state 1, so a progress update on its own is enough to show the row as
     * compressing.
     */
    public void updateCompressProgress(long startTime, double progress) {
        int position = indexOfId(startTime);
        if (position >= 0) {
            items.get(position).setState(1);
            items.get(position).setCompressProgress(progress);
            notifyDataSetChanged();
        }
    }

    /**
     * Forces state 2 but leaves fileSize unchanged, so the size text uses the value stored earlier
     * by startUploading().
     */
    public void updateUploadProgress(long compressedTime, double progress) {
        int position = indexOfId(compressedTime);
        if (position >= 0) {
            items.get(position).setState(2);
            items.get(position).setUploadProgress(progress);
            notifyDataSetChanged();
        }
    }

    public void removeById(long startTime) {
        int position = indexOfId(startTime);
        if (position >= 0) {
            items.remove(position);
            // Only the removed row is notified, via notifyItemRemoved(), after the list has shrunk, so the two
            // stay in step.
            notifyItemRemoved(position);
        }
    }

    public List<VideoUploadStateEntity> getItems() {
        return items;
    }

    /**
     * A linear search that returns the first entity whose id equals the argument, or -1 if none
     * does. The methods above pass their time argument as the id and check for -1 before touching
     * the list.
     */
    public int indexOfId(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }

        return -1;
    }

    class UploadVideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_cover)
        SimpleDraweeView sdvCover;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.progressbar)
        ProgressBar progressbar;

        public UploadVideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

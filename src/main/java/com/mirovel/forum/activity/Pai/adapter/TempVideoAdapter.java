/*
 * Lists locally saved temporary videos as thumbnails, followed by a record tile and a footer, or
 * by only the footer in edit mode. Tapping a thumbnail selects it, which shows and plays its video
 * inline; in edit mode the same tap deletes the saved entry, its file and the list item instead.
 * Tapping the playing video opens the publish screen with that video's path and the stored content
 * text. The record tile opens the recorder and finishes the current activity. toggleEditMode and
 * refreshItems both rebind every row.
 */
package com.mirovel.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.entity.pai.TempVideoEntity;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.util.FileUtils2;
import com.mirovel.forum.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TempVideoAdapter extends RecyclerView.Adapter {

    /**
     * Switches between editing, where a tap deletes and there is no record tile, and browsing.
     */
    private boolean editMode = false;

    private Context context;

    private List<TempVideoEntity> videos;

    /**
     * Position of the video shown expanded and playing; -1 means none, and toggleEditMode resets
     * it to that value.
     */
    private int selectedPosition = -1;

    /** 内容 */
    private String content;

    public TempVideoAdapter(Context context, List<TempVideoEntity> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a video, 2 the record tile and 3 the footer. With three videos, browsing gives
        // videos at 0-2, the record tile at 3 and the footer at 4, while editing gives videos at
        // 0-2 and the footer at 3.
        if (editMode) {
            if (position >= videos.size()) {  // last -> footer
                return 3;
            }
            return 1;
        } else {
            if (position >= videos.size()) {  // last -> record | -1 -> footer
                return position == videos.size() ? 2 : 3;
            }
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any other type would return a null holder; getItemViewType only yields 1, 2 or 3.
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_temp_video, parent, false);
                holder = new VideoHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_temp_video_record, parent, false);
                holder = new RecordHolder(view);
                break;
            }
            case 3: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_temp_video_footer, parent, false);
                holder = new FooterHolder(view);
                break;
            }
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoHolder) {
            final VideoHolder videoHolder = (VideoHolder) holder;
            // 准备数据
            final TempVideoEntity item = videos.get(position);
            // 显示封面
            if (!TextUtils.isEmpty(item.getThumbnail())) {
                // Fresco gets a file URI built from the stored thumbnail path; when there is no
                // thumbnail, no image is set here.
                videoHolder.thumbnail.setImageURI("file://" + item.getThumbnail());
            }

            if (editMode) {
                videoHolder.removeButton.setVisibility(View.VISIBLE);
            } else {
                videoHolder.removeButton.setVisibility(View.GONE);
            }

            videoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode is read at tap time, not at bind time, so a tap follows the current
                    // mode.
                    if (editMode) {
                        // 执行删除
                        LocalDataStore.deleteTempVideoById(item.getId());
                        // 删除视频文件
                        FileUtils2.deleteFile(item.getVideoPath());
                        // Removal is by object, so the tapped entry is the one removed even though
                        // the position was captured at bind time; notifyDataSetChanged then
                        // rebinds all rows.
                        videos.remove(item);
                        notifyDataSetChanged();
                    } else {
                        // Selecting a video rebinds every row, so the previously selected one
                        // takes the else branch below and stops.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

            if (selectedPosition == position) {
                videoHolder.holderLayout.setVisibility(View.VISIBLE);
                // The path is set on every bind of the selected row; the isPlaying check keeps a
                // rebind from replaying the scale-in and restarting playback.
                videoHolder.videoView.setVideoPath(item.getVideoPath());
                // 如果视频已经播放了, 就没必要动画了
                if (!videoHolder.videoView.isPlaying()) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_in_temp_video);
                    videoHolder.holderLayout.startAnimation(animation);

                    // 播放视频
                    videoHolder.videoView.openVideo();
                    videoHolder.videoView.start();
                }
            } else {
                // Unselected rows are collapsed and stopped and show their cover again, which also
                // resets recycled holders.
                videoHolder.holderLayout.setVisibility(View.GONE);
                videoHolder.videoView.stop();
                videoHolder.thumbnail.setVisibility(View.VISIBLE);
            }


            // Tapping the playing video hands it to the publish screen with is_video_saved true,
            // the file path, no photo picker and the content text.
            videoHolder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("is_video_saved", true);
                    intent.putExtra("path", item.getVideoPath());
                    intent.putExtra("need_start_photo_select_activity", false);
                    // 发布
                    intent.putExtra("content", content);
                    // 重置状态
                    videoHolder.videoView.stop();
                    // Playback stops and the cover returns before leaving, so the row is back at
                    // rest.
                    videoHolder.thumbnail.setVisibility(View.VISIBLE);
                    context.startActivity(intent);
                }
            });

            videoHolder.videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Below KitKat the cover is hidden as soon as the player is prepared; on newer
                    // versions onInfo hides it when rendering starts.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        videoHolder.thumbnail.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCompletion(MediaPlayer mp) {

                }

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                }

                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                }

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // 开始渲染画面时隐藏封面
                    if (what == 3) {
                        // The value 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START.
                        videoHolder.thumbnail.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        } else if (holder instanceof RecordHolder) {
            RecordHolder recordHolder = (RecordHolder) holder;
            recordHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity, because it is cast in order to finish it
                    // after starting the recorder with the content text.
                    Intent intent = new Intent(context, RecordVideoActivity.class);
                    intent.putExtra("content", content);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // Browsing adds the record tile and the footer, while editing adds only the footer; an
        // empty list still shows two or one rows.
        return editMode ? videos.size() + 1 : videos.size() + 2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 重新读取本地保存的视频
     */
    public void refreshItems() {
        // Replaces the list reference with a fresh read from LocalDataStore, so the list passed to
        // the constructor is no longer shown or changed.
        videos = LocalDataStore.getTempVideos();
        notifyDataSetChanged();
    }

    /**
     * 切换编辑模式
     */
    public void toggleEditMode() {
        if (editMode) {
            editMode = false;
        } else {
            editMode = true;
        }
        // Clearing the selection means no video plays after a mode switch, since the next bind
        // stops any row that was playing.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Holds the thumbnail, the remove badge, the inline player and the layout that wraps it, each
     * found once per view.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnail;
        ImageView removeButton;
        TextureVideoView videoView;
        RelativeLayout holderLayout;
        public VideoHolder(View view) {
            super(view);
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.sdv_temp_video);
            removeButton = (ImageView) view.findViewById(R.id.imv_remove);
            videoView = (TextureVideoView) view.findViewById(R.id.videoView);
            holderLayout = (RelativeLayout) view.findViewById(R.id.rl_video_holder);
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        public RecordHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }
}

/*
 * Decodes a local video thumbnail at half resolution on a worker thread, stores it in ImageCache
 * under its path and refreshes the adapter on the main thread. Only params[0] and params[5] are
 * read, so callers must pass at least six arguments, and later lookups use the same path as the
 * key.
 */
package com.mirovel.forum.easemob.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.mirovel.forum.easemob.cache.ImageCache;

import java.io.File;

/**
 * 后台读取视频消息的本地缩略图，放进缓存后刷新列表
 * 参数：本地缩略图路径、缩略图地址、ImageView、Activity、消息、列表的adapter
 */
public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {

    private String thumbnailPath;
    private RecyclerView.Adapter adapter;

    @Override
    protected Bitmap doInBackground(Object... params) {
        thumbnailPath = (String) params[0];
        adapter = (RecyclerView.Adapter) params[5];
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each side: a 320x240 file decodes to 160x120, a quarter of the
            // pixels.
            options.inSampleSize = 2;
            return BitmapFactory.decodeFile(thumbnailPath, options);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A missing file or a failed decode gives null and leaves the cache and the list
        // unchanged.
        if (result != null) {
            ImageCache.getInstance().put(thumbnailPath, result);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Downloads an OkHttp response body into a file in the video cache directory, naming the file from
 * the request URL. It reports start, progress, success and failure to a subclass through four
 * abstract hooks. Progress comes in through onProgress from the manager's wrapped response body
 * and is passed on to updateProgress while onResponse reads the stream. If the cached file already
 * exists, nothing is written and onSuccess receives the existing path. On any IOException the
 * cached file is deleted and onError receives the exception message.
 */
package com.mirovel.forum.base.download;

import com.mirovel.forum.util.FileNameUtil;
import com.mirovel.forum.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 带有下载进度回调的Callback，使用时必须重写onStart,updateProgress,onError,onSuccess四个方法，来实现自己的逻辑
 */
public abstract class DownloadCallback implements DownloadManager.ProgressListener, Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        onError(e.getMessage());
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        updateProgress(bytesRead, contentLength, done);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            // OkHttp runs enqueue callbacks on its own background thread, so onStart and every
            // later hook run there rather than on the UI thread.
            onStart(call);
            is = response.body().byteStream();
            String url = call.request().url().url().toString();
            File file = new File(FileUtils2.getVideoCacheDir() + FileNameUtil.toFileName(url) + "");
            // An existing file counts as a finished download, and the HTTP status is not checked
            // in that case.
            if (!file.exists()) {
                // A non-2xx status becomes an IOException carrying the code and message, so the
                // catch block reports it like any read failure.
                if (!response.isSuccessful())
                    throw new IOException(response.code() + " " + response.message());
                fos = new FileOutputStream(file);
                // Each read of the body also triggers the progress wrapper around its source, so
                // updateProgress fires once per chunk of up to 2048 bytes.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }
            onSuccess(file.getPath());
        } catch (IOException e) {
            // Removing the possibly partial file keeps a later request for the same URL from
            // taking it as complete.
            new File(FileUtils2.getVideoCacheDir() + FileNameUtil.toFileName(call.request().url().url().toString()) + "").delete();
            onError(e.getMessage());
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                new File(FileUtils2.getVideoCacheDir() + FileNameUtil.toFileName(call.request().url().url().toString()) + "").delete();
            onError(e.getMessage());
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                new File(FileUtils2.getVideoCacheDir() + FileNameUtil.toFileName(call.request().url().url().toString()) + "").delete();
                onError(e.getMessage());
            }
        }
    }

    protected abstract void onError(String message);

    protected abstract void onSuccess(String path);

    protected abstract void onStart(Call call);

    protected abstract void updateProgress(long bytesRead, long contentLength, boolean done);
}

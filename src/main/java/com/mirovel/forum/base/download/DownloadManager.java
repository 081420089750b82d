/*
 * A process-wide singleton that fetches a URL with one shared OkHttpClient and hands the response
 * to a DownloadCallback. The client has a disk cache and 15-second timeouts. It rewrites response
 * cache headers, and it wraps every response body so that each read reports cumulative progress to
 * the listener field. download stores the callback in that field, cancels any earlier call this
 * manager holds and enqueues the new one. Progress therefore goes to whichever listener the field
 * holds when a response arrives.
 */
package com.mirovel.forum.base.download;

import android.util.Log;

import com.mirovel.forum.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadManager {

    private DownloadCallback listener;

    private OkHttpClient client;
    private Call call;
    private static DownloadManager instance;
    /**
     * Double-checked locking: the outer test skips locking once an instance exists, and the inner
     * test stops two threads that both saw null from each building one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * CacheControlInterceptor is added first, so it receives the response after
     * ProgressInterceptor has wrapped the body, and it keeps that body while replacing headers.
     */
    private DownloadManager() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cache(buildCache())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new CacheControlInterceptor())
                    .addInterceptor(new ProgressInterceptor())
                    .build();
        }
    }

    class ProgressInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            // The listener is read from the field at response time, so the callback passed to the
            // latest download call gets the progress.
            return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
        }
    }

    class CacheControlInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Log.d("interceptor","");
            Request request = chain.request();
            Response originalResponse = chain.proceed(request);
            //强行启用缓存
            return originalResponse.newBuilder().removeHeader("Pragma").header("Cache-Control", "public,max-age=3600").build();
        }
    }

    /**
     * The callback is stored before enqueuing because the progress interceptor reads it when the
     * response comes in. A cancelled previous call normally ends in that call's onFailure.
     */
    public void download(String url, DownloadCallback listener) {
        this.listener = listener;
        Request request = new Request.Builder().url(url).build();
        Call newCall = client.newCall(request);
        if (call == null) {
            call = newCall;
        } else {
            call.cancel();
            call = newCall;
        }
        call.enqueue(listener);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;
        public ProgressResponseBody(ResponseBody responseBody,
                                    ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }
        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }
        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }
        @Override
        public BufferedSource source() {
            // The source is wrapped only once and then reused, so every read of this body goes
            // through the same byte counter.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }
        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Progress is cumulative, and done is true only on the read that returns -1.
                    // For example, reads of 2048, 2048 and -1 on a 4096-byte body report 2048,
                    // 4096, then 4096 with done true. contentLength is -1 when the length is
                    // unknown.
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * The cache directory sits under the video cache dir and is capped at 1024*1024*75 =
     * 78,643,200 bytes.
     */
    private Cache buildCache() {
        File cacheFile = new File(FileUtils2.getVideoCacheDir() + "cache");
        return new Cache(cacheFile, 1024 * 1024 * 75);
    }

    /**
     * DownloadCallback implements this, and it is called on OkHttp's thread while the body is
     * read.
     */
    interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }
}

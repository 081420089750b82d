/*
 * Keeps one shared OkHttp client with an accept-all cookie store, so form posts, uploads,
 * downloads and plain ImageView image fetches all share one cookie session. deliverResult and
 * download call onBefore on the caller's thread and then enqueue the call. They post either
 * onSuccess or onError, each followed by onAfter, to the main thread through one Handler. For JSON
 * replies, deliverResult parses the body into the callback's type, attaches a refusal text for
 * some nonzero ret codes and forwards every nonzero ret to MyApplication.
 */
package com.mirovel.forum.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.LogUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 网络请求管理：表单提交、文件上传、下载，结果在主线程回调；图片显示交给 ImageUtil
 */
public class ImageLoader {

    /**
     * Created lazily on the first getInstance call; the synchronized method stops two threads from
     * building two clients.
     */
    private static ImageLoader mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Uploader mUploader = new Uploader();

    private ImageLoader() {
        mOkHttpClient = new OkHttpClient();
        // 保存 cookie，验证码等请求要和之后的提交在同一会话里
        mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        // Each result is posted through this main-looper Handler, so callback methods other than
        // onBefore run on the UI thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized ImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }

    public static OkHttpClient getClient() {
        return getInstance().mOkHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return getClient();
    }

    public static Uploader getUploader() {
        return getInstance().mUploader;
    }

    // ======== 请求 ========

    public static void post(String url, FormParameter[] params, ResultCallback2 callback) {
        postWithTag(url, params, callback, null);
    }

    public static void postWithTag(String url, FormParameter[] params, ResultCallback2 callback, Object tag) {
        // The tag is stored on the request so that cancelTag can cancel it later; post passes a
        // null tag.
        getInstance().deliverResult(callback, buildPostRequest(url, params, tag));
    }

    public static void get(String url, ResultCallback2 callback) {
        getInstance().deliverResult(callback, new Request.Builder().url(url).build());
    }

    public static Request buildPostRequest(String url, FormParameter[] params, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Null arrays and null entries are skipped, and a null value is sent as an empty string
        // instead of being left out.
        if (params != null) {
            for (FormParameter param : params) {
                if (param != null) {
                    builder.add(param.key, param.value == null ? "" : param.value);
                }
            }
        }
        return new Request.Builder().url(url).post(builder.build()).tag(tag).build();
    }

    public static void cancelTag(Object tag) {
        // Cancels each queued or running call on the shared client that carries this tag; cancel,
        // cancelRequests and release below all do the same thing. GET requests carry no tag.
        getClient().cancel(tag);
    }

    public static void cancel(Object tag) {
        cancelTag(tag);
    }

    public static void cancelRequests(Object tag) {
        cancelTag(tag);
    }

    public static void release(Object tag) {
        cancelTag(tag);
    }

    // ======== 下载 ========

    public Call download(String url, String destDir, ResultCallback2 callback) {
        return download(url, destDir, getFileName(url), callback);
    }

    public Call downloadImage(String url, String destDir, ResultCallback2 callback) {
        return download(url, destDir, callback);
    }

    /**
     * 安装包保存为 目录/名称_版本.apk
     */
    public Call download(String url, String name, String version, String destDir, ResultCallback2 callback) {
        // For example, name "app" and version "2.1" save the file as app_2.1.apk in destDir.
        return download(url, destDir, name + "_" + version + ".apk", callback);
    }

    private Call download(String url, final String destDir, final String fileName, final ResultCallback2 callback) {
        final Request request = new Request.Builder().url(url).build();
        // onBefore runs on the caller's thread before the call is queued, unlike the other
        // callbacks.
        callback.onBefore(request);
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure has no HTTP status, so 0 is passed as the code.
                sendFailedCallback(request, e, 0, callback);
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSuccessful()) {
                    // A non-2xx reply is reported with its status code both as the exception
                    // message and as the code, and nothing is written to disk.
                    sendFailedCallback(request, new IOException("" + response.code()), response.code(), callback);
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    File dir = new File(destDir);
                    if (!dir.exists()) {
                        // If the directory still cannot be made, opening the file throws and the
                        // failure path below runs.
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileName);
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    // Copies the body to disk in 2048-byte chunks instead of holding the whole
                    // file in memory; an existing file with the same name is overwritten.
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // The success result is the absolute path of the saved file as a String, with
                    // no refusal text.
                    sendSuccessCallback(file.getAbsolutePath(), null, callback);
                } catch (IOException e) {
                    sendFailedCallback(request, e, response.code(), callback);
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        return call;
    }

    private static String getFileName(String url) {
        // Drops the query and keeps the text after the last slash, so "/img/photo.jpg?w=100" gives
        // "photo.jpg". A URL that ends in a slash gives an empty name, which is replaced by the
        // current time in milliseconds.
        String path = url.split("\\?")[0];
        String name = path.substring(path.lastIndexOf("/") + 1);
        return name.length() == 0 ? "" + System.currentTimeMillis() : name;
    }

    // ======== 图片显示 ========

    public void displayImage(final ImageView view, String url) {
        // Drawee views are handed to ImageUtil; any other ImageView is fetched through the shared
        // client below, so the fetch carries the session cookies.
        if (view instanceof SimpleDraweeView) {
            ImageUtil.loadImage(view.getContext(), (SimpleDraweeView) view, url);
            return;
        }
        // 普通 ImageView（如验证码）用同一个客户端取图，带上会话 cookie
        mOkHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtil.logDebug("ImageLoader", "displayImage failed " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The whole body is read into memory and decoded off the main thread; only setting
                // the bitmap is posted to the UI thread.
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // Bytes that do not decode give a null bitmap, and the view is left
                        // unchanged; request failures are only logged.
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void display(ImageView view, String url) {
        displayImage(view, url);
    }

    public void loadImage(ImageView view, String url) {
        displayImage(view, url);
    }

    // ======== 回调分发 ========

    private void deliverResult(final ResultCallback2 callback, final Request request) {
        callback.onBefore(request);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(request, e, 0, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read before the status check so that the error message can
                    // include it, for example "500 " followed by the body text.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        sendFailedCallback(request, new IOException(response.code() + " " + body), response.code(), callback);
                    } else if (callback.mType == String.class) {
                        sendSuccessCallback(body, null, callback);
                    } else {
                        // 登录失效、绑定手机号、注销等返回码交给 MyApplication 处理，其余拒绝的 text 交给 ResultCallback2 提示
                        Object reply = JSON.parse(body);
                        // ret is read only when the reply is a JSON object; arrays and other
                        // values count as 0.
                        final int ret = reply instanceof JSONObject ? ((JSONObject) reply).getIntValue("ret") : 0;
                        // The refusal text is the reply's text field when ret is nonzero and
                        // outside 2005 to 2007. So ret 1 passes the text, while ret 2006 and ret 0
                        // both pass null.
                        sendSuccessCallback(JSON.parseObject(body, callback.mType), ret != 0 && (ret < 2005 || ret > 2007) ? ((JSONObject) reply).getString("text") : null, callback);
                        // This is posted after the success runnable on the same Handler, so
                        // dealwith_ret runs after onSuccess and onAfter for the same reply.
                        if (ret != 0) {
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.getInstance().dealwith_ret(ret);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and body read errors land here and are reported as failures
                    // with the HTTP code.
                    LogUtil.logDebug("ImageLoader", request.urlString() + " " + e);
                    sendFailedCallback(request, e, response.code(), callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final int code, final ResultCallback2 callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e, code);
                callback.onAfter();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessCallback(final Object result, final String refusal, final ResultCallback2 callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // mRefusal is set before onSuccess so that the callback can read it while handling
                // the result.
                callback.mRefusal = refusal;
                callback.onSuccess(result);
                callback.onAfter();
            }
        });
    }

    /**
     * 文件上传：文件和表单参数一起以 multipart 提交
     */
    public class Uploader {

        /**
         * Sends the form fields first and then the file as one part, named by fileKey, with the
         * file's own name and a generic binary type. The reply goes through deliverResult like any
         * other post, so it gets the same parsing and ret handling.
         */
        public void upload(String url, String fileKey, File file, FormParameter[] params, ResultCallback2 callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (FormParameter param : params) {
                    if (param != null) {
                        builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
                    }
                }
            }
            builder.addFormDataPart(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            deliverResult(callback, new Request.Builder().url(url).post(builder.build()).tag(tag).build());
        }
    }

    /**
     * 表单参数
     */
    public static class FormParameter {
        String key;
        String value;

        public FormParameter(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}

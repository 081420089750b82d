/*
 * Backs a bottom-anchored image action sheet that saves an image or, when it holds a QR code,
 * opens the decoded content in WebviewActivity. Image bytes are read from the Fresco main disk
 * cache under the encoded cache key of imageUrl. On a cache miss, loadImage fetches through the
 * pipeline on a single-thread executor and signals the handler. The handler reads the cached file
 * back: message 111 runs QR decoding and message 112 re-enters saveImage with fetched set. Callers
 * either set a file with setImageSource before showAndDecode, or call showImageUrl, which fetches
 * first and decodes when message 111 arrives.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveImageDialog extends Dialog {

    private TextView saveView, cancelView, decodeView;
    private View divider;
    /**
     * File fed to the QR decoder; updateDecodeState calls getPath on it, so it must be non-null
     * whenever that method runs.
     */
    private File imageFile;
    /**
     * Shared by the save button, the handler cases and showImageUrl; it is also the key used to
     * look the image up in the Fresco cache.
     */
    private String imageUrl;
    private Context context;
    private static final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * Result of the latest decode, read later by the decode button's click listener.
     */
    private Result decodedResult;
    private ProgressDialog progressDialog;
    /**
     * Subscriber callbacks run one at a time on this thread rather than the UI thread, which is
     * why they report back through the handler.
     */
    private ExecutorService executor;


    // 110: saved, 111: image fetched for QR decoding, 112: image fetch for saving finished or failed
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 110: {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                }

                case 111: {
                    ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
                    // The key is built from the same URL the fetch used, so it finds the file the
                    // pipeline just wrote to disk.
                    CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
                    com.facebook.binaryresource.BinaryResource resource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                    if (resource != null) {
                        // The cast requires the disk cache to return file-backed resources; the
                        // file found here replaces any file set earlier.
                        imageFile = ((com.facebook.binaryresource.FileBinaryResource) resource).getFile();
                        updateDecodeState();
                    } else {
                        LogUtil.logVerbose("加载图片文件失败");
                    }
                    break;
                }

                case 112: {
                    // Passing true stops a second cache miss from starting another fetch, so a
                    // failed fetch ends with a failure toast instead of a loop.
                    saveImage(imageUrl, true);
                    break;
                }
                default: {
                }
            }
        }

    };

    public SaveImageDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    public SaveImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // A new executor is created for each dialog, so fetches from different dialogs do not
        // queue behind each other.
        executor = Executors.newSingleThreadExecutor();
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("保存中...");
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.long_click_dialog);
        saveView = (TextView) findViewById(R.id.tv_save);
        divider = findViewById(R.id.divier);
        decodeView = (TextView) findViewById(R.id.tv_decode);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        saveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveImage(imageUrl, false);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaveImageDialog.this.dismiss();
            }
        });

        // Full screen width, content height and bottom gravity together make the dialog sit as a
        // sheet along the bottom edge.
        getWindow().setLayout(DensityUtil.getScreenWidth(getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * The file is used only for QR decoding and the URL only for saving and cache lookups, so both
     * are needed for both actions to work.
     */
    public void setImageSource(File file, String url) {
        this.imageFile = file;
        this.imageUrl = url;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Decoding runs on the calling thread right after the dialog is shown, so a large image delays
     * the decode button appearing.
     */
    public void showAndDecode() {
        this.show();
        updateDecodeState();
    }

    /**
     * Shows the decode entry and its divider only when a code was found; the listener is attached
     * on every call but is reachable only while the view is visible.
     */
    private void updateDecodeState() {
        decodedResult = decodeQrFromFile(imageFile.getPath());
        if (decodedResult != null) {
            decodeView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            decodeView.setVisibility(View.GONE);
        }
        decodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openResultUrl(decodedResult);
                dismiss();
            }
        });
    }

    /**
     * Chooses a source in order: the Fresco disk cache, then a local path, then a network fetch.
     * For example, an uncached "/storage/emulated/0/a.jpg" is copied straight from disk. A local
     * path whose file is missing ends without any toast.
     */
    private void saveImage(final String url, boolean fetched) {
        File dir = new File(AppConfig.saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        ImageRequest imageRequest = ImageRequest.fromUri(url);
        CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

        if (com.facebook.imagepipeline.core.ImagePipelineFactory
                .getInstance()
                .getMainFileCache()
                .hasKey(cacheKey)) {

            com.facebook.binaryresource.BinaryResource resourceToSave = com.facebook.imagepipeline.core.ImagePipelineFactory
                    .getInstance()
                    .getMainFileCache()
                    .getResource(cacheKey);

            saveImageToFile(((com.facebook.binaryresource.FileBinaryResource) resourceToSave).getFile(), dir);
        } else {
            // Only these two prefixes count as local files; any other URL goes on to the fetch
            // branch.
            if (url.startsWith("/storage/") || url.startsWith("/data")) {
                File cacheFile = new File(url);
                if (cacheFile.exists()) {
                    saveImageToFile(cacheFile, dir);
                }
            } else if (fetched) {
                // the fetch for saving ended with nothing cached: it failed
                progressDialog.dismiss();
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                // not cached yet: fetch it first, the handler saves it afterwards
                loadImage(context, Uri.parse(imageUrl), true);
                // The progress dialog stays up until message 112 arrives; saveImageToFile, or
                // 112 finding nothing cached, dismisses it.
                progressDialog.show();
            }
        }
    }

    /**
     * Opens the cache file twice. The first stream is used only to detect the format, because
     * reading the header consumes it. A second, fresh stream then feeds the copy. Whatever the
     * outcome, the finally block closes the streams, requests a media scan, shows one toast and
     * dismisses both dialogs.
     */
    private void saveImageToFile(File cacheFile, File dir) {

        FileInputStream inputStream = null;
        FileInputStream copyInputStream = null;
        FileOutputStream outputStream = null;
        // the media scan falls back to the directory when no target file was chosen
        File saveImageFile = dir;
        boolean saved = true;

        String errMsg = "";

        try {
            inputStream = new FileInputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The repeat open sits inside this try so that a missing file raises
        // FileNotFoundException, an IOException, into the catch below, which marks the save as
        // failed.
        try {
            if (inputStream == null) {
                inputStream = new FileInputStream(cacheFile);
            }
            String format = com.facebook.imageformat.ImageFormatChecker.getImageFormat(inputStream).getName();
            Log.d("ImageFormat", format + "");
            // The extension follows the detected format and the name is the current time in
            // milliseconds; any format other than GIF, JPEG or PNG is still saved as ".png". The
            // name is appended to AppConfig.saveDir with no separator added.
            if (format.equals("GIF")) {
                LogUtil.logDebug("cacheFile==>", cacheFile.toString());
                saveImageFile = new File(AppConfig.saveDir
                        + System.currentTimeMillis() + ".gif");
            } else if (format.equals("JPEG")) {
                saveImageFile = new File(AppConfig.saveDir
                        + System.currentTimeMillis() + ".jpg");
            } else if (format.equals("PNG")) {
                saveImageFile = new File(AppConfig.saveDir
                        + System.currentTimeMillis() + ".png");
            } else {
                saveImageFile = new File(AppConfig.saveDir
                        + System.currentTimeMillis() + ".png");
            }
            outputStream = new FileOutputStream(saveImageFile);
            copyInputStream = new FileInputStream(cacheFile);
            copyStream(copyInputStream, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Only a message containing "Permission denied" adds the storage-permission hint;
            // other failures show the plain failure toast.
            if (e.getMessage().contains("Permission denied")) {
                errMsg = "请检查存储权限";
            }
            saved = false;
        } finally {
            if (copyInputStream != null) {
                try {
                    copyInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(saveImageFile));
            context.sendBroadcast(intent);


            if (saved) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            } else if (!StringUtils.isEmpty(errMsg)) {
                Toast.makeText(context, "保存失败," + errMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
            dismiss();
        }
    }


    /**
     * Copies in 1024-byte chunks until read returns -1 and leaves closing both streams to the
     * caller.
     */
    private void copyStream(FileInputStream is, FileOutputStream os)
            throws IOException {
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }

    /**
     * ResultParser turns the raw decode into a parsed result, and its text is passed under the key
     * "url" to WebviewActivity.
     */
    private void openResultUrl(Result decodedResult) {
        Bundle bundle = new Bundle();
        bundle.putString("url", ResultParser.parseResult(decodedResult).toString());
        DensityUtil.startActivity(context, WebviewActivity.class, bundle, false);
    }

    /**
     * Decodes in two passes. The first pass reads only the bounds, and the second decodes a
     * downsampled bitmap. For example, an image 1600 px tall gives 1600/500 = 3.2, truncated to 3.
     * BitmapFactory rounds that down to a power of two, 2, so the image is decoded about 800 px
     * tall. Heights under 500 give 0, which is clamped to 1.
     */
    protected Result decodeQrFromFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this call decodes no pixels and only fills options.outHeight
        // and outWidth.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // scale the image down to roughly 500 px height before decoding
        int sampleSize = (int) (options.outHeight / (float) 500);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file yields a null bitmap, which is reported as no code
        // found.
        if (bitmap == null) {
            return null;
        }
        // The luminance source covers the whole bitmap with no horizontal flip and reads only the
        // first width*height bytes of the buffer.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bitmapToYuv(bitmap), bitmap.getWidth(), bitmap.getHeight(), 0, 0, bitmap.getWidth(), bitmap.getHeight(), false);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // NotFoundException means no code was located, and the method then returns null.
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    // only the luminance plane of the buffer is filled
    public byte[] bitmapToYuv(Bitmap bp) {
        int w = bp.getWidth();
        int h = bp.getHeight();
        int[] rgbPixels = new int[w * h];
        bp.getPixels(rgbPixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[w * h * 3 / 2];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int p = rgbPixels[i * w + j];
                int r = (p) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = (p >> 16) & 0xff;
                // Integer luma approximation from 0-255 channels. An all-255 pixel gives
                // ((220*255+128)>>8)+16 = 219+16 = 235, and an all-zero pixel gives 0+16 = 16; the
                // clamp below keeps results in 16..255.
                int Y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int U = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int V = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                data[i * w + j] = (byte) Y;
            }
        }
        return data;
    }

    /**
     * The dialog appears before the image is fetched, and the decode entry is updated only when
     * message 111 arrives.
     */
    public void showImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        this.show();
        loadImage(context, Uri.parse(imageUrl), false);
    }

    /**
     * isSave only decides which message the handler gets: 112 to save, 111 to decode.
     */
    public void loadImage(Context context, Uri uri, final boolean isSave) {

        fetchImage(context, uri, new BaseDataSubscriber<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>() {

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                // Only the final result triggers a message; intermediate results of progressive
                // loads are ignored.
                if (dataSource.isFinished()) {
                    CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageReference = dataSource.getResult();
                    if (imageReference != null) {
                        // Both references are closed in finally because the image itself is never
                        // used here; the handler reads the file from the disk cache instead.
                        CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageReferenceCopy = imageReference.clone();
                        try {
                            // the fetched image is read back from the pipeline cache by the handler
                            if (isSave) {
                                handler.sendEmptyMessage(112);
                            } else {
                                handler.sendEmptyMessage(111);
                            }
                        } finally {
                            imageReference.close();
                            imageReferenceCopy.close();
                        }
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // This runs when the fetch fails; the data source is handed back through close().
                dataSource.close();
                // Only a save fetch reports failure, so its progress dialog is dismissed; a failed
                // decode fetch sends nothing and leaves the decode entry as it was.
                if (isSave) {
                    handler.sendEmptyMessage(112);
                }
            }
        });
    }

    /**
     * Requests a decoded image for the URI and subscribes on the dialog's executor, so the
     * subscriber callbacks run on that thread and not on the main thread.
     */
    public void fetchImage(Context context, Uri uri, DataSubscriber subscriber) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(request, context).subscribe(subscriber, executor);
    }



}

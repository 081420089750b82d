/*
 * Exercises the photo picker, the picture viewers, the QR scanner and the video screens under
 * Robolectric with native graphics. Each activity is opened with the intent its callers build, and
 * the test checks the screens it starts, the results, the toasts and the files it writes. Gallery
 * is a content provider registered for the "media" authority in setUp. Its static images and
 * videos lists are what MediaStore queries return, so tests fill them before opening the picker.
 * setUp clears them, and the app-wide selected-image list, before every test. Pictures are real
 * PNG files made by picture, plain and qrCode. scanFromAlbum drives the scanner's album path and
 * polls for whatever the scanner opens next.
 */
package com.mirovel.forum.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.MediaStoreProvider;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.My.CropImageActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.photo.CaptureActivity;
import com.mirovel.forum.activity.photo.FilePhotoSeeSelectedActivity;
import com.mirovel.forum.activity.photo.MakeFriendPhotoActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.mirovel.forum.activity.photo.SeeSelectedPhotoActivity;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.Pai.VideoPlayActivity;
import com.mirovel.forum.activity.video.EditVideoActivity;
import com.mirovel.forum.activity.video.RecordVideoActivity;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.my.PhotoInfoEntity;
import com.mirovel.forum.entity.pai.UserAlbumEntity;
import com.mirovel.forum.util.FileNameUtil;
import com.mirovel.forum.util.FileUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Photos, the QR scanner and video: picking, viewing, saving, scanning and recording. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {

    /**
     * Used both as a QR payload and as the page the web view loads, so the scan result can be
     * compared to it.
     */
    private static final String ABOUT = ApiUrls.BASE_URL + "page/about";

    /** The device's gallery (MediaStore), which the host doesn't have: the pictures that the test put there. */
    public static class Gallery extends MediaStoreProvider {
        /**
         * Absolute file paths, each returned as one single-column row of the images cursor.
         */
        static final List<String> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();   // id, path, duration (ms), thumbnail

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has one value for images (the path) and three for videos (id, path,
            // duration), so a caller's projection must list exactly that many columns.
            MatrixCursor c = new MatrixCursor(projection);
            // The URI path chooses the table: one containing "images" is checked first, then
            // "video"; any other URI gets an empty cursor.
            if (uri.getPath().contains("images")) {
                for (String path : images) {
                    c.addRow(new Object[]{path});
                }
            } else if (uri.getPath().contains("video")) {
                for (Object[] v : videos) {
                    // The thumbnail in v[3] is not a column; it is only served through
                    // openTypedAssetFile.
                    c.addRow(new Object[]{v[0], v[1], v[2]});
                }
            }
            return c;
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
            for (Object[] v : videos) {
                // The last URI segment is compared with the id as text; for example, a URI ending
                // in /7 matches the row whose id is 7L, and that row's thumbnail file is opened
                // read-only with unknown length.
                if (uri.getLastPathSegment().equals(String.valueOf(v[0]))) {
                    return new AssetFileDescriptor(ParcelFileDescriptor.open((File) v[3], ParcelFileDescriptor.MODE_READ_ONLY), 0,
                            AssetFileDescriptor.UNKNOWN_LENGTH);
                }
            }
            // No video with that id gives FileNotFoundException naming the URI.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Before
    public void setUp() {
        AppHost.device();
        Gallery.images.clear();
        Gallery.videos.clear();
        // Registering under "media" lets the app's MediaStore queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The selected-image list is app-wide static state, so picks from one test would otherwise
        // still be there in the next.
        MyApplication.getmSeletedImg().clear();
    }

    private static File picture(String name, Bitmap b) throws Exception {
        // The PNG goes into the app's external files dir at full quality, replacing any earlier
        // file of the same name.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static File qrCode(String text) throws Exception {
        // A 300x300 QR code; the UTF-8 hint keeps non-ASCII payloads such as the member-code text
        // intact.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Each set module becomes a black pixel and every other pixel white, so the
                // scanner decodes from a plain bitmap.
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture("qr.png", b);
    }

    private static File plain(String name, int color) throws Exception {
        // A 120x90 single-colour picture with no code in it, used as gallery photos and, in one
        // test, as video bytes.
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return picture(name, b);
    }

    /** The scanner as the user picks a picture from the album ("相册"); the next screen it opens. */
    private static Intent scanFromAlbum(Activity capture, File picture) {
        // R.id.right is the album button; it must start an ACTION_PICK.
        capture.findViewById(R.id.right).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the scanner decodes on a thread of its own: wait (up to 20 s) until it opens a screen or closes
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            AppHost.settle(100);
            Intent next = shadowOf(capture).getNextStartedActivity();
            // The wait ends when a screen has started or the scanner is finishing. A scanner that
            // closes without starting anything makes this return null, as it does on timeout.
            if (next != null || capture.isFinishing()) {
                AppHost.settle(300);
                return next;
            }
        }
        return null;
    }

    private static Activity openScanner(int type) {
        // CAMERA is granted first so the scanner opens instead of stopping for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra("type", type);
        return AppHost.open(intent);
    }

    @Test
    public void scansAQrCodeFromAnAlbumPictureAndOpensItsPage() throws Exception {
        // as the discovery tab's scan button opens it
        Activity capture = openScanner(0);
        // The scanner's title must be on screen, showing it opened normally.
        assertTrue(AppHost.texts(capture.getWindow().getDecorView()).contains("扫一扫"));

        Intent page = scanFromAlbum(capture, qrCode(ABOUT));
        // A decoded URL opens WebviewActivity with that URL in "url", and the scanner finishes.
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ABOUT, page.getStringExtra("url"));
        assertTrue(capture.isFinishing());

        // a picture without a code is offered for cropping around the code
        Activity again = openScanner(0);
        File photo = plain("photo.png", Color.GREEN);
        Intent crop = scanFromAlbum(again, photo);
        // A picture without a code goes to CropImageActivity with its path and isZxing set, rather
        // than failing at once.
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("path"));
        assertTrue(crop.getBooleanExtra("isZxing", false));
        // the user crops it: still no code, the scanner says so and closes
        Activity cropper = AppHost.open(crop);
        cropper.findViewById(R.id.tv_confirm).performClick();
        // The cropper's result is handed back to the scanner by hand; the crop still has no code,
        // so the scanner shows the cannot-recognise toast and finishes.
        shadowOf(again).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPageAsksForAScanAndGetsItsResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        open.putExtra("url", ABOUT);
        Activity page = AppHost.open(open);
        WebView w = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.x5_webview)).getView();
        // The page calls QFH5.jumpScan with 1, which must start CaptureActivity.
        AppHost.callFromPage(w, "QFH5", "jumpScan", 1);   // QFH5.jumpScan(function (ret, data) {...})
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        Activity capture = AppHost.open(scan);
        // The returned intent is ignored here: the result goes back to the page, not to a new
        // screen.
        scanFromAlbum(capture, qrCode("会员码 8848"));
        AppHost.settle(300);
        String js = shadowOf(w).getLastEvaluatedJavascript();
        // The answer reaches the page as evaluated JavaScript; it must start with the callback
        // prefix in the assert and carry the decoded text.
        assertTrue(js, js.contains("callback(1,false,1,") && js.contains("会员码 8848"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void viewsPicturesFullScreenAndSavesOne() throws Exception {
        // as a web page's viewImages or a chat opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        // Two URLs opened at position 0 make the counter 1/2; paging to index 1 must update it to
        // 2/2.
        intent.putExtra("photo_list", new ArrayList<>(Arrays.asList(ApiUrls.BASE_URL + "img/admin.png", ApiUrls.BASE_URL + "img/banner.png")));
        intent.putExtra("position", 0);
        Activity viewer = AppHost.open(intent);
        TextView num = viewer.findViewById(R.id.tv_num);
        assertEquals("1/2", num.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("2/2", num.getText().toString());

        // the picture on screen arrives (into the image pipeline's disk cache, whence the app saves it)
        CacheKey shown = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(ApiUrls.BASE_URL + "img/banner.png"), null);
        // Polls up to 20 s for the banner's encoded cache key in Fresco's main disk cache. A
        // timeout does not fail here; the save assertions below do.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !ImagePipelineFactory.getInstance().getMainFileCache().hasKey(shown); ) {
            AppHost.settle(100);
        }
        viewer.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(AppConfig.IMAGE_SAVE_PATH).listFiles();
        // Exactly one non-empty file in IMAGE_SAVE_PATH shows that the single save wrote the
        // picture.
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    @Test
    public void makeFriendAlbumShowsPhotosAsItsOwnerAllows() {
        ArrayList<PhotoInfoEntity> photos = new ArrayList<>();
        for (String name : new String[]{"admin", "banner", "forum"}) {
            PhotoInfoEntity p = new PhotoInfoEntity();
            p.setUrl(ApiUrls.BASE_URL + "img/" + name + ".png");
            p.setBig_url(p.getUrl());
            photos.add(p);
        }
        // as a make-friend profile opens it (DataListFragment): the owner lets only friends see more than the first
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeFriendPhotoActivity.class);
        intent.putExtra("PHOTO_DETAIL", photos);
        intent.putExtra("MASK_STATUS", 1);
        intent.putExtra("TIPS_STATUS", 2);
        Activity album = AppHost.open(intent);
        RecyclerView grid = album.findViewById(R.id.rv_content);
        // All three photos are laid out as grid children.
        assertEquals(3, grid.getChildCount());

        grid.getChildAt(0).findViewById(R.id.sdv_photo).performClick();
        Intent first = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), first.getComponent().getClassName());
        // The first photo opens the viewer with a one-element photo_list, not all three.
        assertEquals(1, ((List<?>) first.getSerializableExtra("photo_list")).size());

        grid.getChildAt(2).findViewById(R.id.sdv_photo).performClick();
        // The third photo opens a dialog with the friends-only text and starts no screen.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("仅好友查看"));
        assertEquals(null, shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void picksPhotosFromTheGalleryWithinItsLimit() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three distinct colours, e.g. rgb(0,90,200), rgb(40,90,200) and rgb(80,90,200), so
            // the files differ.
            Gallery.images.add(plain("p" + i + ".png", Color.rgb(40 * i, 90, 200)).getPath());
        }
        // as a publish screen opens it for two more pictures
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("PHOTO_NUM", 2);
        Activity picker = AppHost.open(intent);
        RecyclerView grid = picker.findViewById(R.id.rv_photo);
        // Four items: the camera tile first, then the three pictures.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(AppHost.texts(grid.getChildAt(0)).contains("拍照"));

        // Tiles 1 and 3 (images 0 and 2) are picked first; tile 2 would be a third pick over
        // PHOTO_NUM 2, so it is refused with the limit toast and the button stays at 2/2.
        grid.getChildAt(1).findViewById(R.id.cb_select).performClick();
        grid.getChildAt(3).findViewById(R.id.cb_select).performClick();
        grid.getChildAt(2).findViewById(R.id.cb_select).performClick();
        assertEquals("您最多只能选择2张照片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) picker.findViewById(R.id.btn_commit)).getText().toString());

        picker.findViewById(R.id.btn_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The selection keeps pick order: image 0, then image 2.
        assertEquals(Arrays.asList(Gallery.images.get(0), Gallery.images.get(2)), MyApplication.getmSeletedImg());
    }

    @Test
    public void previewsAPictureAndTakesItFromThere() throws Exception {
        for (int i = 0; i < 2; i++) {
            Gallery.images.add(plain("q" + i + ".png", Color.rgb(200, 40 * i, 90)).getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        Activity picker = AppHost.open(intent);
        RecyclerView grid = picker.findViewById(R.id.rv_photo);
        // Index 2 is the second picture, since index 0 is the camera tile.
        grid.getChildAt(2).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(FilePhotoSeeSelectedActivity.class.getName(), preview.getComponent().getClassName());

        Activity see = AppHost.open(preview);
        // The preview opens on that picture, shown as 2 of 2.
        assertEquals("2/2", ((TextView) see.findViewById(R.id.tv_current_select)).getText().toString());
        // The shown picture is selected in the preview, and committing passes the choice back
        // through the picker.
        see.findViewById(R.id.rel_select).performClick();
        see.findViewById(R.id.btn_commit).performClick();
        shadowOf(picker).receiveResult(preview, shadowOf(see).getResultCode(), shadowOf(see).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Only images[1] ends up selected.
        assertEquals(Arrays.asList(Gallery.images.get(1)), MyApplication.getmSeletedImg());
    }

    @Test
    public void cameraScreensOpenOnlyWithTheirPermissions() {
        // the picker's 拍照 tile opens the camera for a photo
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        Activity picker = AppHost.open(intent);
        ((RecyclerView) picker.findViewById(R.id.rv_photo)).getChildAt(0).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The camera tile opens RecordVideoActivity for a result.
        assertEquals(RecordVideoActivity.class.getName(), camera.getComponent().getClassName());

        Activity denied = AppHost.open(camera);
        // Without CAMERA and RECORD_AUDIO the recorder shows the not-authorised toast and
        // finishes.
        assertEquals("视频录制和录音没有授权", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // With both permissions granted, the same intent opens a recorder that stays open and
        // shows its recorder view.
        Activity record = AppHost.open(camera);
        assertTrue(!record.isFinishing());
        assertTrue(record.findViewById(R.id.movieRecorderView).isShown());
    }

    @Test
    public void previewOfThePickedPhotosLetsTheUserDropOne() throws Exception {
        MyApplication.getmSeletedImg().add(plain("s0.png", Color.RED).getPath());
        MyApplication.getmSeletedImg().add(plain("s1.png", Color.BLUE).getPath());
        List<String> picked = new ArrayList<>(MyApplication.getmSeletedImg());
        // as a publish screen's picture row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeSelectedPhotoActivity.class);
        // Position 1 opens on the second of the two picked files, shown as 2/2.
        intent.putExtra("position", 1);
        Activity see = AppHost.open(intent);
        assertEquals("2/2", ((TextView) see.findViewById(R.id.tv_current_select)).getText().toString());
        see.findViewById(R.id.rel_select).performClick();
        see.findViewById(R.id.btn_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(see).getResultCode());
        // Dropping the shown picture leaves only the first picked path.
        assertEquals(picked.subList(0, 1), MyApplication.getmSeletedImg());
    }

    @Test
    public void playsARemoteVideoAndSavesItOnLongPress() {
        // as a video in a list opens it (BaseViewHolder)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // Path, cover and a 720x1280 size, as a video list item passes them.
        intent.putExtra(VideoPlayActivity.VIDEO_PATH, ApiUrls.BASE_URL + "img/clip.mp4");
        intent.putExtra(VideoPlayActivity.COVER_URL, ApiUrls.BASE_URL + "img/clip.png");
        intent.putExtra(VideoPlayActivity.VIDEO_WIDTH, 720);
        intent.putExtra(VideoPlayActivity.VIDEO_HEIGHT, 1280);
        Activity player = AppHost.open(intent);
        View progress = player.findViewById(R.id.circleProgressView);
        // Polls up to 20 s while the download progress view is showing.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && progress.isShown(); ) {
            AppHost.settle(100);   // the video downloads
        }
        assertTrue(!progress.isShown());

        // A long press on the root view opens the options dialog whose save button writes the
        // video.
        player.findViewById(R.id.rl_root).performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        options.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(AppConfig.SAVE_PATH).listFiles();
        // Exactly one non-empty file in SAVE_PATH shows that the video was saved once.
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    @Test
    public void closesAVideoThatTheServerNoLongerHas() {
        String url = ApiUrls.BASE_URL + "files/gone.mp4";   // answered 404
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.VIDEO_PATH, url);
        intent.putExtra(VideoPlayActivity.VIDEO_WIDTH, 720);
        intent.putExtra(VideoPlayActivity.VIDEO_HEIGHT, 1280);
        Activity player = AppHost.open(intent);
        // Polls up to 20 s until the player finishes on its own.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !player.isFinishing(); ) {
            AppHost.settle(100);
        }
        assertTrue(player.isFinishing());
        // No cache file may remain at the path built from the video cache dir and the name
        // FileNameUtil derives from this URL.
        assertTrue(!new File(FileUtils2.getVideoCacheDir() + FileNameUtil.toFileName(url)).exists());
    }

    @Test
    public void pagesThroughAUsersAlbumLoadingMoreOnTheWay() {
        // as a user's album (PersonAlbumAdapter) opens it: the groups it has so far, then the viewer asks for older ones
        ArrayList<UserAlbumEntity.DataEntity> albums = new ArrayList<>();
        // Ids 30 to 32 give three groups with one photo each, captioned with the id and carrying
        // it as side_id.
        for (int id = 30; id < 33; id++) {
            AttachesEntity photo = new AttachesEntity();
            photo.setUrl(ApiUrls.BASE_URL + "img/a" + id + ".png");
            photo.setBig_url(photo.getUrl());
            photo.setContent("第" + id + "条");
            photo.setSide_id(id);
            UserAlbumEntity.DataEntity group = new UserAlbumEntity.DataEntity();
            group.setAttaches(new ArrayList<>(Arrays.asList(photo)));
            albums.add(group);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        intent.putExtra("album_list", albums);
        intent.putExtra("uid", 2);
        intent.putExtra("position", 0);
        Activity viewer = AppHost.open(intent);
        TextView content = viewer.findViewById(R.id.tv_content);
        assertEquals("第30条", content.getText().toString());
        // Album mode hides the save button.
        assertTrue(!viewer.findViewById(R.id.btn_save).isShown());

        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // Moving to item 1 makes the viewer load older groups for uid 2; after the wait the pager
        // has four items instead of three.
        pager.setCurrentItem(1);
        AppHost.settle(1000);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // The fourth item came from the server, so its caption replaces the local ones.
        assertEquals("#随手拍#今天的晚霞真美", content.getText().toString());
        content.performClick();
        Intent side = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), side.getComponent().getClassName());
        // Tapping the caption opens PaiDetailActivity with the loaded item's side id passed as the
        // string "1".
        assertEquals("1", side.getStringExtra("id"));
    }

    @Test
    public void trimsAVideoFromTheGalleryForAPost() throws Exception {
        File video = plain("clip.mp4", Color.BLACK);   // the bytes that the editor hands on
        // Row: id 7L, path, 30000 ms (shown as 00:30), and the thumbnail file that
        // openTypedAssetFile serves.
        Gallery.videos.add(new Object[]{7L, video.getPath(), 30000L, plain("clip_thumb.png", Color.GRAY)});
        // as the pai publish screen opens the picker with its video tab
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("SHOW_VIDEO", true);
        Activity picker = AppHost.open(intent);
        picker.findViewById(R.id.tv_video).performClick();
        AppHost.settle(300);
        RecyclerView grid = picker.findViewById(R.id.rv_photo);
        // Measuring and laying out at the grid's current size turns the adapter's item into a
        // child view before getChildAt is used.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(AppHost.texts(grid).contains("00:30"));
        grid.getChildAt(0).performClick();
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());

        Activity editor = AppHost.open(edit);
        AppHost.settle(1000);
        editor.findViewById(R.id.btn_commit).performClick();
        Intent publish = null;
        // Polls up to 20 s for the screen the editor starts after commit.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && publish == null; ) {
            AppHost.settle(100);
            publish = shadowOf(editor).getNextStartedActivity();
        }
        assertEquals(PaiPublishActivity.class.getName(), publish.getComponent().getClassName());
        File trimmed = new File(publish.getStringExtra("path"));
        // An unchanged length shows that the whole 30 s clip was handed on untrimmed.
        assertEquals(video.length(), trimmed.length());
        // The gallery id 7 travels with the file to the publish screen as video_id.
        assertEquals(7L, publish.getLongExtra("video_id", 0));
        assertTrue(editor.isFinishing());
    }
}

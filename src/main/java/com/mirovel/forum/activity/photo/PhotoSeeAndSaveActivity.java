/*
 * Full-screen image viewer that pages through pictures in a MultiTouchViewPager. The pictures come
 * from one of three sources: album entries passed as ALBUM_LIST, a single avatar, or a PHOTO_LIST
 * of AttachesEntity objects or URL strings. initViews builds the attaches list, plus a parallel
 * albumContents list in album mode, and chooses which of the save button, counter and caption are
 * shown. It then calls setupPager to wire the listeners and setupAdapter to fill the pager. In
 * album mode, reaching the second-to-last page asks UserApi3 for the next chunk and appends it to
 * attaches, albumContents and the adapter. savePhoto copies the current image from Fresco's main
 * disk cache into AppConfig.IMAGE_SAVE_PATH.
 */
package com.mirovel.forum.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiDetailActivity;
import com.mirovel.forum.activity.photo.adapter.PhotoPagerAdapter2;
import com.mirovel.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.AppConfig;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.AlbumContentEntity;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.pai.UserAlbumEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StatusBarUtil;
import com.mirovel.forum.util.StringUtils;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片并保存到SDcard
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {
    /**
     * Intent extra keys: ALBUM_LIST holds a List of UserAlbumEntity.DataEntity, UID is read only
     * when ALBUM_LIST is non-empty, and PHOTO_LIST holds AttachesEntity items or URL strings.
     */
    public static final String ALBUM_LIST = "album_list";
    public static final String UID = "uid";
    public static final String PHOTO_LIST = "photo_list";
    public static final String POSITION = "position";
    public static final String VIEW_AVATOR = "view_avator";
    public static final String HIDE_NUM = "hide_num";
    /**
     * Pages shown by the pager, in order; album loads append to it.
     */
    private List<AttachesEntity> attaches = new ArrayList<>();
    /**
     * In album mode, one entry per attachment at the same index as in attaches, giving its caption
     * and side id; otherwise it stays empty.
     */
    private List<AlbumContentEntity> albumContents = new ArrayList<>();
    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private PhotoPagerAdapter2 adapter;
    /**
     * True only when ALBUM_LIST had at least one entry. It enables captions and look-ahead loading
     * and keeps the save button hidden.
     */
    private boolean fromAlbum = false;
    private int position = 0;
    private int uid;
    private UserApi3<UserAlbumEntity> albumRequester;
    /**
     * Keeps a second loadAlbum request from starting while one is pending; onAlbumLoaded clears
     * it.
     */
    private boolean loadingMore = false;
    private boolean viewAvatar = false;


    @Override
    protected void initWindow() {
        setBarStatus(false);
        StatusBarUtil.setStatusBarStyle(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave);
        ButterKnife.bind(this);
        setSlidrCanBack();

        albumRequester = new UserApi3<>();
        // Unchecked cast; if the extra is absent this is null and the album branch below is
        // skipped.
        List<UserAlbumEntity.DataEntity> dataEntities = (List<UserAlbumEntity.DataEntity>) getIntent().getExtras().get(ALBUM_LIST);

        viewAvatar = getIntent().getBooleanExtra(VIEW_AVATOR,false);


        if (dataEntities != null && dataEntities.size() > 0) {
            for (UserAlbumEntity.DataEntity dataEntity : dataEntities) {
                for (AttachesEntity attach : dataEntity.getAttaches()) {
                    albumContents.add(new AlbumContentEntity(attach.getContent(), attach.getSide_id()));
                }
                attaches.addAll(dataEntity.getAttaches());
            }

            uid = (int) getIntent().getExtras().get(UID);
            fromAlbum = true;
        }

        // Album mode takes priority when VIEW_AVATOR is also set.
        if (fromAlbum) {
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        } else if (viewAvatar) {
            btn_save.setVisibility(View.GONE);//查看头像，不能保存图片
            tv_num.setVisibility(View.GONE);//查看头像，仅显示一张图片，不用下标
            tvContent.setVisibility(View.GONE);//查看头像，不显示说说内容
        } else {
            btn_save.setVisibility(View.VISIBLE);
            tv_num.setVisibility(getIntent().getBooleanExtra(HIDE_NUM, false) ? View.GONE : View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }


        // PHOTO_LIST is read only when no album attachments were collected. Any exception while
        // converting it shows a toast and closes the activity.
        if (attaches != null && attaches.size() == 0) {
            try {
                attaches = toAttaches((List<?>) getIntent().getExtras().get(PHOTO_LIST));
            } catch (Exception e) {
                Toast.makeText(context, "图片不能为空哦……", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        position = getIntent().getExtras().getInt(POSITION, 0);
        // toAttaches returns null for a missing PHOTO_LIST, so this catches both a missing list
        // and an empty one.
        if (attaches == null || attaches.isEmpty()) {
            Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // This sets the counter text, the save click handler and the page
            // listener.
            setupPager();
            setupAdapter();
        }

        // Shows the caption for the starting page; the page listener handles later pages.
        if (fromAlbum) {
            showContentText(position);
        }
    }

    /**
     * 聊天和网页传来的是图片地址列表，转成附件
     */
    private List<AttachesEntity> toAttaches(List<?> photos) {
        // Only the first element is checked. A list starting with a String is treated as all URLs.
        // Anything else, including null or empty, is returned unchanged through an unchecked cast.
        if (photos == null || photos.isEmpty() || !(photos.get(0) instanceof String)) {
            return (List<AttachesEntity>) photos;
        }
        List<AttachesEntity> list = new ArrayList<>();
        for (Object url : photos) {
            AttachesEntity attach = new AttachesEntity();
            // The same URL serves as both the normal and the big address.
            attach.setUrl((String) url);
            attach.setBig_url((String) url);
            list.add(attach);
        }
        return list;
    }

    /**
     * 显示说说内容
     */
    private void showContentText(final int position) {
        // The click listener is replaced on every call, so a tap opens PaiDetailActivity for the
        // current page's side id, passed as the string extra "id".
        tvContent.setText(albumContents.get(position).getContent());
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumContentEntity albumContentEntity = albumContents.get(position);
                Intent intent = new Intent(PhotoSeeAndSaveActivity.this, PaiDetailActivity.class);
                intent.putExtra("id", "" + albumContentEntity.getSide_id());
                startActivity(intent);
            }
        });
    }

    private void setupPager() {
        // The counter is 1-based: starting at index 2 of 5 attachments shows "3/5".
        tv_num.setText(position + 1 + "/" + attaches.size());
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("onClick", "点击保存图片");
                savePhoto();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_num.setText(position + 1 + "/" + attaches.size());
                updateSaveButton(position);
                if (fromAlbum) {
                    showContentText(position);
                }

                // Example: with 10 album entries, selecting index 8 loads more, using entry 9's
                // side id as the cursor. Outside album mode albumContents is empty, so the
                // comparison is with -2 and never matches.
                if (position == albumContents.size() - 2 && !loadingMore) {//提前一张开始加载
                    loadingMore = true;
                    loadMorePhotos(uid, albumContents.get(albumContents.size() - 1).getSide_id());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupAdapter() {
        adapter = new PhotoPagerAdapter2(this, this);
        // Loaded chunks are later appended to attaches and to the adapter separately.
        adapter.addData(attaches);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(position);
        // The starting page's save-button state is set explicitly here.
        updateSaveButton(position);
    }

    private void updateSaveButton(int position) {
        //网络图片显示保存按钮，本地图片隐藏
        if (fromAlbum || viewAvatar) {
            return;
        }

        // On the last index this returns without touching visibility, so that page keeps whatever
        // state the previous page left.
        if (attaches == null || attaches.isEmpty() || position + 1 >= attaches.size()) {
            return;
        }
        // Appending "" turns a null URL into "null", which matches neither prefix and leaves
        // visibility unchanged.
        String bigUrl = attaches.get(position).getBig_url() + "";
        if (bigUrl.startsWith("http")) {
            btn_save.setVisibility(View.VISIBLE);
        } else if (bigUrl.startsWith("/storage/")) {
            btn_save.setVisibility(View.GONE);
        }
    }

    private void loadMorePhotos(int uid, int lastSideId) {
        // lastSideId is the paging cursor for the next chunk.
        albumRequester.loadAlbum(uid, lastSideId, new ResultCallback2<UserAlbumEntity>() {
            @Override
            public void onSuccess(UserAlbumEntity response) {
                onAlbumLoaded(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Receives the response forwarded from onSuccess. Attachments are appended to attaches
            // and albumContents in the same order, keeping their indexes aligned. loadingMore is
            // reset even when ret is non-zero or no data came back.
            public void onAlbumLoaded(UserAlbumEntity albumResult) {
                super.onSuccess(albumResult);
                if (albumResult.getRet() == 0 && albumResult.getData().size() > 0) {
                    List<UserAlbumEntity.DataEntity> photoData = albumResult.getData();
                    List<AttachesEntity> albums = new ArrayList<AttachesEntity>();
                    for (UserAlbumEntity.DataEntity entity : photoData) {
                        albums.addAll(entity.getAttaches());

                        for (AttachesEntity attach : entity.getAttaches()) {
                            albumContents.add(new AlbumContentEntity(attach.getContent(), attach.getSide_id()));
                        }
                    }

                    attaches.addAll(albums);
                    adapter.addData(albums);
                }

                loadingMore = false;
            }
        });
    }


    /**
     * 保存图片
     */
    private void savePhoto() {
        // Creates the save directory when it does not exist yet.
        File appDir = new File(AppConfig.IMAGE_SAVE_PATH);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Saves the page the pager is showing right now.
        String bigUrl = attaches.get(viewpager.getCurrentItem()).getBig_url();

        ImageRequest imageRequest = ImageRequest.fromUri(bigUrl);//根据网络路径解析出请求
        com.facebook.cache.common.CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);//根据请求，获得缓存key
        FileInputStream fileInputStream = null;

        // When the image isn't in Fresco's main disk cache, nothing is saved and no message is
        // shown.
        if (!com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            return;//没有该缓存
        }
        // The cache entry is cast to FileBinaryResource to get the cached file on disk.
        File source = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();//根据key，得到缓存文件
        try {
            fileInputStream = new FileInputStream(source);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        FileInputStream fis = null;
        File file = appDir;
        String msg = null;

        try {
            if (fileInputStream == null) {
                fileInputStream = new FileInputStream(source);
            }
            // This first stream is used only to detect the format. A separate stream, fis, is
            // opened for the copy so it starts at byte 0.
            String imageName = com.facebook.imageformat.ImageFormatChecker.getImageFormat(fileInputStream).getName().toLowerCase();

            // The extension follows the detected format and unknown formats get ".png". The name
            // is the current time in milliseconds, e.g. 1700000000000.jpg.
            if (imageName.equals("gif")) {
                file = new File(AppConfig.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".gif");
                out = new FileOutputStream(file);
            } else if (imageName.equals("jpeg")) {
                file = new File(AppConfig.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".jpg");
                out = new FileOutputStream(file);
            } else if (imageName.equals("png")) {
                file = new File(AppConfig.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".png");
                out = new FileOutputStream(file);
            } else {
                file = new File(AppConfig.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".png");
                out = new FileOutputStream(file);
            }

            fis = new FileInputStream(source);

            copyStream(fis, out);

        } catch (IOException e) {
            e.printStackTrace();

            // A "Permission denied" message produces a storage-permission hint; any other IO error
            // leaves msg empty. msg stays null only when no IOException occurred.
            if (e.getMessage().contains("Permission denied")) {
                msg = "请检查存储权限";
            } else {
                msg = "";
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            }
            // 最后通知图库更新
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scan is broadcast even after a failure. If the error happened before a
            // target file was chosen, file still points at the directory.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);

            // msg 为 null 表示没有发生 IO 异常
            if (msg == null) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            }
        }

        // Failure toasts come after the finally block: an empty msg gives the generic text,
        // otherwise the reason is appended.
        if (msg != null) {
            if (StringUtils.isEmpty(msg)) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "保存失败," + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void copyStream(FileInputStream fis, FileOutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = fis.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}

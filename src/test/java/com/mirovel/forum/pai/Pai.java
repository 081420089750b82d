package com.mirovel.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.MediaStoreProvider;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.fragment.PaiFragment;
import com.mirovel.forum.fragment.pai.PaiLastedDynamicFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the pai tests share: the pai tab, a photo in the device's gallery, and publishing a pai as a user does. */
public final class Pai {

    private Pai() {
    }

    /**
     * Returns the pai tab's fragment after switching to it; fails when no such fragment is
     * attached.
     */
    public static PaiFragment paiTab(Activity main) {
        main.findViewById(R.id.ll_pai).performClick();
        AppHost.settle(1000);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PaiFragment) {
                return (PaiFragment) f;
            }
        }
        throw new AssertionError("no pai tab");
    }

    /** The user taps allow on the permission dialog that the screen opened. */
    static void allow(Activity a) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Granting in the shadow application only changes what permission checks report. The
        // screen learns of it through the callback, which is called here by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission counts as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AppHost.settle(1500);
    }

    /** The latest feed of the pai tab. */
    static RecyclerView latestFeed(PaiFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof PaiLastedDynamicFragment) {
                return list(f.getView());
            }
        }
        throw new AssertionError("no latest feed");
    }

    /** The first list in a view tree, laid out again so that rows bound since show. */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            // A fixed 1080 × 4000 px layout binds more rows than a phone screen would. Rows below
            // 4000 px are still not children and cannot be found.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView rv = list(((ViewGroup) v).getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    static View row(RecyclerView rv, String text) {
        // Only laid-out child views are searched, not the adapter's items; the first row whose
        // text matches is returned.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHost.texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + AppHost.texts(rv));
    }

    /** The user pulls the list down. */
    static void pullToRefresh(SwipeRefreshLayout swipe) {
        // The listener is read from the private field mListener and called directly.
        // setRefreshing(true) only shows the spinner and does not call onRefresh.
        SwipeRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        l.onRefresh();
        AppHost.settle(1500);
    }

    /** A photo in the device's gallery, as the picker finds it through MediaStore. */
    static String galleryPhoto() {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM_0001.png");
            f.getParentFile().mkdirs();
            // A real 64 × 48 PNG, so that code decoding the picked file finds an image.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
            // The cursor has only the DATA column, one row per photo; each call replaces the
            // previous gallery.
            gallery = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            gallery.addRow(new Object[]{f.getAbsolutePath()});
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static MatrixCursor gallery;

    /** The device's media store: its photos. */
    public static class Gallery extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only image URIs get the gallery cursor; every other query answers null.
            return uri.toString().contains("images") ? gallery : null;
        }
    }

    /** The publish screen, from the pai tab's publish button and its photo option; the picker it opens is left open. */
    static Activity openPublish(Activity main) {
        paiTab(main).getView().findViewById(R.id.imv_pai).performClick();
        // tv_second in the dialog is the photo option.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaiPublishActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.open(next);
    }

    /** From the pai tab's publish button: the photo option, one photo picked from the gallery, the text typed. */
    static Activity publishScreen(Activity main) {
        galleryPhoto();
        Activity publish = openPublish(main);
        // The publish screen starts the picker for a result as it opens. The result is handed back
        // below with receiveResult, since nothing passes it from one activity to another here.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());
        Activity photos = AppHost.open(pick);
        RecyclerView grid = photos.findViewById(R.id.rv_photo);
        // The first cell is the only photo, since the gallery cursor has one row.
        grid.getChildAt(0).findViewById(R.id.cb_select).performClick();
        photos.findViewById(R.id.btn_commit).performClick();
        shadowOf(publish).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        AppHost.settle(300);
        return publish;
    }

    /** Publishes a pai with one photo and the text, and lets the upload run; returns the screen it opens next. */
    static Activity publish(Activity main, String text) {
        Activity publish = publishScreen(main);
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText(text);
        publish.findViewById(R.id.btn_publish).performClick();
        // Read before the upload runs; it is null when publishing started no screen.
        Intent next = shadowOf(publish).getNextStartedActivity();
        sendAll();
        return next == null ? null : AppHost.open(next);
    }

    /** Runs the uploads that were started, until the posts waiting to be sent are sent. */
    public static void sendAll() {
        AppHost.runServices();
        // A post waiting to be sent is a stored Pai_PublishEntity row, so an empty table means
        // every post was sent.
        until(() -> new Select().from(Pai_PublishEntity.class).executeSingle() == null);
    }

    /** Lets the app run until the condition holds (a loaded machine answers late), at most 20 s of its time. */
    static void until(BooleanSupplier done) {
        // At most 40 rounds of 500 ms, 20 s in all. It never fails by itself, so the callers'
        // assertions report a condition that never held. The last settle runs even when the
        // condition held at once.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            AppHost.settle(500);
        }
        AppHost.settle(500);
    }
}

package com.mirovel.forum.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.ForumListActivity;
import com.mirovel.forum.activity.Forum.ForumPublishActivity;
import com.mirovel.forum.activity.Forum.PostActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.fragment.ForumFragment;

import com.activeandroid.query.Select;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** What the forum tests share: the forum tab, a thread published through the publish screen, a tap on a text. */
final class Forum {

    /**
     * Only static helpers; no instances.
     */
    private Forum() {
    }

    /**
     * Fails with a message rather than returning null, so a missing tab is reported at the place
     * it is looked for.
     */
    static ForumFragment forumTab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                return (ForumFragment) f;
            }
        }
        throw new AssertionError("no forum tab");
    }

    /** Fills the publish screen and taps publish; returns the forum's list that it opens, once the upload is done. */
    static Activity publish(Activity publish, String title, String text) {
        ((EditText) publish.findViewById(R.id.forum_publish_et_title)).setText(title);
        // The text goes into the first content block, the one the screen starts with.
        RecyclerView blocks = publish.findViewById(R.id.rv_add_content);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.tv_input_content)).setText(text);
        publish.findViewById(R.id.tv_forum_publish).performClick();
        // The list must be opened before the services run, since publishing starts it and the
        // queue is read here.
        Activity list = AppHost.open(started(ForumListActivity.class));
        AppHost.runServices();
        until(() -> new Select().from(Forum_PublishEntity.class).executeSingle() == null); // the upload through (its local row goes)
        AppHost.settle(500); // and the list's refresh after it
        return list;
    }

    /** Runs the app until done, up to 15 s of real time (qiniu's uploads run on threads of their own). */
    static void until(java.util.function.BooleanSupplier done) {
        // At most 300 rounds, each a 30 ms sleep plus 100 ms of app time. The method returns
        // quietly on timeout or interrupt, so callers must check the outcome themselves.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
            AppHost.settle(100);
        }
    }

    /** A thread in 灌水区 by the signed-in user, through the publish screen. */
    static Activity publish(String title, String text) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class);
        // fid "2" is 灌水区, the same forum the list tests open.
        i.putExtra("fid", "2");
        i.putExtra("fname", "灌水区");
        return publish(AppHost.open(i), title, text);
    }

    /** The screen the app has started last of this class (the app's starts are one queue, in the order started). */
    static Intent started(Class<? extends Activity> screen) {
        // Collects the skipped starts, so a failure lists them. Matched or not, every start read
        // here is removed from the queue.
        StringBuilder seen = new StringBuilder();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            seen.append(next).append('\n');
        }
        throw new AssertionError(screen.getSimpleName() + " not started; started:\n" + seen);
    }

    /** Opens a thread from a list by its title, as the user taps it. */
    static Activity read(Activity list, String title) {
        // Empties the queue, so the thread started by this tap is the one found.
        while (shadowOf(list).getNextStartedActivity() != null) {
            // the app's starts are one queue: what other screens started before this tap
        }
        tap(list.getWindow().getDecorView(), title);
        return AppHost.open(started(PostActivity.class));
    }

    /** Picks a photo for a content block: taps its add cell, and the picker answers as it does once a photo is chosen. */
    static void pickPhoto(Activity screen, int block) throws Exception {
        RecyclerView blocks = screen.findViewById(R.id.rv_add_content);
        RecyclerView cells = blocks.getChildAt(block).findViewById(R.id.rv_image);
        View add = null;
        // Walks back from the last cell until one has an item_image; the trailing spacer has none.
        for (int i = 0; add == null; i++) {
            add = cells.getChildAt(cells.getChildCount() - 1 - i).findViewById(R.id.item_image); // the last cell, before the spacer
        }
        add.performClick();
        ShadowActivity.IntentForResult asked;
        do {
            // Skips other starts until the request to PhotoActivity.
            asked = shadowOf(screen).getNextStartedActivityForResult(); // the app's starts are one queue
        } while (!PhotoActivity.class.getName().equals(asked.intent.getComponent().getClassName()));
        // The nanoTime name keeps repeated picks from overwriting each other. The photo is a blank
        // 64×48 PNG.
        File photo = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The path is added to the app's chosen images before the result arrives, as the picker
        // leaves it.
        MyApplication.getmSeletedImg().add(photo.getPath());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("BACK_POSITION", asked.intent.getIntExtra("ADD_POSITION", -1)));
        AppHost.settle(300);
    }

    /** A reply to a thread, as the reply screen sends it through the app's API (for threads that need many). */
    static void reply(String tid, String text) {
        // text is put into the JSON as it is, so it must hold no quote or backslash.
        new ForumPostApi<SimpleReplyEntity>().replyPost("2", tid, "", "0", "0", "[{\"inputContent\":\"" + text + "\"}]", "0", null, 3,
                "", "", "", "", "", "300", new ResultCallback2<SimpleReplyEntity>() {
                });
        AppHost.settle(300);
    }

    /** Lays a list out large enough to hold all its rows, as a tall screen would show them. */
    static void layOut(RecyclerView rv) {
        // An exact 1080×8000 size, so every row is laid out and its text can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
    }

    /** Taps the view that the user sees a text on, the whole of its text (its nearest clickable parent). */
    static void tap(View root, String text) {
        AppHost.tap(root, text, true);
    }
}

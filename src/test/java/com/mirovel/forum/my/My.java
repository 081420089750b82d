package com.mirovel.forum.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Pai.PaiPublishActivity;
import com.mirovel.forum.activity.photo.PhotoActivity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** What the my-part tests share: the next screen, a drawer entry, a tab's fragment, a tap on a text, a pai of mine. */
final class My {

    private My() {
    }

    /** Opens the screen that the last tap started, checking which it is. */
    static Activity next(Activity from, Class<?> expected) {
        // Null when the tap started nothing; comparing names then fails with a message instead of
        // a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return AppHost.open(next);
    }

    /** Taps an entry of the home screen's drawer and opens the screen it starts. */
    static Activity drawer(Activity main, int id, Class<?> expected) {
        // The entry is made clickable before the tap.
        main.findViewById(id).setClickable(true);
        main.findViewById(id).performClick();
        return next(main, expected);
    }

    /**
     * The first fragment of the type among the activity's support fragments; the activity must be
     * a FragmentActivity, and an absent fragment fails the test.
     */
    static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /** Taps the view that shows a text (its nearest clickable parent). */
    static void tap(View root, String text) {
        AppHost.tap(root, text, false);
    }

    /** The pai publish screen with a photo picked, as the picker hands it back. */
    static Activity paiPublishScreen() throws Exception {
        Activity publish = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class));
        ShadowActivity.IntentForResult asked;
        // Skips other screens started for a result until the photo picker's; if the picker is
        // never asked for, this throws on null.
        do {
            asked = shadowOf(publish).getNextStartedActivityForResult();
        } while (!PhotoActivity.class.getName().equals(asked.intent.getComponent().getClassName()));
        // The nanoTime suffix gives every call its own file, so repeated publishes never share or
        // overwrite a photo.
        File photo = new File(publish.getCacheDir(), "pai" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The picker hands its choice back through this shared list, not the result intent, so the
        // path goes in before the result is delivered.
        MyApplication.getmSeletedImg().add(photo.getPath());
        shadowOf(publish).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        AppHost.settle(300);
        return publish;
    }

    /** Publishes a pai with a photo and the text, and lets the upload run. */
    static void publishPai(String text) throws Exception {
        Activity publish = paiPublishScreen();
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText(text);
        publish.findViewById(R.id.btn_publish).performClick();
        // The publish runs in a started service, which has to be run before its queue entry can
        // clear.
        AppHost.runServices();
        // At most 40 rounds of 250 ms, about 10 s, ending as soon as the publish queue is empty; a
        // pai still queued after that is not reported here.
        for (int i = 0; i < 40 && new Select().from(Pai_PublishEntity.class).executeSingle() != null; i++) {
            AppHost.settle(250); // the upload, however slow the machine; the sent pai leaves the queue
        }
    }
}

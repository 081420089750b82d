package com.mirovel.forum.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovel.forum.AppHost;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.server.ForumServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the login tests do on a screen as the user: type, tap, read, and follow to the screen it opens. */
final class Screens {

    private Screens() {
    }

    static Activity loginScreen() {
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** The screen that the activity has started (waiting for the replies it waits for), opened as the system would. */
    static Activity next(Activity from) {
        // One-element array so the lambda can keep the intent. getNextStartedActivity() removes
        // the intent from the queue, so it cannot be read a second time.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent[0]);
        return AppHost.open(intent[0]);
    }

    /** Lets the replies arrive until the condition holds, for at most ten seconds. */
    static boolean waitFor(BooleanSupplier condition) {
        // Wall-clock limit of 10 s. On timeout it returns false instead of failing; each caller
        // decides whether to assert.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            AppHost.settle(100);
        }
        return true;
    }

    /** The SMS code that the server stand-in sent to the phone, once it has. */
    static String smsCode(ForumServer server, String phone) {
        // Returns null if no code arrived within the wait.
        waitFor(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    /** Waits for a sign-in to finish; the uid signed in, or 0. */
    static int signedIn() {
        waitFor(() -> UserManager.getInstance().isLogin());
        // Gives the screens time to react to the sign-in, such as finishing or opening the next
        // one, before callers check them.
        AppHost.settle(200);
        return UserManager.getInstance().getUid();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /** Taps the view as a user can: only when it is shown, clickable and enabled. */
    static void tap(View root, int id) {
        // A missing id makes v null, and the check below then throws a NullPointerException rather
        // than failing the assertion.
        View v = root.findViewById(id);
        assertTrue(v + " can't be tapped", v.isShown() && v.isClickable() && v.isEnabled());
        v.performClick();
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /**
     * Depth-first search; returns the first view whose whole text equals the given string, or
     * null.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

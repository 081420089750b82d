package com.mirovel.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.StartActivity;
import com.mirovel.forum.base.ImageLoader;
import com.mirovel.forum.util.AppPrefs;
import com.mirovel.forum.shadows.ShadowPlaceGeocoder;
import com.mirovel.forum.util.UserManager;
import com.mirovel.server.ForumServer;
import com.yanzhenjie.permission.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for the launcher and the tests: a device on Wi-Fi with a place, the forum server stand-in up on
 * the app's server setting, and the app started from its launcher as a user would.
 */
public final class AppHost {

    /** The screens opened, so that those finished are destroyed as the system destroys them. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private AppHost() {
    }

    /** The device: on Wi-Fi, with a last known place; the server stand-in up (returned). */
    public static ForumServer device() {
        // a fresh device: the preferences of this test's app, not those an earlier test's app left in AppPrefs
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        // and taps taken again: ButterKnife's debounce waits on a post that an earlier test's window never ran
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // and no one signed in to QQ, WeChat or Weibo
        ((Map<?, ?>) ReflectionHelpers.getStaticField(cn.sharesdk.framework.ShareSDK.class, "platforms")).clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        for (NetworkInfo other : cm.getAllNetworkInfo()) {
            // a device names each of its networks
            if (other.getTypeName() == null) {
                ReflectionHelpers.setField(other, "mTypeName", other.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            }
        }
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        address.setAddressLine(0, "上海市黄浦区人民大道200号");
        ShadowPlaceGeocoder.place = Collections.singletonList(address);
        screens.clear();
        // the screens of earlier tests are gone with their process: only the new application listens on the bus
        Map<Object, ?> listeners = ReflectionHelpers.getField(MyApplication.getBus(), "typesBySubscriber");
        for (Object listener : new ArrayList<>(listeners.keySet())) {
            if (listener != RuntimeEnvironment.getApplication()) {
                MyApplication.getBus().unregister(listener);
            }
        }
        if (com.qiniu.android.collect.Config.recordDir == null) {
            // Qiniu's upload log takes the app's cache dir once, by reflection, on the thread that first uploads: here it may find none
            com.qiniu.android.collect.Config.recordDir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        }
        return ForumServer.start();
    }

    /** Launches the manifest's launcher activity, allows what it asks, and follows it to the screen it opens. */
    public static Activity launch() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens that the earlier steps opened are behind us
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next != null && PermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
            // the user taps allow on the system's permission dialog
            allow(Robolectric.buildActivity(PermissionActivity.class, next).setup().get());
            next = null;
        }
        for (int i = 0; i < 100 && (next == null || next.getComponent() == null); i++) {   // not the system's permission request
            settle(100);
            next = shadowOf(start).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("StartActivity opened no screen");
        }
        return open(next);
    }

    /** The user taps allow on the system's dialog for what the screen (or one of its fragments) asks last. */
    public static void allow(Activity screen) {
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, granted);
    }

    /** WeChat installed on the device. */
    public static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("3082")};   // not WeChat's own signer: the SDK hands it nothing
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Opens the screen that an Intent names, as the system would, and lets its first replies arrive. */
    public static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // the platform hands a screen a copy of its intent, as a parcel
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, Intent.CREATOR.createFromParcel(parcel)).setup();
            parcel.recycle();
            screens.add(screen);
            settle(1500);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through the app's login screen, as a user types and taps; the stand-in's seeded admin by default. */
    public static void signIn(String name, String password) {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 40 && !login.isFinishing(); i++) { // it closes once the account is saved (another may be signed in before)
            settle(250); // the reply, however slow the machine
        }
        if (!UserManager.getInstance().isLogin()) {
            throw new AssertionError("not signed in as " + name + ": " + texts(login.getWindow().getDecorView()));
        }
    }

    public static void signIn() {
        signIn("管理员", "admin123");
    }

    /** Runs the services that the app has started since, as the system would (Robolectric only records them). */
    public static void runServices() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(c)) {
                    // its work runs here: Robolectric's background loopers wait on its paused clock
                    Robolectric.buildIntentService(c.asSubclass(IntentService.class), next).create().handleIntent();
                } else {
                    Robolectric.buildService(c, next).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while of the app's time, letting the replies of the stand-in and the app's own threads arrive. */
    public static void settle(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                // real time passes only while the app waits for the stand-in or its own work
                Thread.sleep(busy() ? 20 : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
        // a loaded machine answers late: wait (up to 20 s) for the calls and threads still on their way
        for (int i = 0; i < 1000 && busy(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {   // Robolectric leaves a finished activity alive
                screens.remove(screen);
                screen.pause().stop().destroy();
            }
        }
    }

    /** Whether a call to the stand-in, or a thread that the app started with no name of its own, is still running. */
    private static boolean busy() {
        com.squareup.okhttp.Dispatcher calls = ImageLoader.getClient().getDispatcher();
        if (calls.getRunningCallCount() + calls.getQueuedCallCount() > 0) {
            return true;
        }
        ThreadGroup all = Thread.currentThread().getThreadGroup();
        while (all.getParent() != null) {
            all = all.getParent();
        }
        Thread[] threads = new Thread[all.activeCount() + 8];
        for (int i = all.enumerate(threads) - 1; i >= 0; i--) {
            // the app's own threads, and OkHttp 3 (the Qiniu client) names a thread after the call it runs
            if (threads[i].getName().matches("Thread-\\d+") || threads[i].getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** The user's drag of a list comes to rest where the list lies now: its scroll listeners hear it stop. */
    public static void scrollStops(RecyclerView list) {
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrollStateChanged", ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
    }

    /** The rows that a list is told were inserted from now on, counted as its RecyclerView hears of them. */
    public static int[] insertions(RecyclerView list) {
        final int[] told = new int[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }
        });
        return told;
    }

    /** The texts that the user sees in a view tree, a line each. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collectTexts(v, out);
        return out.toString();
    }

    /** Taps the view that the user sees a text on (its nearest clickable parent): a text that is the whole of it, or part of it. */
    public static void tap(View root, String text, boolean whole) {
        View v = find(root, text, whole);
        if (v == null) {
            throw new AssertionError(text + " not in\n" + texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text, boolean whole) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView) {
            String shown = ((TextView) v).getText().toString();
            if (whole ? text.equals(shown.trim()) : shown.contains(text)) {
                return v;
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text, whole);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    /**
     * A page's script calls scope.method(args...) of a bridge the app injected: the injected script sends the call
     * through prompt() as {obj, method, args} (a function argument as its callback number); the reply text.
     */
    public static String callFromPage(android.webkit.WebView page, String scope, String method, Object... args) {
        com.alibaba.fastjson.JSONObject call = new com.alibaba.fastjson.JSONObject();
        call.put("obj", scope);
        call.put("method", method);
        call.put("args", Arrays.asList(args));
        android.webkit.JsResult.ResultReceiver receiver = (android.webkit.JsResult.ResultReceiver) java.lang.reflect.Proxy.newProxyInstance(
                AppHost.class.getClassLoader(), new Class<?>[]{android.webkit.JsResult.ResultReceiver.class}, (p, m, a) -> null);
        android.webkit.JsPromptResult result = ReflectionHelpers.callConstructor(android.webkit.JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(android.webkit.JsResult.ResultReceiver.class, receiver));
        shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), call.toJSONString(), "", result);
        settle(300);
        return result.getStringResult();
    }
}

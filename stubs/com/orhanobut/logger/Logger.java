// Stand-in for orhanobut's Logger: writes each message (with its arguments) to android.util.Log under the tag that init gives.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {
    private static final Settings settings = new Settings();

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void d(String message, Object... args) {
        Log.d(settings.tag, text(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(settings.tag, text(message, args));
    }

    public static void i(String message, Object... args) {
        Log.i(settings.tag, text(message, args));
    }

    public static void v(String message, Object... args) {
        Log.v(settings.tag, text(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(settings.tag, text(message, args));
    }

    /**
     * Arguments are appended with spaces, not substituted into format specifiers as in orhanobut's
     * Logger, and no bordered box is drawn.
     */
    private static String text(String message, Object... args) {
        StringBuilder text = new StringBuilder();
        if (settings.showThreadInfo) {
            text.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        text.append(message);
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        return text.toString();
    }
}

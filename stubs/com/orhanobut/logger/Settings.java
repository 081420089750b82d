// Stand-in for orhanobut Logger's Settings: the log tag and whether the thread is printed.
package com.orhanobut.logger;

public final class Settings {
    String tag = "PRETTYLOGGER";
    boolean showThreadInfo = true;

    public Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }
}

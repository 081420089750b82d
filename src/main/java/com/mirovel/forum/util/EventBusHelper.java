/*
 * Keeps one shared list of activities opened during a flow so they can be finished together.
 * Activities join through register or setCurrentActivity and leave through unregister or
 * removeActivity. clear or clearAll finishes those still open and empties the list.
 */
package com.mirovel.forum.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录注册流程中打开的页面：流程完成时一起关闭
 */
public class EventBusHelper {

    private static EventBusHelper instance;
    /**
     * Holds strong references until unregister or clear. The list itself is not synchronized; only
     * getInstance is.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    /**
     * 重复登记同一页面只记一次
     */
    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void setCurrentActivity(Activity activity) {
        register(activity);
    }

    public void removeActivity(Activity activity) {
        unregister(activity);
    }

    /**
     * 关闭登记过的页面
     */
    public void clear() {
        // The loop runs over a copy, so a change to the list during the finish calls cannot
        // disturb it. Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void clearAll() {
        clear();
    }
}

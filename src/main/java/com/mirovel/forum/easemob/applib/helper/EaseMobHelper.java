/*
 * Wraps the chat SDK for the app: init starts the SDK, then loads saved settings into it and
 * creates the Notifier, and later account calls go through the saved settings model. The
 * constructor publishes the instance to a static field, so getInstance returns null until one is
 * built, and getModel, getNotifier and the account methods need init to have run. Sync flags and
 * receivingEvents are shared state that a successful logout resets. Pages register through
 * pushActivity and popActivity, and the Notifier posts a status bar notification only while that
 * list is empty.
 */
package com.mirovel.forum.easemob.applib.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.mirovel.forum.R;
import com.mirovel.forum.easemob.EasemobConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信的封装：初始化、登出、设置、黑名单同步和新消息通知。全局只有一个，由 Application 创建
 */
public class EaseMobHelper {

    private static EaseMobHelper instance;

    protected Context appContext;
    private EasemobConfig model;
    private Notifier notifier;
    private boolean blackListSynced;
    private boolean groupsSynced;
    private boolean contactsSynced;
    private boolean receivingEvents;
    /** 前台的页面，为空时收到消息发通知栏提醒 */
    private final List<Activity> activityList = new ArrayList<>();

    public EaseMobHelper() {
        // The last constructed instance wins; an earlier one is no longer returned.
        instance = this;
    }

    public static EaseMobHelper getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        // SDK init must come before model.applyOptions, which reads the SDK's chat options.
        EMChat.getInstance().init(appContext);
        model = new EasemobConfig(appContext);
        model.applyOptions();
        notifier = new Notifier();
    }

    public EasemobConfig getModel() {
        return model;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public boolean isLoggedIn() {
        return EMChat.getInstance().isLoggedIn();
    }

    public String getUserName() {
        return model.getUserName();
    }

    public void setUserName(String userName) {
        model.setUserName(userName);
    }

    public void setPassword(String password) {
        model.setPassword(password);
    }

    /**
     * 登出环信，成功后清掉保存的密码和同步状态
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // State is cleared only on success; a failed logout keeps the password and the
                // sync flags.
                setPassword(null);
                blackListSynced = false;
                groupsSynced = false;
                contactsSynced = false;
                receivingEvents = false;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    public void pushActivity(Activity activity) {
        // The newest page goes first; a page pushed twice is kept once.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 在后台线程从服务器取黑名单
     */
    public void getBlackListFromServer(final EMValueCallBack<List<String>> callback) {
        // The callback runs on this background thread, not the main thread, so UI work inside it
        // must be posted; any exception becomes onError with code -1.
        new Thread() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(EMContactManager.getInstance().getBlackListUsernamesFromServer());
                } catch (Exception e) {
                    callback.onError(-1, e.getMessage());
                }
            }
        }.start();
    }

    public void notifyBlackListSynced(boolean synced) {
        blackListSynced = synced;
    }

    public boolean isBlackListSynced() {
        return blackListSynced;
    }

    public boolean isGroupsSynced() {
        return groupsSynced;
    }

    public boolean isContactsSynced() {
        return contactsSynced;
    }

    /**
     * 群组和联系人都同步后开始接收消息事件，只做一次
     */
    public synchronized void notifyForReceivingEvents() {
        // Guarded and synchronized so conversations load once per login; logout resets the flag so
        // the next session loads them again.
        if (receivingEvents) {
            return;
        }
        receivingEvents = true;
        EMChatManager.getInstance().loadAllConversations();
    }

    /**
     * 新消息提醒：应用在后台时发通知栏消息，声音、震动按设置
     */
    public class Notifier {

        /**
         * Fixed id, so each new post replaces the previous notification instead of stacking; it is
         * also the PendingIntent request code.
         */
        private static final int NOTIFY_ID = 341;
        private int newMsgCount;

        public synchronized void onNewMsg(EMMessage message) {
            // Any registered page means no notification is posted, and the count does not grow
            // either.
            if (!activityList.isEmpty()) {
                return;
            }
            // Counts messages since the last reset; e.g. the third message with no reset shows
            // 收到3条新消息.
            newMsgCount++;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle(appContext.getString(R.string.app_name))
                    .setContentText("收到" + newMsgCount + "条新消息")
                    .setAutoCancel(true);
            // Sound and vibrate follow the saved switches at post time; with both off, defaults is
            // 0 and the notification is silent.
            int defaults = 0;
            if (model.isSoundOn()) {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            }
            if (model.isVibrateOn()) {
                defaults |= NotificationCompat.DEFAULT_VIBRATE;
            }
            builder.setDefaults(defaults);
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            if (intent != null) {
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the
                // same request code.
                builder.setContentIntent(android.app.PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                        android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
            }
            manager().notify(NOTIFY_ID, builder.build());
        }

        /**
         * 清掉通知栏提醒和计数
         */
        public synchronized void reset() {
            // Zeroing the count means the next notification counts from 1 again.
            newMsgCount = 0;
            manager().cancel(NOTIFY_ID);
        }

        public void resetNotifier() {
            reset();
        }

        public void refresh() {
            reset();
        }

        private NotificationManager manager() {
            return (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
}

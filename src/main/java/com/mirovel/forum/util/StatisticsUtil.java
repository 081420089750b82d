/*
 * Sends click reports to the server through AppApi and does nothing with the reply. Every public
 * method forwards the same four arguments to reportAdClick.
 */
package com.mirovel.forum.util;

import com.mirovel.forum.api.AppApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;

/**
 * 点击统计：广告和推荐位的点击上报给服务器，结果不处理
 */
public class StatisticsUtil {

    /**
     * @param id       被点击的内容
     * @param action   动作，2为点击
     * @param position 在列表中的位置
     * @param source   来源位置
     */
    public static void reportAdClick(int id, int action, int position, int source) {
        // A new AppApi is created on each call, with an empty callback, so neither success nor
        // failure is acted on here.
        new AppApi<SimpleReplyEntity>().reportAdClick(id, action, position, source, new ResultCallback2<SimpleReplyEntity>() {
        });
    }

    public static void recordAdClick(int id, int action, int position, int source) {
        reportAdClick(id, action, position, source);
    }

    public static void reportClick(int id, int action, int position, int source) {
        reportAdClick(id, action, position, source);
    }

    public static void recordClick(int id, int action, int position, int source) {
        reportAdClick(id, action, position, source);
    }

    public static void report(int id, int action, int position, int source) {
        reportAdClick(id, action, position, source);
    }
}

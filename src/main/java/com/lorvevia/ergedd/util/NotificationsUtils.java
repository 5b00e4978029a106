/*
 * Wraps the system NotificationManager to answer whether the app may post notifications. The first
 * getInstance call loads Inner, whose static field builds an instance through getManager. The
 * constructor stores the manager in a static field that all instances share.
 */
package com.lorvevia.ergedd.util;

import android.app.NotificationManager;
import android.content.Context;

import java.lang.ref.WeakReference;

import v1.AppContextHolder;

public class NotificationsUtils {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static WeakReference<NotificationsUtils> WeakReferenceInstance;
    private static NotificationManager mNotificationManager;

    public NotificationsUtils() {

        mNotificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * 采用静态内部类实现单例
     */
    public static class Inner {
        /**
         * Initialized when Inner is first touched by getInstance; class loading runs this step
         * once.
         */
        public static NotificationsUtils agent = getManager();
    }

    public static NotificationsUtils getInstance() {

        return Inner.agent;
    }

    /**
     * 对象回收放置内存泄漏形式
     *
     * @return
     */
    private static NotificationsUtils getManager() {

        // Builds a new instance when none exists yet or the referent has been collected.
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<>(new NotificationsUtils());
        }

        return WeakReferenceInstance.get();
    }

    /**
     * 检测是否打开通知
     */
    public boolean isNotificationEnabled(Context context) {

        // Answers from the manager captured in the constructor.
        return mNotificationManager.areNotificationsEnabled();
    }
}

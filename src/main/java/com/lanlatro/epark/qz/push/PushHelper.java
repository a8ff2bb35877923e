/*
 * Forwards push control to JPushInterface. init starts the SDK with debug logging off, and the
 * static methods clear notifications, stop pushes or resume them.
 */
package com.lanlatro.epark.qz.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/** Wraps JPush; the static calls use the context of the last getInstance(Context). */
public class PushHelper {
    private static final PushHelper instance = new PushHelper();
    /**
     * Static and shared by every call. It stays null, and the JPush calls receive null, until
     * getInstance has run.
     */
    private static Context context;

    public static PushHelper getInstance(Context c) {
        context = c;
        return instance;
    }

    public void init() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }

    public static void clearAllNotifications() {
        JPushInterface.clearAllNotifications(context);
    }

    public static void stopPush() {
        JPushInterface.stopPush(context);
    }

    public static void resumePush() {
        JPushInterface.resumePush(context);
    }
}

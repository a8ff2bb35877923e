package com.lanlatro.epark.qz.common;

import android.content.Context;

// SKELETON: replaced by the start issue.
public class JumpActivityManager {
    private static final JumpActivityManager instance = new JumpActivityManager();

    public static JumpActivityManager getInstance() {
        return instance;
    }

    public static void jumpH5Activity(Context context, String url, String title) {
    }

    public static void jumpHtmlAdvertActivity(Context context, String title, String content) {
    }

    public static void jumpH5PushActivity(Context context, String url, String title) {
    }

    public void jumpInviteActivity(Context context) {
    }

    public void jumpMyElecouponActivity(Context context) {
    }

    public void jumpLoginActivity(Context context) {
    }

    public void jumpUserInfoActivity(Context context) {
    }

    public void jumpAboutActivity(Context context) {
    }
}

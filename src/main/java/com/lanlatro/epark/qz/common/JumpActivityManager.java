/*
 * Starts screens from code that has only a Context. Every web destination funnels through web(),
 * which fills WebViewActivity's "url", "title" and "content" extras, leaving the unused one null.
 * The other methods start fixed activities, and the instance methods are reached through the
 * single shared instance.
 */
package com.lanlatro.epark.qz.common;

import android.content.Context;
import android.content.Intent;

import com.lanlatro.epark.qz.activity.AboutActivity;
import com.lanlatro.epark.qz.activity.LoginActivity;
import com.lanlatro.epark.qz.activity.MyElecouponActivity;
import com.lanlatro.epark.qz.activity.UserInfoActivity;
import com.lanlatro.epark.qz.activity.WebViewActivity;
import com.lanlatro.epark.qz.api.SeverUrl;

import foundation.util.StringUtil;

/** Opens screens from places that are not activities; every web page goes to WebViewActivity. */
public class JumpActivityManager {
    private static final JumpActivityManager instance = new JumpActivityManager();

    public static JumpActivityManager getInstance() {
        return instance;
    }

    public static void jumpH5Activity(Context context, String url, String title) {
        // A null content makes WebViewActivity load the url.
        web(context, url, title, null);
    }

    public static void jumpHtmlAdvertActivity(Context context, String title, String content) {
        // A non-null content means WebViewActivity shows this HTML and ignores the url.
        web(context, null, title, content);
    }

    public static void jumpH5PushActivity(Context context, String url, String title) {
        web(context, url, title, null);
    }

    public void jumpInviteActivity(Context context) {
        String custId = AppContext.getInstance().getAppPref().getUserInfo().getCust_id();
        // The customer id is appended straight to the registration address, and nothing is
        // appended when the id is empty or null.
        web(context, SeverUrl.USER_REGIST_URL + (StringUtil.isEmpty(custId) ? "" : custId), "邀请好友", null);
    }

    public void jumpMyElecouponActivity(Context context) {
        context.startActivity(new Intent(context, MyElecouponActivity.class));
    }

    public void jumpLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public void jumpUserInfoActivity(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    public void jumpAboutActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    /** A link page (url) or an HTML page (content). */
    private static void web(Context context, String url, String title, String content) {
        // The extras are set even when null, so the page receives all three keys.
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("content", content));
    }
}

/*
 * Application subclass that keeps the process-wide instance, creates the AppPref store on first
 * use and wraps the user-session writes made through it. Push, HTTP client, logging and host setup
 * run in onCreate only once the protocol flag says the protocol no longer needs showing. Until
 * then they wait for an "ACCEPT_PROTOCOL" notification, which onNotification answers with the same
 * four calls. Login and logout pair stored user data with push changes: onlogin resets the push
 * tags to "android" and resumes push, while logout deletes that tag, clears notifications, stops
 * push and blanks the stored profile.
 */
package com.lanlatro.epark.qz.common;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import app.BaseAppContext;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.model.UserModel;
import com.lanlatro.epark.qz.push.PushHelper;
import com.lanlatro.epark.qz.push.TagAliasBean;
import com.lanlatro.epark.qz.push.TagAliasOperatorHelper;
import com.lanlatro.epark.qz.tool.HttpTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import foundation.log.LogUtil;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.update.UpdateUtil;
import foundation.util.AppUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppContext extends BaseAppContext implements NotificationListener {
    private static AppContext instance;
    private AppPref appPref;

    /**
     * Daily draw limit that CommonTemplate compares with the local draw count; with 1, one draw a
     * day is allowed.
     */
    public static final int GET_RED_RAIN_TIMES = 1;
    
    /**
     * Static, so a value passed to setWxAppId applies to every later getWxAppId call in the
     * process.
     */
    private static String WXAPPID = "YOUR_WX_APP_ID";

    public void onCreate() {
        super.onCreate();
        // Assigned before the getInstance() call below, which would otherwise return null.
        instance = this;
        NotificationCenter.defaultCenter.addListener("ACCEPT_PROTOCOL", this);
        // isShowProtocol defaults to true, so on a first run this block is skipped and setup waits
        // for the notification.
        if (!getInstance().getAppPref().isShowProtocol()) {
            PushHelper.getInstance(this).init();
            ApiHelper.initHttpClient(this, false);
            LogUtil.init(UpdateUtil.isDebuggable(this));
            HttpTool.setHostConfig(false);
        }
    }

    /**
     * True while the installed version code exceeds the stored one; the stored value defaults to
     * 0, so this holds until AppPref.setVersionCode records the current code.
     */
    public boolean isFirst() {
        int versionCode = AppUtils.getVersionCode(this);
        return versionCode > getAppPref().getVersionCode();
    }

    /**
     * Logged in means a non-empty stored token; logout writes "" so this turns false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getAppPref().getUserToken());
    }

    public AppPref getAppPref() {
        if (appPref == null)
            appPref = new AppPref(this);
        return appPref;
    }

    /**
     * Returns the instance assigned in onCreate, so it is null before that runs.
     */
    public static synchronized AppContext getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    static {
        // Runs once at class load, so every SmartRefreshLayout built later gets a ClassicsHeader
        // with the white and darker_gray primary color ids and a ClassicsFooter with drawable size
        // 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, android.R.color.darker_gray);
            return new ClassicsHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20));
    }

    public void setWxAppId(String appId) {
        WXAPPID = appId;
    }

    public String getWxAppId() {
        return WXAPPID;
    }

    public void saveUserToken(String token) {
        getAppPref().saveUserToken(token);
    }

    public void saveUserOpenid(String openid) {
        getAppPref().saveUserOpenid(openid);
    }

    public void saveShowProtocol(boolean isShow) {
        getAppPref().saveShowProtocol(isShow);
    }

    public void saveUserPhone(String phone) {
        getAppPref().saveUserPhone(phone);
    }

    public void saveUserPwd(String pwd) {
        getAppPref().saveUserPwd(pwd);
    }

    public void saveUserPassword(String password) {
        getAppPref().saveUserPassword(password);
    }

    public void logout() {
        //tag_list（标签列表）
        //action（增加标签：1，覆盖重设标签：2，删除标签：3，清空所有标签：4）
        Set<String> tagSet = new LinkedHashSet<String>();
        // Action 3 deletes tags, here only "android"; isAliasAction is false, so the bean carries
        // tags rather than an alias.
        tagSet.add("android");
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = 3;
        tagAliasBean.tags = tagSet;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

        //关闭推送
        PushHelper.getInstance(this);
        PushHelper.clearAllNotifications();
        PushHelper.getInstance(this);
        PushHelper.stopPush();

        // Clearing the stored model first means the saveUserInfo call below reads a fresh
        // UserModel from getUserInfo and rewrites it only if that model has a cust_id.
        getAppPref().saveUserInfo(null);
        getAppPref().saveUserToken("");
        saveUserInfo("", "", "", "", "");
    }

    /**
     * Field names differ between the keys and UserModel: nickname goes to setNikename, sex to
     * setGender, city to setRegion_name and headimgurl to setPhotokey.
     */
    public void saveUserInfo(String nickname, String sex, String mobile, String city, String headimgurl) {
        getAppPref().saveUserNickname(nickname);
        getAppPref().saveUserSex(sex);
        getAppPref().saveUserMobile(mobile);
        getAppPref().saveUserCity(city);
        getAppPref().saveUserHeadimgurl(headimgurl);
        // getUserInfo() reads only the stored UserModel: update it too, if one is stored
        UserModel user = getAppPref().getUserInfo();
        if (user.getCust_id() != null) {
            user.setNikename(nickname);
            user.setGender(sex);
            user.setMobile(mobile);
            user.setRegion_name(city);
            user.setPhotokey(headimgurl);
            getAppPref().saveUserInfo(user);
        }
    }

    /**
     * Stores the model but not the token, which saveUserToken sets separately; action 2 overwrites
     * the push tags with just "android", reversing the delete made at logout, and then push
     * resumes.
     */
    public void onlogin(UserModel userModel) {
        getAppPref().saveUserInfo(userModel);
        //tagset（标签列表）
        //action（增加标签：1，覆盖重设标签：2，删除标签：3，清空所有标签：4）
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add("android");
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = 2;
        tagAliasBean.tags = tagSet;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

        //启动推送
        PushHelper.getInstance(this);
        PushHelper.resumePush();
    }

    @Override
    public boolean onNotification(NotificationListener.Notification n) {
        // Returns true only for "ACCEPT_PROTOCOL", after running the setup that onCreate skipped
        // while the protocol was pending; any other key returns false.
        if (n.key.equals("ACCEPT_PROTOCOL")) {
            PushHelper.getInstance(this).init();
            ApiHelper.initHttpClient(this, false);
            LogUtil.init(UpdateUtil.isDebuggable(this));
            HttpTool.setHostConfig(false);
            return true;
        }
        return false;
    }
}

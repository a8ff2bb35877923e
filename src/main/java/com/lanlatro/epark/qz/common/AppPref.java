/*
 * Key-value store for app and user state, built on BasePref with the package name as its second
 * constructor argument. Plain strings read back with "" as the default, and the user profile is
 * kept as one JSON-serialized UserModel. The version code defaults to 0, and the protocol flag
 * defaults to true; AppContext reads that flag to decide whether its startup setup runs.
 */
package com.lanlatro.epark.qz.common;

import android.content.Context;

import app.BaseAppContext;
import app.preference.BasePref;

import com.lanlatro.epark.qz.model.UserModel;

import foundation.util.AppUtils;
import foundation.util.JSONUtils;

public class AppPref extends BasePref {

    private final String KEY_APP_VERSION_CODE = "app_version_code";

    public AppPref(Context context) {
        super(context, context.getPackageName());
    }

    /**
     * Records the current version code; until this runs, AppContext.isFirst stays true because
     * getVersionCode returns 0.
     */
    public void setVersionCode() {
        putInt(KEY_APP_VERSION_CODE, AppUtils.getVersionCode(BaseAppContext.getInstance()));
    }

    public int getVersionCode() {
        return getInt(KEY_APP_VERSION_CODE, 0);
    }

    private static final String USERINFO = "userInfo";
    private static final String DEVICE_TOKEN = "device_token";
    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserModel userModel) {
        // A null model is written as a null string value instead of JSON.
        putString(USERINFO, userModel != null ? JSONUtils.toJson(userModel, false) : null);
    }

    public void saveDeviceToken(String token) {
        putString(DEVICE_TOKEN, token);
    }

    public String getDeviceToken() {
        return getString(DEVICE_TOKEN, "");
    }

    /**
     * 获取用户信息
     */
    public UserModel getUserInfo() {
        // Without stored JSON this returns a new UserModel, so callers such as
        // AppContext.saveUserInfo can call getters on the result directly.
        String temp = getString(USERINFO, null);
        if (temp != null) {
            return JSONUtils.fromJson(temp, UserModel.class);
        }
        return new UserModel();
    }

    private static final String APP_TOKEN = "app_token";
    public String getUserToken() {
        // The "" default lets AppContext.isLogin treat a missing token as logged out.
        return getString(APP_TOKEN, "");
    }

    public void saveUserToken(String token) {
        putString(APP_TOKEN, token);
    }

    //保存用户的手机号
    private static final String APP_PHONE = "app_phone";

    public void saveUserPhone(String phone) {
        putString(APP_PHONE, phone);
    }

    public String getUserPhone() {
        return getString(APP_PHONE, "");
    }

    //保存用户的密码
    private static final String APP_PWD = "app_pwd";
    public void saveUserPwd(String pwd) {
        putString(APP_PWD, pwd);
    }

    public String getUserPwd() {
        return getString(APP_PWD, "");
    }

    //保存用户的openid
    private static final String APP_OPENID = "app_openid";
    public void saveUserOpenid(String openid) {
        putString(APP_OPENID, openid);
    }

    public String getUserOpenid() {
        return getString(APP_OPENID, "");
    }

    //保存用户的nickname
    private static final String APP_NICKNAME = "app_nickname";
    public void saveUserNickname(String nickname){
        putString(APP_NICKNAME, nickname);
    }

    //保存用户的性别
    private static final String APP_SEX = "app_sex";
    public void saveUserSex(String sex){
        putString(APP_SEX,sex);
    }

    //保存用户的手机号码
    private static final String APP_MOBILE = "app_mobile";
    public void saveUserMobile(String mobile){
        putString(APP_MOBILE,mobile);
    }

    public String getUserMobile() {
        return getString(APP_MOBILE, "");
    }

    //保存用户的城市
    private static final String APP_CITY = "app_city";
    public void saveUserCity(String city){
        putString(APP_CITY,city);
    }

    //保存用户的头像
    private static final String APP_HEADIMGURL = "app_headimgurl";
    public void saveUserHeadimgurl(String headimgurl){
        putString(APP_HEADIMGURL,headimgurl);
    }

    //保存用户的密码
    private static final String APP_PASSWORD = "app_password";
    public void saveUserPassword(String password){
        putString(APP_PASSWORD,password);
    }

    public String getUserPassword() {
        return getString(APP_PASSWORD, "");
    }

    //是否显示用户协议
    private static final String ACCEPT_PROTOCOL = "accept_protocol";

    /**
     * Stores whether the protocol still has to be shown; true means it is pending.
     */
    public void saveShowProtocol(boolean isShow){
        putBoolean(ACCEPT_PROTOCOL,isShow);
    }

    public boolean isShowProtocol(){
        // Defaults to true, so on a fresh install the protocol shows and AppContext defers push
        // and HTTP setup.
        return getBoolean(ACCEPT_PROTOCOL,true);
    }
}

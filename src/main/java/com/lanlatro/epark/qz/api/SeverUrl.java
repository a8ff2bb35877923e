/*
 * Holds the server endpoints as static strings that are built once when the class loads.
 * getAbsoluteUrl joins a relative path to API_HOST or API_TEST_HOST according to apIType, and the
 * URL constants call it in their initializers. Changing apIType or a host later affects only later
 * getAbsoluteUrl calls, not the final constants already built. Both hosts read the same epark.host
 * system property, so when it is set, 正式 and 测试 resolve to the same host. UPLOAD_IMG_URL joins its
 * own default host directly and ignores apIType.
 */
package com.lanlatro.epark.qz.api;

import com.lanlatro.epark.qz.enums.ApIType;

import foundation.log.LogUtil;

public class SeverUrl {

    /**
     * Must stay declared above the URL constants: static initializers run top to bottom, and
     * getAbsoluteUrl reads this field and both hosts while those constants are built.
     */
    public static ApIType apIType = ApIType.正式;


    /**
     * 客户服务器地址
     */
    public static String API_HOST = System.getProperty("epark.host", "https://park.example/");
    /**
     * 测试服务器地址
     */
    public static String API_TEST_HOST = System.getProperty("epark.host", "http://api-test.example/");


    /**
     * 更新app
     */
    public static final String UPDATE_APP_URL = getAbsoluteUrl("fly-park/verManage/getLastVersion");

    /**
     * 上传图片
     */
    public static final String UPLOAD_IMG_URL = System.getProperty("epark.host", "https://upload.example/") + "fly-park/oosFile/uploadFileToOos";

    /**
     * 车辆申诉
     */
    public static final String APPEAL_CAR_URL = getAbsoluteUrl("fly-park/tAcctCarFeedback/insert");


    /**
     * 读取停车记录状态
     */
    public static final String OUT_ROAD_MEMBER_CAR_URL = getAbsoluteUrl("fly-park/carFees/queryOut");
    /**
     * 读取停车记录状态
     */
    public static final String IN_ROAD_MEMBER_CAR_URL = getAbsoluteUrl("fly-park/carFees/queryIn");

    /**
     * 停车须知
     */
    public static final String LAW_URL = getAbsoluteUrl("declare/law.html");

    /**
     * 下载二维码
     */
    public static final String DOWNLOAD_QRCODE_URL = getAbsoluteUrl("park_weixin/app/goSuitableUrl.do");

    /**
     * 用户注册
     */
    public static final String USER_REGIST_URL = getAbsoluteUrl("park_weixin/activity/regist.do?inviteCustid=");

    /**
     * 月卡办理支付宝
     */
    public static final String MONTH_CARD_ALIPAY_URL = getAbsoluteUrl("mpay_app/api/app/vipAppPayNew");

    /**
     * 月卡办理微信
     */
    public static final String MONTH_CARD_WEIXINPAY_URL = getAbsoluteUrl("mpay_app/api/app/vipAppPayNew");


    /**
     * 余额充值微信支付
     */
    public static final String RECHARGE_WEIXINPAY_URL = getAbsoluteUrl("mpay_app/api/app/WeiXinAppService/WeiXinAppPay");
    /**
     * 余额充值支付宝支付
     */
    public static final String RECHARGE_ALIPAY_URL = getAbsoluteUrl("mpay_app/api/app/AlipayService/AlipayApp");

    /**
     * 临时车微信支付
     */
    public static final String PARKINGFEE_WEIXINPAY_URL = getAbsoluteUrl("mpay_app/api/app/WeiXinAppService/WeiXinAppParkingPay");

    /**
     * 临时车支付宝支付
     */
    public static final String PARKINGFEE_ALIPAY_URL = getAbsoluteUrl("mpay_app/api/app/AlipayService/AlipayParkingApp");

    /**
     * 逃费补缴微信支付
     */
    public static final String ESCAPE_WEIXINPAY_URL = getAbsoluteUrl("mpay_app/api/app/WeiXinAppService/WeiXinEscapeRepay");

    /**
     * 逃费补缴支付宝支付
     */
    public static final String ESCAPE_ALIPAY_URL = getAbsoluteUrl("mpay_app/api/app/AlipayService/AlipayEscapeRepay");
    /**
     * 访问记录查询
     */
    public static final String VISIT_HISTORY_URL = getAbsoluteUrl("fly-park/tParkVisitHistory/query");

    /**
     * 开始访问
     */
    public static final String VISIT_CHECK_IN_URL = getAbsoluteUrl("fly-park/tParkVisitHistory/insert");


    /**
     * 上传车牌举报
     */
    public static final String REPORT_PARKING_URL = getAbsoluteUrl("fly-park/tParkPeccancyRecords/insert");

    /**
     * 获取消息
     */
    public static final String JPUSH_SELECT_URL = getAbsoluteUrl("fly-park/jpush/select");


    /**
     * 获取举报记录
     */
    public static final String REPORT_PARKING_HISTORY_URL = getAbsoluteUrl("fly-park/tParkPeccancyRecords/query");

    /**
     * 查询可开发票记录
     */
    public static final String QUERYTCFFOROPEN_URL = getAbsoluteUrl("fly-park/invoice/getRecord");

    /**
     * 查询可开发票月卡
     */
    public static final String QUERYYKFOROPEN_URL = getAbsoluteUrl("fly-park/invoice/getMouthCard");

    /**
     * 开发票
     */
    public static final String OPEN_INVOICE_URL = getAbsoluteUrl("fly-park/invoice/open");

    /**
     * 历史发票
     */
    public static final String OPEN_INVOICE_HIS_URL = getAbsoluteUrl("fly-park/invoice/queryOpened");

    /**
     * 按停车场编码查询收费信息
     */
    public static final String GET_PARK_FEE_URL = getAbsoluteUrl("fly-park/tParkFeephone/queryByParkCode");

    /**
     * 获取我的邀请好友的方法
     */
    public static final String GET_INVITE_FRIENDS_URL = getAbsoluteUrl("fly-park/registeredForCoupon/getInviteDetailByInviteCustid");

    /**
     * 账户注销
     */
    public static final String ACCTCUSTOFF_URL = getAbsoluteUrl("fly-park/tAcctCustLoginInfo/acctCustOff/");


    public static String getAbsoluteUrl(String path) {

        // Logs only the relative path, not the joined URL.
        LogUtil.d("url=" + path);
        // A null apIType makes this switch throw NullPointerException.
        switch (apIType) {
            case 正式:
                return API_HOST + path;
            case 测试:
                return API_TEST_HOST + path;
            // Any ApIType constant other than 正式 and 测试 falls back to API_HOST.
            default:
                return API_HOST + path;
        }
    }
}

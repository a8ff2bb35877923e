/*
 * Thin wrappers that each post one backend action through HttpTool.post. Each call passes the
 * action name, the model class the reply is read into, the caller's RequestCallback, and then
 * alternating field names and values. No method here reads ctx or tag, and none keeps state, so
 * the calls are independent of each other. Paging values go in as ints; everything else goes as
 * the strings given. queryParksByRegion has a short form that takes degrees, converts them and
 * fills fixed defaults before calling the full form.
 */
package com.lanlatro.epark.qz.function;

import android.content.Context;

import com.lanlatro.epark.qz.model.*;
import com.lanlatro.epark.qz.tool.HttpTool;

/** Backend calls: each posts its arguments as form fields named like the parameters (tag unused). */
public class UserTransactionFunction {

    /**
     * Both pwd and pwdMd5 are sent alongside the captcha image and code; nothing here hashes or
     * checks them.
     */
    public static void login(Context ctx, String tag, String phone, String pwd, String pwdMd5, String captchaImg, String captchaCode, RequestCallback cb) {
        HttpTool.post("login", UserModel.class, cb, "phone", phone, "pwd", pwd, "pwdMd5", pwdMd5, "captchaImg", captchaImg, "captchaCode", captchaCode);
    }

    public static void getGraphicVerificationCode(Context ctx, String tag, RequestCallback cb) {
        // Sends no fields; the reply parses into GraphicVerifyModel, which holds a code and a key.
        HttpTool.post("getGraphicVerificationCode", GraphicVerifyModel.class, cb);
    }

    public static void queryPersonalInfo(Context ctx, String tag, RequestCallback cb) {
        // Sends no customer id and reads the same UserModel reply type as login and register.
        HttpTool.post("queryPersonalInfo", UserModel.class, cb);
    }

    public static void modifyPersonalInfo(Context ctx, String tag, String nikename, String gender, String photokey, String region_code, RequestCallback cb) {
        // Field names go out exactly as spelled, including "nikename". The reply is read as
        // IsBind, as for the other write calls here.
        HttpTool.post("modifyPersonalInfo", IsBind.class, cb, "nikename", nikename, "gender", gender, "photokey", photokey, "region_code", region_code);
    }

    public static void getMemberList(Context ctx, String tag, String custId, String carId, RequestCallback cb) {
        HttpTool.post("getMemberList", MemberCardModel.class, cb, "custId", custId, "carId", carId);
    }

    public static void accessCustomerAssets(Context ctx, String tag, String custId, RequestCallback cb) {
        HttpTool.post("accessCustomerAssets", AssetsModel.class, cb, "custId", custId);
    }

    public static void getCurrentTime(Context ctx, String tag, RequestCallback cb) {
        // Sends no fields; the server time comes back as ServerCurrentTimeModel.
        HttpTool.post("getCurrentTime", ServerCurrentTimeModel.class, cb);
    }

    public static void calcParkingAmt(Context ctx, String tag, String park_code, String region_code, String intime, String car_id, String cartype, RequestCallback cb) {
        // intime and cartype go as text, and the computed amounts and park time come back in
        // CalcParkingModel.
        HttpTool.post("calcParkingAmt", CalcParkingModel.class, cb, "park_code", park_code, "region_code", region_code, "intime", intime, "car_id", car_id, "cartype", cartype);
    }

    public static void getBestCoupon(Context ctx, String tag, String custId, String car_id, String amt, String park_time, RequestCallback cb) {
        // amt and park_time are passed as text without any formatting here; the reply parses as
        // BestCoupon, with a code and a value.
        HttpTool.post("getBestCoupon", BestCoupon.class, cb, "custId", custId, "car_id", car_id, "amt", amt, "park_time", park_time);
    }

    public static void payForParkingFeeByBalance(Context ctx, String tag, String serialno, String payamt, String paytype, String discount, String paidFlag, String couponcode, RequestCallback cb) {
        // All six values go as text, couponcode included; nothing here checks that payamt and
        // discount agree.
        HttpTool.post("payForParkingFeeByBalance", IsBind.class, cb, "serialno", serialno, "payamt", payamt, "paytype", paytype, "discount", discount, "paidFlag", paidFlag, "couponcode", couponcode);
    }

    public static void submitErrorInfo(Context ctx, String tag, String custId, String trade_obj_type, String trade_obj_id, String errtype, String text, RequestCallback cb) {
        HttpTool.post("submitErrorInfo", IsBind.class, cb, "custId", custId, "trade_obj_type", trade_obj_type, "trade_obj_id", trade_obj_id, "errtype", errtype, "text", text);
    }

    public static void queryAccountCapitalSerial(Context ctx, String tag, String custId, String startTime, String endTime, String resultType, int kPage, int kPageSize, RequestCallback cb) {
        // Paged with kPage and kPageSize as ints, while the time bounds and resultType go as text.
        HttpTool.post("queryAccountCapitalSerial", TraceEX.class, cb, "custId", custId, "startTime", startTime, "endTime", endTime, "resultType", resultType, "kPage", kPage, "kPageSize", kPageSize);
    }

    public static void quireRechargeRecord(Context ctx, String tag, String custId, String trade_obj_id, RequestCallback cb) {
        HttpTool.post("quireRechargeRecord", RechargeModel.class, cb, "custId", custId, "trade_obj_id", trade_obj_id);
    }

    public static void queryOrderListInfoByCust(Context ctx, String tag, String custId, String trade_obj_id, RequestCallback cb) {
        HttpTool.post("queryOrderListInfoByCust", BillModel.class, cb, "custId", custId, "trade_obj_id", trade_obj_id);
    }

    public static void queryRegisterGetCoupons(Context ctx, String tag, String custId, RequestCallback cb) {
        HttpTool.post("queryRegisterGetCoupons", CouponsModel.class, cb, "custId", custId);
    }

    public static void getBanner(Context ctx, String tag, RequestCallback cb) {
        HttpTool.post("getBanner", AdvModel.class, cb);
    }

    public static void queryAllParking(Context ctx, String tag, String name, String type, int kPage, int kPageSize, RequestCallback cb) {
        // Pages with kPage/kPageSize, whereas queryParksByRegion names its paging fields
        // page/pageSize.
        HttpTool.post("queryAllParking", ParkModel.class, cb, "name", name, "type", type, "kPage", kPage, "kPageSize", kPageSize);
    }

    public static void getCouponLists(Context ctx, String tag, String mobile, String status, int kPage, int kPageSize, RequestCallback cb) {
        HttpTool.post("getCouponLists", CouponModel.class, cb, "mobile", mobile, "status", status, "kPage", kPage, "kPageSize", kPageSize);
    }

    /** lat/lng in degrees; sent ×1e6 as integer text. */
    public static void queryParksByRegion(Context ctx, String tag, String distance, double lat, double lng, String subtype, String ptype, int page, int pageSize, RequestCallback cb) {
        // For example, lat 24.8801234 becomes 24880123.4, rounds to 24880123 and is sent as
        // "24880123". The fixed strings fill status, charge, keyword, vip, range and order, in
        // that order.
        queryParksByRegion(ctx, tag, distance, String.valueOf(Math.round(lat * 1e6)), String.valueOf(Math.round(lng * 1e6)), subtype, ptype, "1", page, pageSize, "0", "", "0", "1", "0", cb);
    }

    public static void queryParksByRegion(Context ctx, String tag, String distance, String lat, String lng, String subtype, String ptype, String status, int page, int pageSize, String charge, String keyword, String vip, String range, String order, RequestCallback cb) {
        // Every argument is sent unchanged, so lat and lng must already be the scaled integer text
        // that the short form produces.
        HttpTool.post("queryParksByRegion", ParkModel.class, cb, "distance", distance, "lat", lat, "lng", lng, "subtype", subtype, "ptype", ptype, "status", status, "page", page, "pageSize", pageSize, "charge", charge, "keyword", keyword, "vip", vip, "range", range, "order", order);
    }

    public static void queryParkCollect(Context ctx, String tag, String custId, String parkId, String name, int kPage, int kPageSize, RequestCallback cb) {
        // Combines custId, parkId and name with kPage/kPageSize paging; the rows come back as
        // CollectModel.
        HttpTool.post("queryParkCollect", CollectModel.class, cb, "custId", custId, "parkId", parkId, "name", name, "kPage", kPage, "kPageSize", kPageSize);
    }

    public static void queryMessage(Context ctx, String tag, String custId, int kPage, int kPageSize, RequestCallback cb) {
        HttpTool.post("queryMessage", MessageModel.class, cb, "custId", custId, "kPage", kPage, "kPageSize", kPageSize);
    }

    public static void queryParkHistory(Context ctx, String tag, String custId, String carid, String payflag, String s_time, String e_time, int kPage, int kPageSize, RequestCallback cb) {
        // payflag and the s_time/e_time bounds are passed through as text, together with the
        // paging ints.
        HttpTool.post("queryParkHistory", ParkHistoryModel.class, cb, "custId", custId, "carid", carid, "payflag", payflag, "s_time", s_time, "e_time", e_time, "kPage", kPage, "kPageSize", kPageSize);
    }

    public static void queryRedPkgRain(Context ctx, String tag, RequestCallback cb) {
        // Two separate actions without fields: queryRedPkgRain reads RedPkgModel, and
        // getRedPkgRain reads RedRainModel.
        HttpTool.post("queryRedPkgRain", RedPkgModel.class, cb);
    }

    public static void getRedPkgRain(Context ctx, String tag, RequestCallback cb) {
        HttpTool.post("getRedPkgRain", RedRainModel.class, cb);
    }

    public static void register(Context ctx, String tag, String phone, String pwd, String captchaCode, RequestCallback cb) {
        // register reads a UserModel, while resetPassword, with the same three fields, reads
        // IsBind.
        HttpTool.post("register", UserModel.class, cb, "phone", phone, "pwd", pwd, "captchaCode", captchaCode);
    }

    public static void resetPassword(Context ctx, String tag, String phone, String pwd, String captchaCode, RequestCallback cb) {
        HttpTool.post("resetPassword", IsBind.class, cb, "phone", phone, "pwd", pwd, "captchaCode", captchaCode);
    }

    public static void submitFeedback(Context ctx, String tag, String custId, String content, RequestCallback cb) {
        HttpTool.post("submitFeedback", IsBind.class, cb, "custId", custId, "content", content);
    }

    public static void queryBindCars(Context ctx, String tag, String custId, RequestCallback cb) {
        HttpTool.post("queryBindCars", BindCarModel.class, cb, "custId", custId);
    }

    public static void bindCar(Context ctx, String tag, String custId, String carno, String cartype, String carcolor, RequestCallback cb) {
        // carno, cartype and carcolor are sent as given; the reply is read as IsBind.
        HttpTool.post("bindCar", IsBind.class, cb, "custId", custId, "carno", carno, "cartype", cartype, "carcolor", carcolor);
    }
}

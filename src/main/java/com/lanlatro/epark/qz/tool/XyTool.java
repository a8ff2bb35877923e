/*
 * Maps a trade code string to one of four fixed labels, or to 其他 for null and for codes not
 * listed.
 */
package com.lanlatro.epark.qz.tool;

/** Goods names of the trade digital codes (the codes of MyBillActivity's list). */
public class XyTool {

    public static String getGoodsName(String code) {
        // A switch on a null String throws NullPointerException, so null is answered before it.
        if (code == null) return "其他";
        // Matching is exact, so a code with spaces or a different length falls through to the
        // default.
        switch (code) {
            case "02050616":
            case "02050615":
                return "畅停卡购买";
            case "02050619":
                return "逃费补缴";
            case "01020101":
            case "02050715":
            case "02050522":
            case "02080101":
            case "02050540":
                return "余额充值";
            case "02050515":
            case "01020104":
            case "02050516":
            case "02050518":
            case "02080102":
                return "停车缴费";
            default:
                return "其他";
        }
    }
}

/*
 * A row of queryRegisterGetCoupons: coupon value, name and end date, as text.
 */
package com.lanlatro.epark.qz.model;

public class CouponsModel {
    private String coupons_value, coupons_name, edate;

    public String getCoupons_value() { return coupons_value; }
    public String getCoupons_name() { return coupons_name; }
    public String getEdate() { return edate; }
}

/*
 * A row of getCouponLists: each row carries total_record next to the coupon's id, value, name and
 * end date, all as text.
 */
package com.lanlatro.epark.qz.model;

public class CouponModel {
    private String total_record, id, coupons_value, coupons_name, edate;

    public String getTotal_record() { return total_record; }
    public String getId() { return id; }
    public String getCoupons_value() { return coupons_value; }
    public String getCoupons_name() { return coupons_name; }
    public String getEdate() { return edate; }
}

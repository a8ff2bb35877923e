/*
 * The reply of getBestCoupon: the chosen coupon's code and value, both kept as text.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class BestCoupon implements Serializable {
    private String couponcode, coupons_value;

    public String getCouponcode() { return couponcode; }
    public String getCoupons_value() { return coupons_value; }
}

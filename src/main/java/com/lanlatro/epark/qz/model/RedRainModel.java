/*
 * Read-only holder of a single coupons_value string; nothing sets it.
 */
package com.lanlatro.epark.qz.model;

public class RedRainModel {
    private String coupons_value;

    public String getCoupons_value() { return coupons_value; }
}

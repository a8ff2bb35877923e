package com.lanlatro.epark.qz.model;

public class CouponModel {
    private String total_record;

    public String getTotal_record() { return total_record; }
}

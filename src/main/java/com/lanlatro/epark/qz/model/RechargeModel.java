/*
 * Read-only holder of two strings, order_datetime and id; nothing sets them.
 */
package com.lanlatro.epark.qz.model;

public class RechargeModel {
    private String order_datetime, id;

    public String getOrder_datetime() { return order_datetime; }
    public String getId() { return id; }
}

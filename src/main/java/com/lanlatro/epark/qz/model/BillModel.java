/*
 * A row of queryOrderListInfoByCust: customer name, item, times, coupon amount and order number.
 * All are unparsed strings with getters only.
 */
package com.lanlatro.epark.qz.model;

public class BillModel {
    private String cust_name, usingobj, recvtime, sendtime, eleccouponAmt, ordertime, order_number;

    public String getCust_name() { return cust_name; }
    public String getUsingobj() { return usingobj; }
    public String getRecvtime() { return recvtime; }
    public String getSendtime() { return sendtime; }
    public String getEleccouponAmt() { return eleccouponAmt; }
    public String getOrdertime() { return ordertime; }
    public String getOrder_number() { return order_number; }
}

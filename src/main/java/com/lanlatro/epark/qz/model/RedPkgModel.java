/*
 * Holds coupons_value as a String, but sdate and edate as ints; getters only.
 */
package com.lanlatro.epark.qz.model;

public class RedPkgModel {
    private String coupons_value;
    private int sdate, edate;

    public String getCoupons_value() { return coupons_value; }
    public int getSdate() { return sdate; }
    public int getEdate() { return edate; }
}

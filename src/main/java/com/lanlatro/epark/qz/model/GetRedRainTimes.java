/*
 * A mutable holder that pairs a cust_id with an int date and an int count of times, each with a
 * getter and a setter.
 */
package com.lanlatro.epark.qz.model;

public class GetRedRainTimes {
    private String cust_id;
    private int date, times;

    public String getCust_id() { return cust_id; }
    public void setCust_id(String cust_id) { this.cust_id = cust_id; }
    public int getDate() { return date; }
    public void setDate(int date) { this.date = date; }
    public int getTimes() { return times; }
    public void setTimes(int times) { this.times = times; }
}

/*
 * The reply of calcParkingAmt: car type, parking amount, paid amount and park time, all as text;
 * nothing here computes from them.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class CalcParkingModel implements Serializable {
    private String cartype, parkamt, paidamt, park_time;

    public String getCartype() { return cartype; }
    public String getParkamt() { return parkamt; }
    public String getPaidamt() { return paidamt; }
    public String getPark_time() { return park_time; }
}

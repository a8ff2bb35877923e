/*
 * Read-only, Serializable holder of ten String fields, from id and parkname to inphoto and
 * outphoto. intime, outtime, chargeamt and payflag stay strings, so any parsing is left to
 * callers.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class ParkHistoryModel implements Serializable {
    private String id, parkname, car_id, parktime, chargeamt, intime, outtime, payflag, inphoto, outphoto;

    public String getId() { return id; }
    public String getParkname() { return parkname; }
    public String getCar_id() { return car_id; }
    public String getParktime() { return parktime; }
    public String getChargeamt() { return chargeamt; }
    public String getIntime() { return intime; }
    public String getOuttime() { return outtime; }
    public String getPayflag() { return payflag; }
    public String getInphoto() { return inphoto; }
    public String getOutphoto() { return outphoto; }
}

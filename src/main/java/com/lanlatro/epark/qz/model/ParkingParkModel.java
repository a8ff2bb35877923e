/*
 * Read-only, Serializable holder of eight String fields, including parkname, car_id, intime,
 * park_code and serialno. It has no setters or constructor, so the fields stay null unless set
 * from outside the class's own code.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class ParkingParkModel implements Serializable {
    private String parkname, car_id, intime, park_code, region_code, cartype, inphoto, serialno;

    public String getParkname() { return parkname; }
    public String getCar_id() { return car_id; }
    public String getIntime() { return intime; }
    public String getPark_code() { return park_code; }
    public String getRegion_code() { return region_code; }
    public String getCartype() { return cartype; }
    public String getInphoto() { return inphoto; }
    public String getSerialno() { return serialno; }
}

/*
 * Read-only, Serializable holder of ten String fields, among them id, name, address, lat and lng.
 * Even lat, lng, free_num and capacity_num are strings, so callers parse them before any
 * arithmetic.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class ParkModel implements Serializable {
    private String id, name, address, lat, lng, ptype, subtype, free_num, capacity_num, logon;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getLat() { return lat; }
    public String getLng() { return lng; }
    public String getPtype() { return ptype; }
    public String getSubtype() { return subtype; }
    public String getFree_num() { return free_num; }
    public String getCapacity_num() { return capacity_num; }
    public String getLogon() { return logon; }
}

/*
 * A row of queryParkCollect: a collected park's id, name, address, coordinates and free/capacity
 * counts, all as strings. The coordinates are not converted here.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class CollectModel implements Serializable {
    private String id, name, address, lat, lng, free_num, capacity_num;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getLat() { return lat; }
    public String getLng() { return lng; }
    public String getFree_num() { return free_num; }
    public String getCapacity_num() { return capacity_num; }
}

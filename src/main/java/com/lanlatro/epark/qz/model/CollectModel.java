package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class CollectModel implements Serializable {
    private String id, name;

    public String getId() { return id; }
    public String getName() { return name; }
    private String address; public String getAddress() { return address; }
    private String lat; public String getLat() { return lat; }
    private String lng; public String getLng() { return lng; }
    private String free_num; public String getFree_num() { return free_num; }
    private String capacity_num; public String getCapacity_num() { return capacity_num; }
}

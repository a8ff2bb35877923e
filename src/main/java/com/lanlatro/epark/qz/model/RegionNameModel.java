package com.lanlatro.epark.qz.model;

public class RegionNameModel {
    private String region_code, regionname;

    public String getRegion_code() { return region_code; }
    public String getRegionname() { return regionname; }
}

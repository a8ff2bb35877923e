/*
 * Pair of region_code and regionname set only in the constructor. With no setters, neither changes
 * afterwards.
 */
package com.lanlatro.epark.qz.model;

public class RegionNameModel {
    private String region_code, regionname;

    public String getRegion_code() { return region_code; }
    public String getRegionname() { return regionname; }
    public RegionNameModel(String region_code, String regionname) { this.region_code = region_code; this.regionname = regionname; }
}

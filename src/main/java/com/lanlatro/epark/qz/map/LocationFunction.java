package com.lanlatro.epark.qz.map;

import com.amap.api.location.AMapLocation;

// SKELETON: replaced by the parks issue.
public class LocationFunction {
    private static final LocationFunction instance = new LocationFunction();

    public static LocationFunction getInstance() {
        return instance;
    }

    public AMapLocation getLocation() {
        return null;
    }
}

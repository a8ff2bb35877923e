package com.lanlatro.epark.qz.map;

import com.amap.api.maps.AMap;

// SKELETON: replaced by the parks issue.
public class MapFunction {
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setZooTo(int zoom) {
    }

    public AMap getAMapManage() {
        return null;
    }
}

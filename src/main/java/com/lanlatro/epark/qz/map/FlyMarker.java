package com.lanlatro.epark.qz.map;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptor;

// SKELETON: replaced by the parks issue.
public class FlyMarker {
    public void setData(String ptype, String freeNum, String capacityNum, Context context) {
    }

    public BitmapDescriptor getBitmap(boolean selected, boolean logon) {
        return null;
    }
}

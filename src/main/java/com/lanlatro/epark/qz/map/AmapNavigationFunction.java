package com.lanlatro.epark.qz.map;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;

// SKELETON: replaced by the parks issue.
public class AmapNavigationFunction {
    private static final AmapNavigationFunction instance = new AmapNavigationFunction();

    public static AmapNavigationFunction getInstance() {
        return instance;
    }

    public void startNavigation(NaviLatLng start, NaviLatLng end, Context context) {
    }
}

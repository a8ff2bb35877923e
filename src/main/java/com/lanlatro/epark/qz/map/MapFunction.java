package com.lanlatro.epark.qz.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

/** The map itself: traffic layer, zoom and the AMap the screens add markers to. */
public class MapFunction {
    private final AMap aMap;

    public MapFunction(AMap aMap) {
        this.aMap = aMap;
    }

    public void setTrafficEnabled(boolean enabled) {
        aMap.setTrafficEnabled(enabled);
    }

    public void setZooTo(int zoom) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public AMap getAMapManage() {
        return aMap;
    }
}

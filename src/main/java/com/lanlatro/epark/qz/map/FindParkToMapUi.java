package com.lanlatro.epark.qz.map;

import com.amap.api.maps.MapView;

// SKELETON (map only): the parks issue completes it.
public class FindParkToMapUi {
    public final MapFunction mapFunction;

    public FindParkToMapUi(MapView mapView, FilterListener listener) {
        mapFunction = new MapFunction(mapView.getMap());
    }

    public void setOnMapTouchListener(boolean touched) {
    }

    public interface FilterListener {
        void onFilterClick(int position);
    }
}

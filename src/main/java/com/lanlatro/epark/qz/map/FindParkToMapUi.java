package com.lanlatro.epark.qz.map;

// SKELETON: replaced by the parks issue.
public class FindParkToMapUi {
    public MapFunction mapFunction;

    public void setOnMapTouchListener(boolean touched) {
    }

    public interface FilterListener {
        void onFilterClick(int position);
    }
}

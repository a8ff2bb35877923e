package com.lanlatro.epark.qz.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.lanlatro.epark.qz.R;

/** The nearby map and the filter bar above it (全部 / 路内 / 路外: the position goes to the FilterListener). */
public class FindParkToMapUi {
    public final MapFunction mapFunction;

    public FindParkToMapUi(View root, final FilterListener listener) {
        mapFunction = new MapFunction(((MapView) root.findViewById(R.id.mapView)).getMap());
        final ViewGroup bar = root.findViewById(R.id.filterBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            final int position = i;
            bar.getChildAt(i).setOnClickListener(v -> {
                for (int j = 0; j < bar.getChildCount(); j++) {
                    ((TextView) bar.getChildAt(j)).setTextColor(v.getResources().getColor(j == position ? R.color.color_007ac8 : R.color.color_555555));
                }
                listener.onFilterClick(position);
            });
        }
    }

    // A touch has hidden the park panel; the map keeps no touch state of its own.
    public void setOnMapTouchListener(boolean touched) {
    }

    public interface FilterListener {
        void onFilterClick(int position);
    }
}

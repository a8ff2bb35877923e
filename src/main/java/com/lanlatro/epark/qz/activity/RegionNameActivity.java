/*
 * Lets the user pick a region from the string array R.array.regions. Each entry is split on
 * spaces: the second token is listed, and a tap posts both the first and second tokens as a
 * RegionNameModel and closes the screen.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.model.RegionNameModel;

import foundation.base.activity.BaseActivity;
import foundation.notification.NotificationCenter;

/** The regions of R.array.regions ("code name"); a tap posts "user_regionname" with a RegionNameModel. */
public class RegionNameActivity extends BaseActivity {
    private ListView lvRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // lvRegion is used only after super.onCreate, which must already have built the content
        // view through onCreateContentView.
        super.onCreate(savedInstanceState);
        setTitle("地区");
        showBack();
        String[] regions = getResources().getStringArray(R.array.regions);
        String[] names = new String[regions.length];
        for (int i = 0; i < regions.length; i++) {
            // Each entry must contain at least one space, or index 1 does not exist. With more
            // than one space, only the second token is shown.
            names[i] = regions[i].split(" ")[1];
        }
        lvRegion.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvRegion.setOnItemClickListener((parent, view, position, id) -> {
            // The entry is split again at tap time. This works because names and regions share the
            // same indices.
            String[] region = regions[position].split(" ");
            // Listeners of "user_regionname" receive the code and the name, and the screen then
            // finishes so the user returns to them.
            NotificationCenter.defaultCenter.postNotification("user_regionname", new RegionNameModel(region[0], region[1]));
            finish();
        });
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_region_name);
        lvRegion = view.findViewById(R.id.lvRegion);
        return view;
    }
}

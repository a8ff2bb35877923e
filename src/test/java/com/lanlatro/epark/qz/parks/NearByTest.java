/*
 * Exercises the nearby map tab with a located fix and the protocol accepted, but with no login.
 * The test waits for the park markers, narrows them with the second filter button and opens a
 * park's panel from its marker. It checks the intents the panel's buttons start, hides the panel
 * with a touch on the map, then follows the search and list entries. marker is shared with
 * ParkInfoTest to find a marker view by park name.
 */
package com.lanlatro.epark.qz.parks;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.FindParkByScriptActivity;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.activity.ParkInfoActivity;
import com.lanlatro.epark.qz.activity.ParkListActivity;
import com.lanlatro.epark.qz.model.ParkModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearByTest {
    @Before
    public void setUp() {
        Steps.backend();
        Steps.acceptProtocol();
        Steps.locate();
    }

    static View marker(MainActivity main, String name) {
        // Each marker view carries its Marker as tag, and the Marker's object is read as a
        // ParkModel. The first view whose park name equals name wins; null comes back when none
        // matches.
        for (View v : Ui.markers(main)) if (((ParkModel) ((Marker) v.getTag()).getObject()).getName().equals(name)) return v;
        return null;
    }

    /** Parks around the fix as markers; the filter; a marker fills the panel; 导航; a touch hides it; search and list. */
    @Test
    public void nearbyMap() {
        MainActivity main = Ui.main(R.id.tab_nearby);
        Steps.until(() -> Ui.markers(main).size() == 10);
        ((ViewGroup) main.findViewById(R.id.filterBar)).getChildAt(1).performClick();
        // Ten markers are shown before filtering and four after the second child of the filter bar
        // is tapped.
        Steps.until(() -> Ui.markers(main).size() == 4);
        marker(main, "田安路路内停车").performClick();
        View panel = main.findViewById(R.id.rlNavigationContainer);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("丰泽区田安南路", ((TextView) main.findViewById(R.id.mParkAddress)).getText().toString());
        assertEquals("距我1.0km", ((TextView) main.findViewById(R.id.txtDistance)).getText().toString());
        assertEquals("总车位:30个 剩余车位:6个", ((TextView) main.findViewById(R.id.mParkSeatInfo)).getText().toString());
        main.findViewById(R.id.mNavationBtn).performClick();
        // The geo URI starts with the fix, 24.874,118.675, and its q part holds the tapped park's
        // coordinates.
        assertEquals("geo:24.874,118.675?q=24.8812,118.6684", Ui.next(main).getDataString());
        panel.performClick();
        // Ui.next consumes the started intent, so each read sees only the activity started by the
        // click just before it.
        Intent info = Ui.next(main);
        assertEquals(ParkInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("2", ((ParkModel) info.getSerializableExtra("ParkModel")).getId());
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 300) on the map view, with down and event time both set to
        // now, is enough to hide the panel.
        main.findViewById(R.id.mapView).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        assertEquals(View.GONE, panel.getVisibility());
        main.findViewById(R.id.textSearch).performClick();
        assertEquals(FindParkByScriptActivity.class.getName(), Ui.next(main).getComponent().getClassName());
        main.findViewById(R.id.imgMapList).performClick();
        assertEquals(ParkListActivity.class.getName(), Ui.next(main).getComponent().getClassName());
    }
}

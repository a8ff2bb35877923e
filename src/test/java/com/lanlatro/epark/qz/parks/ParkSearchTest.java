/*
 * Covers the park search reached from the nearby tab. A keyword search runs, and a tap on a match
 * writes a search_history row and returns to MainActivity, whose map camera follows the park. The
 * second test runs with location permissions denied and rewrites one field of the region search
 * reply through BackendServer.routes, restoring the real handler in finally. Both tests read the
 * stored row straight from the app's SQLite database.
 */
package com.lanlatro.epark.qz.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.BackendServer;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.FindParkByScriptActivity;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.db.DatabaseImpl;
import java.util.Map;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkSearchTest {
    @Before
    public void setUp() {
        Steps.backend();
        Steps.login("13800000001");
        Steps.locate();
    }

    /** A keyword lists the matches; a tap stores the place and brings the nearby tab back centred on the park. */
    @Test
    public void searchAndLocate() {
        MainActivity main = Ui.main(R.id.tab_home);
        // Starting on home and switching to nearby puts the search entry on screen.
        main.findViewById(R.id.tab_nearby).performClick();
        main.findViewById(R.id.textSearch).performClick();
        FindParkByScriptActivity search = Robolectric.buildActivity(FindParkByScriptActivity.class, Ui.next(main)).setup().get();
        EditText et = search.findViewById(R.id.etSearch);
        et.setText("没有这个");
        // The no-match keyword goes through the keyboard's search action; the second search below
        // uses the tvSearch button instead.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Steps.until(() -> "未搜索到相关停车场".equals(ShadowToast.getTextOfLatestToast()));
        et.setText("VIP");
        search.findViewById(R.id.tvSearch).performClick();
        Steps.until(() -> Ui.rows(search) == 2);
        // Main is switched back to home before the match is tapped. The later isShown check
        // therefore shows that the tap itself brought the nearby map back.
        main.findViewById(R.id.tab_home).performClick();
        Ui.text(search, "泉秀花园VIP停车场").performClick();
        assertEquals(MainActivity.class.getName(), Ui.next(search).getComponent().getClassName());
        try (Cursor c = DatabaseImpl.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT user_id, latitude, longitude FROM search_history WHERE area = ?", new String[]{"泉秀花园VIP停车场"})) {
            assertTrue(c.moveToFirst());
            assertEquals("10001", c.getString(0));
            // The row stores the latitude as the integer 24866500, which is the camera latitude
            // 24.8665 checked below times one million. user_id holds 10001, the custId that this
            // login sends with card payments.
            assertEquals(24866500, c.getLong(1));
        }
        assertTrue(main.findViewById(R.id.mapView).isShown());
        Steps.until(() -> Ui.markers(main).size() == 10);
        LatLng centre = ((MapView) main.findViewById(R.id.mapView)).getMap().getCameraPosition().target;
        // The camera centre is compared within 1e-6 degrees, after the ten markers of the nearby
        // tab have loaded.
        assertEquals(24.8665, centre.latitude, 1e-6);
        assertEquals(118.6843, centre.longitude, 1e-6);
    }

    /** With no fix yet, a tap on a match whose longitude came back empty still stores it (longitude 0) and opens the map. */
    @Test
    public void tapWithoutFixOrLongitude() {
        // Permissions are denied before Ui.main builds the activity, so the screen starts without
        // location permission even though setUp ran Steps.locate.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        String route = "fly-park/app/queryParksByRegion";
        Function<Map<String, String>, String> real = BackendServer.routes.get(route);
        // The real handler's reply is kept, and only this park's lng string, 118684300, is
        // blanked. The match therefore arrives with an empty longitude.
        BackendServer.routes.put(route, p -> real.apply(p).replace("\"lng\":\"118684300\"", "\"lng\":\"\""));
        try {
            MainActivity main = Ui.main(R.id.tab_nearby);
            main.findViewById(R.id.textSearch).performClick();
            FindParkByScriptActivity search = Robolectric.buildActivity(FindParkByScriptActivity.class, Ui.next(main)).setup().get();
            EditText et = search.findViewById(R.id.etSearch);
            et.setText("VIP");
            search.findViewById(R.id.tvSearch).performClick();
            Steps.until(() -> Ui.rows(search) == 2);
            Ui.text(search, "泉秀花园VIP停车场").performClick();
            assertEquals(MainActivity.class.getName(), Ui.next(search).getComponent().getClassName());
        } finally {
            // The real route is put back even if a step above fails.
            BackendServer.routes.put(route, real);
        }
        try (Cursor c = DatabaseImpl.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT latitude, longitude FROM search_history WHERE area = ?", new String[]{"泉秀花园VIP停车场"})) {
            assertTrue(c.moveToFirst());
            // Joining both columns into one string makes a failure show both values. The blank
            // longitude is stored as 0 while the latitude is kept.
            assertEquals("24866500 0", c.getLong(0) + " " + c.getLong(1));
        }
    }
}

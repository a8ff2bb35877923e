/*
 * Reaches the park screen the way a user does from the nearby map. It waits for the ten markers,
 * taps one park's marker, taps its panel and builds ParkInfoActivity from the started intent. The
 * checks cover the name, address, seat line, distance and the navigation intent.
 */
package com.lanlatro.epark.qz.parks;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.activity.ParkInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkInfoTest {
    @Before
    public void setUp() {
        Steps.backend();
        Steps.acceptProtocol();
        Steps.locate();
    }

    /** The park of the nearby panel: name, address, seats, distance and 导航. */
    @Test
    public void parkOfThePanel() {
        MainActivity main = Ui.main(R.id.tab_nearby);
        Steps.until(() -> Ui.markers(main).size() == 10);
        NearByTest.marker(main, "开元寺旅游停车场").performClick();
        main.findViewById(R.id.rlNavigationContainer).performClick();
        ParkInfoActivity info = Robolectric.buildActivity(ParkInfoActivity.class, Ui.next(main)).setup().get();
        assertEquals("开元寺旅游停车场", ((TextView) info.findViewById(R.id.txtName)).getText().toString());
        assertEquals("鲤城区西街", ((TextView) info.findViewById(R.id.txtAddress)).getText().toString());
        assertEquals("总车位:150个 剩余车位:20个", ((TextView) info.findViewById(R.id.txtParkSeat)).getText().toString());
        assertEquals("距我3.8km", ((TextView) info.findViewById(R.id.txtDistance)).getText().toString());
        info.findViewById(R.id.mNavationBtn).performClick();
        // As on the map panel, the geo URI begins with the fix 24.874,118.675 and its q part holds
        // this park's coordinates.
        assertEquals("geo:24.874,118.675?q=24.9056,118.6901", Ui.next(info).getDataString());
    }
}

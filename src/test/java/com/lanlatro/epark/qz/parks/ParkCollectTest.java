/*
 * Logged in and located, opens 我的收藏 from the 我的 tab and waits for the three collected parks. It
 * taps one and builds the park screen from the intent that tap started, then checks the name,
 * address and seat line.
 */
package com.lanlatro.epark.qz.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.activity.ParkCollectActivity;
import com.lanlatro.epark.qz.activity.ParkInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkCollectTest {
    @Before
    public void setUp() {
        Steps.backend();
        Steps.login("13800000001");
        Steps.locate();
    }

    /** 我的收藏 lists the user's collected parks; a tap shows the collected park. */
    @Test
    public void collectedParks() {
        MainActivity main = Ui.main(R.id.tab_mine);
        main.findViewById(R.id.rl_wdsc).performClick();
        ParkCollectActivity collects = Steps.open(ParkCollectActivity.class, Ui.next(main));
        // The list must reach three rows before a row is looked up by text.
        Steps.until(() -> Ui.rows(collects) == 3);
        Ui.text(collects, "东海湾商业中心停车场").performClick();
        Intent i = Ui.next(collects);
        // The intent carries no ParkModel extra, yet the info screen built from it is still
        // expected to show the park's details.
        assertNull(i.getSerializableExtra("ParkModel"));
        ParkInfoActivity info = Robolectric.buildActivity(ParkInfoActivity.class, i).setup().get();
        assertEquals("东海湾商业中心停车场", ((TextView) info.findViewById(R.id.txtName)).getText().toString());
        assertEquals("丰泽区东海大街", ((TextView) info.findViewById(R.id.txtAddress)).getText().toString());
        assertEquals("总车位:300个 剩余车位:48个", ((TextView) info.findViewById(R.id.txtParkSeat)).getText().toString());
    }
}

/*
 * Follows the 畅停卡 entry on the home tab, logged in and located. A name search runs on the VIP park
 * list, and a row tap opens the buy screen for that park. The buy screen is then checked for its
 * refusals when the plate or the park is missing.
 */
package com.lanlatro.epark.qz.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.BuyVipActivity;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.activity.VipParkActivity;
import com.lanlatro.epark.qz.model.ParkModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipParkTest {
    @Before
    public void setUp() {
        Steps.backend();
        Steps.login("13800000001");
        Steps.locate();
    }

    /** 畅停卡: a name search lists the VIP parks with distance; a tap buys for that park, 车位购买 for none. */
    @Test
    public void searchAndBuy() {
        MainActivity main = Ui.main(R.id.tab_home);
        Ui.text(main, "畅停卡").performClick();
        VipParkActivity vip = Robolectric.buildActivity(VipParkActivity.class, Ui.next(main)).setup().get();
        EditText et = vip.findViewById(R.id.etSearch);
        et.setText("泉秀");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Steps.until(() -> Ui.rows(vip) == 1);
        // With only one row, findViewById on the activity finds that row's distance.
        assertEquals("距我1.3km", ((TextView) vip.findViewById(R.id.tvParkDistance)).getText().toString());
        Ui.list(vip).getChildAt(0).performClick();
        Intent i = Ui.next(vip);
        // The tapped row passes its park as the ParkModel extra; id "3" belongs to the park named
        // 泉秀花园VIP停车场.
        assertEquals("3", ((ParkModel) i.getSerializableExtra("ParkModel")).getId());
        BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class, i).setup().get();
        assertEquals("泉秀花园VIP停车场", ((TextView) buy.findViewById(R.id.tvParkName)).getText().toString());
        buy.findViewById(R.id.btBuy).performClick();
        // No plate has been typed, so the buy button only shows a toast.
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());

        vip.findViewById(R.id.tvParkBuy).performClick();
        i = Ui.next(vip);
        // The tvParkBuy entry opens the same buy screen with no park at all.
        assertNull(i.getSerializableExtra("ParkModel"));
        buy = Robolectric.buildActivity(BuyVipActivity.class, i).setup().get();
        buy.findViewById(R.id.btBuy).performClick();
        assertEquals("请先选择停车场", ShadowToast.getTextOfLatestToast());
    }
}

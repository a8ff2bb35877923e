/*
 * Drives the member-card screens from the 我的 tab through the renew dialog into the buy and renew
 * screens, logged in with a located fix. cardDialog is the shared path: it opens the card list,
 * taps 续费 on one or more cards, presses the last dialog's button and returns the intent the list
 * started. The paid case swaps the payment route in BackendServer.routes for a handler that
 * records the request and answers paid, and puts the original back in finally. The unpaid case
 * leaves the route as the backend serves it.
 */
package com.lanlatro.epark.qz.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.BuyCardActivity;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.activity.MyMemberCarActivity;
import com.lanlatro.epark.qz.activity.RenewCardActivity;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
    /**
     * Route key in BackendServer.routes whose handler receives the card payment's parameters.
     */
    private static final String PAY = "mpay_app/api/app/vipAppPayNew";

    @Before
    public void setUp() {
        Steps.backend();
        Steps.login("13800000001");
        Steps.locate();
    }

    /** 我的畅停卡 as the user opens it, then 续费 on the card of each park: back closes each dialog but the last, whose button is pressed. */
    static Intent cardDialog(String... parkNames) {
        MainActivity main = Ui.main(R.id.tab_mine);
        main.findViewById(R.id.tv_vip).performClick();
        MyMemberCarActivity cards = Robolectric.buildActivity(MyMemberCarActivity.class, Ui.next(main)).setup().get();
        // The list must show four cards before any row is looked up by its text.
        Steps.until(() -> Ui.rows(cards) == 4);
        // A name whose 使用范围: text matches no card makes Ui.text return null, and the getParent
        // call then throws.
        for (int i = 0; i < parkNames.length; i++) {
            // From the second name on, the dialog opened by the previous tap is cancelled as a
            // back press would, so only the last dialog survives.
            if (i > 0) ShadowDialog.getLatestDialog().cancel();
            // Idling the main looper runs the work posted by the cancel before the next card is
            // tapped.
            shadowOf(Looper.getMainLooper()).idle();
            ((View) Ui.text(cards, "使用范围:" + parkNames[i]).getParent()).findViewById(R.id.car_renew).performClick();
        }
        // The tests expect btn_neg of the surviving dialog to start the buy or renew screen. That
        // intent is then read from the card list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        return Ui.next(cards);
    }

    /** An expired card is bought again; a paid answer opens 我的畅停卡 with key "2". */
    @Test
    public void buyExpiredCardPaid() {
        BuyCardActivity buy = Robolectric.buildActivity(BuyCardActivity.class, cardDialog("东海湾商业中心停车场")).setup().get();
        assertEquals("闽C12345", ((EditText) buy.findViewById(R.id.etCarNo)).getText().toString());
        // getCheckedRadioButtonId returns a view id, so this expects the button with id 2 to be
        // preselected.
        assertEquals(2, ((RadioGroup) buy.findViewById(R.id.rgCards)).getCheckedRadioButtonId());
        Map<String, String> sent = new HashMap<>();
        // Keeps the backend's own handler so it can be put back after the swap.
        Function<Map<String, String>, String> unpaid = BackendServer.routes.get(PAY);
        BackendServer.routes.put(PAY, p -> {
            sent.putAll(p);
            return "{\"code\":200,\"data\":{\"paid\":true}}";
        });
        try {
            buy.findViewById(R.id.btBuy).performClick();
            Steps.until(buy::isFinishing);
        } finally {
            // The original handler is restored even when the wait fails, so the recording handler
            // does not outlive this test.
            BackendServer.routes.put(PAY, unpaid);
        }
        Intent i = Ui.next(buy);
        assertEquals(MyMemberCarActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("key"));
        // The token changes with the session, so it is dropped before the comparison. A TreeMap
        // sorts the keys, which fixes the order amt, carNo, cardType, custId, parkId in the
        // expected string.
        sent.remove("ACCESS_TOKEN");
        assertEquals("{amt=420, carNo=闽C12345, cardType=2, custId=10001, parkId=5}", new TreeMap<>(sent).toString());
    }

    /** A renew dialog closed with back gives way to the card tapped next. */
    @Test
    public void closedDialogFollowsNextCard() {
        // With two names, the first park's dialog is cancelled and the button is pressed on the
        // second, so the renew screen must show the second park.
        RenewCardActivity renew = Robolectric.buildActivity(RenewCardActivity.class,
                cardDialog("泉秀花园VIP停车场", "体育中心停车场")).setup().get();
        assertEquals("体育中心停车场", ((TextView) renew.findViewById(R.id.tvParkName)).getText().toString());
    }

    /** A card in use is renewed; the billing service answers unpaid and the screen says so. */
    @Test
    public void renewUnpaid() {
        RenewCardActivity renew = Robolectric.buildActivity(RenewCardActivity.class, cardDialog("泉秀花园VIP停车场")).setup().get();
        assertEquals("泉秀花园VIP停车场", ((TextView) renew.findViewById(R.id.tvParkName)).getText().toString());
        Button b = renew.findViewById(R.id.btBuy);
        assertEquals("续费", b.getText().toString());
        b.performClick();
        Steps.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer starts no further screen; only the toast reports it.
        assertNull(Ui.next(renew));
    }
}

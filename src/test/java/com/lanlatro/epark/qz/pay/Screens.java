package com.lanlatro.epark.qz.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.activity.ParkingDetailActivity;
import com.lanlatro.epark.qz.activity.ParkingFeeActivity;
import com.lanlatro.epark.qz.activity.ParkingPayActivity;
import com.lanlatro.epark.qz.model.AssetsModel;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import java.util.List;
import org.robolectric.Robolectric;

/** The user's way to the payment screens, shared by the pay tests. */
final class Screens {
    private Screens() {
    }

    /** Logs in, opens the app's main screen and taps the home entry 停车缴费. */
    static ParkingPayActivity parkingPay(String phone) {
        Steps.login(phone);
        Steps.locate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View rv = main.findViewById(R.id.recyclerview);
        layout(rv);
        text(rv, "停车缴费").performClick();
        return next(main, ParkingPayActivity.class);
    }

    /** From the hub to the bill of the car found by its plate on the first tab. */
    static ParkingDetailActivity detail(String phone, String plate) {
        ParkingPayActivity hub = parkingPay(phone);
        hub.findViewById(R.id.parking_pay_container).performClick();
        ParkingFeeActivity fee = next(hub, ParkingFeeActivity.class);
        query(fee.findViewById(R.id.viewPager), plate);
        Steps.until(() -> shadowOf(fee).peekNextStartedActivity() != null);
        ParkingDetailActivity detail = next(fee, ParkingDetailActivity.class);
        Steps.until(() -> !text(detail, R.id.tvCarFee).isEmpty());
        return detail;
    }

    /** Types into the query field under root and taps 查询. */
    static void query(View root, String no) {
        ((TextView) root.findViewById(R.id.etNo)).setText(no);
        root.findViewById(R.id.btQuery).performClick();
    }

    /** The activity `from` started last, checked to be cls, and set up from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Steps.open(cls, shadowOf(from).getNextStartedActivity());
    }

    static void layout(View v) {
        Steps.layout(v, 800);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first visible TextView under root showing exactly s, or null. */
    static TextView text(View root, String s) {
        return Steps.text(root, s);
    }

    /** How many ImageViews are under root. */
    static int images(View root) {
        int n = root instanceof ImageView ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) n += images(((ViewGroup) root).getChildAt(i));
        return n;
    }

    /** The user's balance as the backend keeps it. */
    @SuppressWarnings("unchecked")
    static String balance(String custId) {
        Object[] got = new Object[1];
        UserTransactionFunction.accessCustomerAssets(null, "", custId, (ok, obj, msg) -> got[0] = obj);
        Steps.until(() -> got[0] != null);
        return ((List<AssetsModel>) got[0]).get(0).getFundbal();
    }
}

/*
 * Drives the parking-record screens: the unpaid records reached from the payment hub, and the
 * record history reached from the 我的 tab. rows waits on the adapter's item count, then lays the
 * list out so rows exist for text lookups. The escape test wraps the billing route so it still
 * answers as the backend does while recording recordId and amt, and restores it in finally. The
 * history test loads a later page, opens a paid record and finally logs in as a user with no
 * records.
 */
package com.lanlatro.epark.qz.pay;

import static com.lanlatro.epark.qz.pay.Screens.layout;
import static com.lanlatro.epark.qz.pay.Screens.next;
import static com.lanlatro.epark.qz.pay.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.EscapePayActivity;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.activity.ParkHistoryActivity;
import com.lanlatro.epark.qz.activity.ParkHistoryDetailActivity;
import com.lanlatro.epark.qz.activity.ParkHistoryImageActivity;
import com.lanlatro.epark.qz.activity.ParkingPayActivity;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import java.util.Map;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkHistoryTest {
    private static final String ESCAPE = "mpay_app/api/app/AlipayService/AlipayEscapeRepay";

    @Before
    public void setUp() {
        Steps.backend();
    }

    /** The list of a record screen once its first page is in, laid out. */
    private static RecyclerView rows(android.app.Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // The item count is checked instead of child views, because child views exist only after
        // the layout that follows.
        Steps.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        layout(rv);
        return rv;
    }

    @Test
    public void escapePayListsUnpaidRecordsAndBillingAnswersUnpaid() {
        ParkingPayActivity hub = Screens.parkingPay("13800000001");
        hub.findViewById(R.id.escape_pay_container).performClick();
        EscapePayActivity escape = next(hub, EscapePayActivity.class);
        RecyclerView rv = rows(escape, 2);
        assertNotNull(text(rv, "刺桐路路内停车"));
        assertNotNull(text(rv, "田安路路内停车"));
        ((View) text(rv, "刺桐路路内停车").getParent()).performClick();
        ParkHistoryDetailActivity detail = next(escape, ParkHistoryDetailActivity.class);
        String info = text(detail, R.id.tvInfo);
        // The info text is passed as the assertion message, so a failure shows the whole line. All
        // three parts must be present.
        assertTrue(info, info.contains("车牌: 闽C12345") && info.contains("时长: 1小时0分钟") && info.contains("金额: 2.00元"));
        assertEquals("未缴费", text(detail, R.id.tvTips));

        detail.findViewById(R.id.tvCarImg).performClick();
        // This unpaid record has two photos, while the bill in ParkingPayTest has one.
        assertEquals(2, Screens.images(next(detail, ParkHistoryImageActivity.class).findViewById(android.R.id.content)));

        Function<Map<String, String>, String> billing = BackendServer.routes.get(ESCAPE);
        String[] sent = new String[1];
        BackendServer.routes.put(ESCAPE, p -> {
            // The wrapper only records what is sent and then delegates to the backend's handler,
            // so its answer reaches the screen unchanged.
            sent[0] = p.get("recordId") + "/" + p.get("amt");
            return billing.apply(p);
        });
        try {
            detail.findViewById(R.id.btPay).performClick();
            Steps.until(() -> text(detail, R.id.tvTips).startsWith("补缴未完成"));
        } finally {
            BackendServer.routes.put(ESCAPE, billing);
        }
        // The amount sent, 2.00, is the 金额 shown in the detail above.
        assertEquals("93/2.00", sent[0]);
        // After the unpaid answer, the pay button is still visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btPay).getVisibility());
    }

    @Test
    public void historyListsTheUsersRecordsOrTheEmptyView() {
        Steps.login("13800000001");
        Steps.locate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.rl_tcjl).performClick();
        ParkHistoryActivity history = next(main, ParkHistoryActivity.class);
        RecyclerView rv = rows(history, 4);
        // The whole content view is laid out so that the refresh layout and its footer can be
        // found.
        View screen = Steps.layout(history.findViewById(android.R.id.content), 8000);
        Steps.pull(screen, false);
        assertNotNull(Steps.find(screen, ClassicsFooter.class, null));
        // The footer appears once the pull starts, and the test goes on only after it is gone.
        Steps.until(() -> Steps.find(screen, ClassicsFooter.class, null) == null);
        assertNull("an empty later page keeps the rows", text(screen, "暂无停车记录"));
        assertTrue(rv.isShown());
        // The list is laid out again before rows are looked up by text.
        layout(rv);
        ((View) text(rv, "东海湾商业中心停车场").getParent()).performClick();
        ParkHistoryDetailActivity paid = next(history, ParkHistoryDetailActivity.class);
        assertEquals("已缴费", text(paid, R.id.tvTips));
        assertEquals(View.GONE, paid.findViewById(R.id.btPay).getVisibility());

        Steps.login("13800000002");
        // After the new login, a fresh history screen built without an intent must show the empty
        // text once its first page is in.
        ParkHistoryActivity none = Robolectric.buildActivity(ParkHistoryActivity.class).setup().get();
        Steps.until(() -> text(none.findViewById(android.R.id.content), "暂无停车记录") != null);
    }
}

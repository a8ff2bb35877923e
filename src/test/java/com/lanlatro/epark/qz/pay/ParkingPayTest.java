/*
 * Covers paying for parking: the hub's three entries, finding an open record by plate or berth,
 * the bill with balance, fee and best coupon, and the pay screen. Screens.detail opens the bill
 * for a login and a plate. Screens.balance is read by user id so the tests can compare money
 * before and after a payment. Most waits use peekNextStartedActivity, which leaves the intent
 * queued, and then take it with getNextStartedActivity or Screens.next. Payment outcomes are
 * checked through toasts and through whether a next activity was started.
 */
package com.lanlatro.epark.qz.pay;

import static com.lanlatro.epark.qz.pay.Screens.detail;
import static com.lanlatro.epark.qz.pay.Screens.next;
import static com.lanlatro.epark.qz.pay.Screens.query;
import static com.lanlatro.epark.qz.pay.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.EscapePayActivity;
import com.lanlatro.epark.qz.activity.ParkHistoryImageActivity;
import com.lanlatro.epark.qz.activity.ParkingDetailActivity;
import com.lanlatro.epark.qz.activity.ParkingFeeActivity;
import com.lanlatro.epark.qz.activity.ParkingPayActivity;
import com.lanlatro.epark.qz.activity.PayActivity;
import com.lanlatro.epark.qz.activity.PayForOtherActivity;
import com.lanlatro.epark.qz.activity.PaySuccActivity;
import com.lanlatro.epark.qz.fragment.SeatnoFragment;
import com.lanlatro.epark.qz.model.BestCoupon;
import com.lanlatro.epark.qz.model.ParkingParkModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkingPayTest {
    @Before
    public void setUp() {
        Steps.backend();
    }

    @Test
    public void hubOpensItsThreeEntriesAndBackCloses() {
        ParkingPayActivity hub = Screens.parkingPay("13800000001");
        hub.findViewById(R.id.parking_pay_container).performClick();
        // Each click's intent is taken before the next click, so the queue holds one intent at a
        // time.
        next(hub, ParkingFeeActivity.class);
        hub.findViewById(R.id.parking_pay_for_other_container).performClick();
        next(hub, PayForOtherActivity.class);
        hub.findViewById(R.id.escape_pay_container).performClick();
        next(hub, EscapePayActivity.class);
        hub.findViewById(R.id.ivBack).performClick();
        // ivBack finishes the hub itself.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void feeTabsFindTheOpenRecordByPlateOrBerth() {
        ParkingPayActivity hub = Screens.parkingPay("13800000001");
        hub.findViewById(R.id.parking_pay_container).performClick();
        ParkingFeeActivity fee = next(hub, ParkingFeeActivity.class);
        View tabs = fee.findViewById(R.id.tabIndicator);
        assertNotNull(text(tabs, "车牌号"));
        assertNotNull(text(tabs, "泊位号"));

        // The plate tab is the one showing in the view pager, so the query is typed there first.
        query(fee.findViewById(R.id.viewPager), "闽C12345");
        // peek leaves the intent queued, so the following getNextStartedActivity can take it.
        Steps.until(() -> shadowOf(fee).peekNextStartedActivity() != null);
        Intent byPlate = shadowOf(fee).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), byPlate.getComponent().getClassName());
        assertEquals("SN101", ((ParkingParkModel) byPlate.getSerializableExtra("ParkingParkModel")).getSerialno());

        View seatno = null;
        for (Fragment f : fee.getSupportFragmentManager().getFragments()) {
            // The berth tab's view is found by type among the fragment manager's fragments. If
            // several were SeatnoFragment, the last one would be used.
            if (f instanceof SeatnoFragment) seatno = f.getView();
        }
        query(seatno, "A012");
        Steps.until(() -> shadowOf(fee).peekNextStartedActivity() != null);
        ParkingParkModel byBerth = (ParkingParkModel) shadowOf(fee).getNextStartedActivity().getSerializableExtra("ParkingParkModel");
        // Berth A012 leads to the same car, 闽C12345, that the plate query found.
        assertEquals("闽C12345", byBerth.getCar_id());

        // car not found
        query(seatno, "Z999");
        Steps.until(() -> "未查询到该车辆的在停记录".equals(ShadowToast.getTextOfLatestToast()));
        // A query with no match starts no screen.
        assertNull(shadowOf(fee).getNextStartedActivity());
    }

    @Test
    public void billShowsBalanceFeeAndCouponThenHandsAllToPay() {
        ParkingDetailActivity detail = detail("13800000001", "闽C12345");
        assertEquals("¥50.00", text(detail, R.id.tvCarBalance));
        // The out time and parking time fill in after the balance, so the test waits for them.
        Steps.until(() -> !text(detail, R.id.tvCarOutTime).isEmpty());
        assertTrue(text(detail, R.id.tvCarParkingTime).endsWith("分钟"));
        // the best unused coupon not above the fee: 5.00 of 3.00 / 5.00 / 10.00
        assertEquals("¥5.00", text(detail, R.id.tvCarDiscount));
        // substring(1) drops the leading ¥ from the total before MoneyUtil.moneySub takes the 5.00
        // coupon off it.
        String total = text(detail, R.id.tvCarTotalFee).substring(1), fee = text(detail, R.id.tvCarFee);
        assertEquals("¥" + MoneyUtil.moneySub(total, "5.00"), fee);

        ((TextView) detail.findViewById(R.id.tvCarBalance)).setText("");
        // The balance was blanked first, so the next wait can pass only once tvRefresh has written
        // it again.
        detail.findViewById(R.id.tvRefresh).performClick();
        Steps.until(() -> "¥50.00".equals(text(detail, R.id.tvCarBalance)));

        detail.findViewById(R.id.tvCarImg).performClick();
        ParkHistoryImageActivity photos = next(detail, ParkHistoryImageActivity.class);
        // The current record has one photo.
        assertEquals(1, Screens.images(photos.findViewById(android.R.id.content)));

        detail.findViewById(R.id.btPay).performClick();
        Steps.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Four extras hand the bill to the pay screen: the record, the chosen coupon CP302, and
        // two further models that must be non-null.
        assertEquals("SN101", ((ParkingParkModel) pay.getSerializableExtra("parkingParkModel")).getSerialno());
        assertEquals("CP302", ((BestCoupon) pay.getSerializableExtra("bestCoupon")).getCouponcode());
        assertNotNull(pay.getSerializableExtra("calcParkingModel"));
        assertNotNull(pay.getSerializableExtra("assetsModel"));
        // The bill screen closes once it has started the pay screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void payTakesTheDueFromTheBalance() {
        ParkingDetailActivity detail = detail("13800000001", "闽C12345");
        // The due amount is read with its ¥ so it can be compared with the pay screen's text.
        String due = text(detail, R.id.tvCarFee);
        detail.findViewById(R.id.btPay).performClick();
        Steps.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        PayActivity pay = next(detail, PayActivity.class);
        assertEquals("应付金额: " + due, text(pay, R.id.tvPayAmt));
        assertEquals("账户余额: ¥50.00", text(pay, R.id.tvBalance));

        pay.findViewById(R.id.btPay).performClick();
        Steps.until(pay::isFinishing);
        PaySuccActivity succ = next(pay, PaySuccActivity.class);
        assertNotNull(text(succ.findViewById(android.R.id.content), "支付成功"));
        text(succ.findViewById(android.R.id.content), "完成").performClick();
        assertTrue(succ.isFinishing());
        // The balance is read for id 10001, the custId this login sends elsewhere. It must drop
        // from 50.00 by the due amount; for example, a due of ¥6.00 would leave 44.00.
        assertEquals(MoneyUtil.moneySub("50.00", due.substring(1)), Screens.balance("10001"));
    }

    @Test
    public void nothingToPayCouponOnlyAndShortBalance() {
        // already paid at the booth: nothing to pay
        ParkingDetailActivity paid = detail("13800000001", "闽D60001");
        // rlPaidContainer shows for a record that is already settled.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rlPaidContainer).getVisibility());
        assertEquals("¥0.00", text(paid, R.id.tvCarFee));
        paid.findViewById(R.id.btPay).performClick();
        Steps.until(() -> "无需缴费!".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing to pay, no screen is started.
        assertNull(shadowOf(paid).getNextStartedActivity());

        // a 1.50 fee, the smallest coupon (3.00) covers it: the coupon-only dialog pays
        ParkingDetailActivity covered = detail("13800000001", "闽D52013");
        assertEquals("¥0.00", text(covered, R.id.tvCarFee));
        covered.findViewById(R.id.btPay).performClick();
        Steps.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok) != null);
        // On the coupon-only path, a dialog asks for confirmation instead of opening the pay
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        Steps.until(covered::isFinishing);
        // The success screen is expected to carry TAG "2" here. The balance is untouched because
        // the coupon alone settled the fee.
        assertEquals("2", next(covered, PaySuccActivity.class).getIntent().getStringExtra("TAG"));
        assertEquals("50.00", Screens.balance("10001"));

        // balance 0.00: the backend refuses and its message shows
        ParkingDetailActivity poor = detail("13800000002", "闽C12345");
        assertEquals("¥0.00", text(poor, R.id.tvCarBalance));
        poor.findViewById(R.id.btPay).performClick();
        // A zero balance does not stop the bill from opening the pay screen; the refusal comes
        // only from the backend's reply.
        Steps.until(() -> shadowOf(poor).peekNextStartedActivity() != null);
        PayActivity pay = next(poor, PayActivity.class);
        pay.findViewById(R.id.btPay).performClick();
        Steps.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The refused payment leaves the balance of id 10002 at 0.00.
        assertEquals("0.00", Screens.balance("10002"));
    }

    @Test
    public void payForOtherFindsAnotherCarsRecord() {
        ParkingPayActivity hub = Screens.parkingPay("13800000001");
        hub.findViewById(R.id.parking_pay_for_other_container).performClick();
        PayForOtherActivity other = next(hub, PayForOtherActivity.class);
        // The query is typed into content_layout, the screen's own form, not into a pager.
        query(other.findViewById(R.id.content_layout), "闽D52013");
        Steps.until(() -> shadowOf(other).peekNextStartedActivity() != null);
        ParkingDetailActivity detail = next(other, ParkingDetailActivity.class);
        // 闽D52013 is the car whose fee the coupon covered above. The user logged in as 13800000001
        // still reaches its record by plate.
        assertEquals("闽D52013", text(detail, R.id.tvCarno));
        assertEquals("温陵路路内泊位", text(detail, R.id.tvParkName));
    }
}

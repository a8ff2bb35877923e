/*
 * Drives the wallet screens under Robolectric against the backend that Steps.backend starts before
 * each test. Each test logs in an account, reaches a screen by tapping its entry and taking the
 * started intent from W.tap, then builds that screen from the intent with Steps.open. Replies
 * arrive asynchronously, so values that depend on them are awaited with Steps.until before being
 * asserted. W.routed rewrites one route's reply for the length of a block and restores it
 * afterwards, which lets a test add or change records. Account 13800000001 has data; 13800000002
 * has no visitor records.
 */
package com.lanlatro.epark.qz.wallet;

import static com.lanlatro.epark.qz.wallet.W.str;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.*;
import com.lanlatro.epark.qz.fragment.ElecouponFragment;
import com.lanlatro.epark.qz.model.MemberCardModel;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The wallet screens, each reached from the Mine tab (or the home entries) as the user does. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void setUp() {
        Steps.backend();
    }

    /**
     * Formats the current time shifted by whole days; for example, day(-30, "yyyy-MM-dd") is the
     * date 30 days ago. The long literal keeps days × 86400000 from overflowing int once days
     * reaches 25, and expected dates move with the clock the test runs on.
     */
    private static String day(int days, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * Reads the latest toast without waiting, so callers use it straight after a click. Toasts
     * that follow a reply are awaited with Steps.until instead.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs in the account that has data and builds cls directly, skipping the Mine-tab path for
     * screens that need no entry intent.
     */
    private static <T extends Activity> T screen(Class<T> cls) {
        Steps.login("13800000001");
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Reaches the wallet as the user does: the Mine tab, then the tv_wallet entry.
     */
    private static MyWalletActivity wallet() {
        MainActivity main = W.mine("13800000001");
        return Steps.open(MyWalletActivity.class, W.tap(main, main.findViewById(R.id.tv_wallet)));
    }

    /**
     * peekNextStartedActivity leaves the intent in place while waiting. getNextStartedActivity
     * then takes it, and the success screen is built from it, so its title shows which flow ended
     * there.
     */
    private static String succTitle(Activity from) {
        Steps.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Steps.open(SuccActivity.class, shadowOf(from).getNextStartedActivity()).getTitle().toString();
    }

    @Test
    public void walletShowsBalanceAndOpensBillsAndInvoices() {
        MyWalletActivity wallet = wallet();
        // The balance is filled in only after its reply arrives, hence the wait for ¥60.00.
        Steps.until(() -> str(wallet, R.id.tvBalance).equals("¥60.00"));
        Steps.open(MyBillActivity.class, W.tap(wallet, wallet.findViewById(R.id.tvBill)));
        Steps.open(InvoiceListActivity.class, W.tap(wallet, wallet.findViewById(R.id.tvInvoice)));
    }

    @Test
    public void billIsDisputedFromItsDetailWhichThenHidesTheButton() {
        MyWalletActivity wallet = wallet();
        MyBillActivity bills = Steps.open(MyBillActivity.class, W.tap(wallet, wallet.findViewById(R.id.tvBill)));
        // The first page holds 10 rows. W.list waits for at least 10, and the assert pins the
        // count to exactly 10.
        assertEquals(10, W.list(bills, 10).getAdapter().getItemCount());
        // Pulling up past the end loads the next page, which grows the list to 13 rows; the last
        // of them is a recharge.
        W.pull(bills, false);
        RecyclerView rv = W.list(bills, 13);
        assertEquals("充值", W.texts(rv, R.id.park_name).get(12));

        // Row 8 is a parking payment whose detail shows order P603 and a visible dispute entry.
        BillDetailActivity detail = Steps.open(BillDetailActivity.class, W.tap(bills, rv.getChildAt(8)));
        Steps.until(() -> str(detail, R.id.tab7_value).equals("P603"));
        assertEquals("停车缴费", str(detail, R.id.tab1_value));
        assertEquals("-10.00元", str(detail, R.id.money));
        View dispute = detail.findViewById(R.id.park_place_title);
        assertEquals(View.VISIBLE, dispute.getVisibility());

        BillErrorActivity error = Steps.open(BillErrorActivity.class, W.tap(detail, dispute));
        View send = error.findViewById(R.id.sendBtn);
        send.performClick();
        assertEquals("请选择错误问题", toast());
        // The problem picker opens a dialog, and choosing tv_cf_money clears the first refusal.
        // Only the missing description is then refused.
        error.findViewById(R.id.sp_bill_error).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cf_money).performClick();
        send.performClick();
        assertEquals("请填写具体错误信息", toast());
        ((EditText) error.findViewById(R.id.et_error_content)).setText("同一次停车扣了两次");
        send.performClick();
        Steps.until(error::isFinishing);
        // The detail screen, still alive under the error screen, has hidden its dispute entry once
        // the report went through.
        assertEquals(View.GONE, dispute.getVisibility());
        SuccActivity succ = Steps.open(SuccActivity.class, shadowOf(error).getNextStartedActivity());
        assertEquals("账单有误", succ.getTitle().toString());
        assertEquals("提交成功", str(succ, R.id.tvSuccess));
        succ.findViewById(R.id.btDone).performClick();
        assertTrue(succ.isFinishing());
    }

    /**
     * Builds a bare bill record with a -1.00 amount; only the id, object id and digital code vary
     * between callers.
     */
    private static JsonObject bill(String id, String objId, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("trade_obj_id", objId);
        o.addProperty("digital_code", code);
        o.addProperty("trade_amt", "-1.00");
        return o;
    }

    @Test
    public void billRowsDropNonPositiveObjectIdsAndAreLabelledByDigitalCode() {
        // Appends three records whose object ids are empty, zero and negative. The list grows from
        // 10 to 11 rows and only one -1.00 amount shows, so exactly one of the three becomes a
        // row.
        W.routed("fly-park/app/queryAccountCapitalSerial", W.data(a -> {
            a.add(bill("3", "", null));
            a.add(bill("2", "0", "01020101"));
            a.add(bill("1", "-5", "01020101"));
        }), () -> {
            RecyclerView rv = W.list(screen(MyBillActivity.class), 11);
            assertEquals(11, rv.getAdapter().getItemCount());
            // Labels, feedback states and amounts are compared row by row; an empty string is a
            // row showing no label or no feedback state.
            assertEquals(asList("", "充值", "温陵路路内泊位", "体育中心停车场", "", "丰泽广场停车场", "浦西万达地下停车场",
                    "欠费补缴", "东海湾商业中心停车场", "购买畅停卡", "购买畅停卡"), W.texts(rv, R.id.park_name));
            String done = "账单有误反馈已处理";
            assertEquals(asList("", "", "", "", done, done, "账单有误反馈处理中", done, "", "", ""),
                    W.texts(rv, R.id.bill_feedback_status));
            // Amounts carry an explicit sign and two decimals: income shows as +20.00, spending as
            // -2.00.
            assertEquals(asList("-5.00", "+20.00", "-2.00", "+12.00", "-20.00", "-3.00", "-6.00", "-4.00", "-10.00",
                    "-400.00", "-1.00"), W.texts(rv, R.id.bill_money));
        });
    }

    @Test
    public void billDetailFillsRechargeAndCardPurchaseRows() {
        MyBillActivity bills = screen(MyBillActivity.class);
        RecyclerView rv = W.list(bills, 10);
        // Row 1 is a recharge: its order number ends in 503 and the car section is hidden.
        BillDetailActivity recharge = Steps.open(BillDetailActivity.class, W.tap(bills, rv.getChildAt(1)));
        Steps.until(() -> str(recharge, R.id.tab7_value).endsWith("503"));
        assertEquals("余额充值", str(recharge, R.id.tab1_value));
        assertEquals(View.GONE, recharge.findViewById(R.id.park_car_container).getVisibility());

        // Row 9 is a card purchase: tab3 becomes an expiry date 30 days before today, and the
        // dispute entry is hidden.
        BillDetailActivity card = Steps.open(BillDetailActivity.class, W.tap(bills, rv.getChildAt(9)));
        Steps.until(() -> str(card, R.id.tab7_value).equals("C602"));
        assertEquals("有效期至", str(card, R.id.tab3_key));
        assertEquals(day(-30, "yyyy-MM-dd"), str(card, R.id.tab3_value));
        assertEquals(View.GONE, card.findViewById(R.id.park_place_title).getVisibility());
    }

    @Test
    public void invoiceIsAppliedForAnOpenOrder() {
        MyWalletActivity wallet = wallet();
        InvoiceListActivity list = Steps.open(InvoiceListActivity.class, W.tap(wallet, wallet.findViewById(R.id.tvInvoice)));
        // Six open orders are listed, and the first, P610, costs 5.00元.
        RecyclerView rv = W.list(list, 6);
        assertEquals(asList("P610", "P609", "P606", "E604", "P603", "C601"), W.texts(rv, R.id.tvOrderNumber));
        assertEquals("5.00元", W.texts(rv, R.id.tvTradeAmt).get(0));

        ApplyForInvoicingActivity apply = Steps.open(ApplyForInvoicingActivity.class, W.tap(list, rv.getChildAt(0)));
        assertEquals("P610", str(apply, R.id.tvOrderNumber));
        assertEquals("停车费", str(apply, R.id.tvInvoiceName));
        View submit = apply.findViewById(R.id.btOpenInvoice);
        // The first submit is refused with the invoice-header prompt.
        submit.performClick();
        assertEquals("请填写发票抬头!", toast());
        // Choosing a company header reveals the company block. A company name alone is then
        // refused for lack of a tax number.
        apply.findViewById(R.id.rbCompany).performClick();
        assertEquals(View.VISIBLE, apply.findViewById(R.id.llCompany).getVisibility());
        ((EditText) apply.findViewById(R.id.EtCompanyName)).setText("泉州停车科技有限公司");
        submit.performClick();
        assertEquals("请填写纳税人识别号!", toast());
        // Switching to a personal header hides the company block, and the same submit then
        // succeeds and ends on the success screen.
        apply.findViewById(R.id.rbPerson).performClick();
        assertEquals(View.GONE, apply.findViewById(R.id.llCompany).getVisibility());
        submit.performClick();
        assertEquals("申请成功", succTitle(apply));
        // A freshly opened list no longer shows P610, so an order leaves the list once its invoice
        // is applied for, and five rows remain.
        assertFalse(W.texts(W.list(screen(InvoiceListActivity.class), 5), R.id.tvOrderNumber).contains("P610"));
    }

    @Test
    public void couponsAreListedByStatusAndPaged() {
        MainActivity main = W.mine("13800000001");
        MyElecouponActivity coupons = Steps.open(MyElecouponActivity.class, W.tap(main, main.findViewById(R.id.tv_elecoupons)));
        // The default tab lists three coupons, and the first expires 60 days from today.
        RecyclerView rv = W.list(coupons, 3);
        assertEquals(asList("¥10.00", "¥5.00", "¥3.00"), W.texts(rv, R.id.tvValue));
        assertEquals("停车抵扣券", W.texts(rv, R.id.tvName).get(0));
        assertEquals("有效期至" + day(60, "yyyy-MM-dd"), W.texts(rv, R.id.tvDate).get(0));

        ((ElecouponFragment) coupons.getSupportFragmentManager().findFragmentById(R.id.content_layout)).setkPageSize(2);
        // With the fragment's page size shrunk to 2, a pull-down refresh reloads only two coupons.
        // A pull-up then fetches the third, keeping the original order.
        W.pull(coupons, true);
        Steps.until(() -> W.list(coupons, 1).getAdapter().getItemCount() == 2);
        W.pull(coupons, false);
        Steps.until(() -> W.texts(W.list(coupons, 3), R.id.tvValue).equals(asList("¥10.00", "¥5.00", "¥3.00")));

        // The used tab shows one coupon and the overtime tab shows two; each tab's rows replace
        // the previous tab's rows.
        coupons.findViewById(R.id.used).performClick();
        Steps.until(() -> W.texts(W.list(coupons, 1), R.id.tvValue).equals(asList("¥5.00")));
        coupons.findViewById(R.id.overtime).performClick();
        Steps.until(() -> W.texts(W.list(coupons, 1), R.id.tvValue).equals(asList("¥2.00", "¥8.00")));
    }

    @Test
    public void cardsShowTypeAndStateAndOpenRenewRebuyDetailAndMine() {
        MainActivity main = W.mine("13800000001");
        MyMemberCarActivity cards = Steps.open(MyMemberCarActivity.class, W.tap(main, main.findViewById(R.id.tv_vip)));
        RecyclerView rv = W.list(cards, 4);
        // Four cards are checked row by row for their type names, states and plate colours.
        assertEquals(asList("年卡", "半年卡", "季卡", "月卡"), W.texts(rv, R.id.park_card_name));
        assertEquals(asList("使用中", "已暂停", "已过期", "使用中"), W.texts(rv, R.id.card_state));
        assertEquals(asList("适用车辆:黄牌车", "适用车辆:绿牌车", "适用车辆:蓝牌车", "适用车辆:蓝牌车"), W.texts(rv, R.id.park_card_type));

        // On the active month card, the dialog's btn_neg opens RenewCardActivity, carrying the
        // card as a serialized MemberCardModel.
        rv.getChildAt(3).findViewById(R.id.car_renew).performClick();
        Intent renew = W.tap(cards, ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg));
        assertEquals(RenewCardActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals("泉秀花园VIP停车场", ((MemberCardModel) renew.getSerializableExtra("MemberCardModel")).getPark_name());
        // On the expired quarter card, the same button reads rebuy and opens BuyCardActivity
        // instead.
        rv.getChildAt(2).findViewById(R.id.car_renew).performClick();
        Dialog rebuy = ShadowDialog.getLatestDialog();
        assertEquals("重新购买", ((TextView) rebuy.findViewById(R.id.btn_neg)).getText().toString());
        assertEquals(BuyCardActivity.class.getName(), W.tap(cards, rebuy.findViewById(R.id.btn_neg)).getComponent().getClassName());

        // Tapping the row opens the detail, whose single text block lists the type, park, plate
        // and an expiry 20 days ahead.
        MemberCardDetailActivity detail = Steps.open(MemberCardDetailActivity.class, W.tap(cards, rv.getChildAt(3)));
        assertNotNull(Steps.text(W.root(detail), "卡类型：月卡\n使用范围：泉秀花园VIP停车场\n车牌号：闽CA8888\n有效期至："
                + day(20, "yyyy-MM-dd")));

        // With the home tab chosen, a card screen opened with key "2" starts MainActivity on back
        // press. The existing main screen's Mine tab is then highlighted in color_007ac8 again.
        main.findViewById(R.id.tab_home).performClick();
        MyMemberCarActivity fromBuying = Robolectric.buildActivity(MyMemberCarActivity.class,
                new Intent(main, MyMemberCarActivity.class).putExtra("key", "2")).setup().get();
        fromBuying.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fromBuying).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getResources().getColor(R.color.color_007ac8), ((TextView) main.findViewById(R.id.tab_mine)).getCurrentTextColor());
    }

    @Test
    public void cardPastItsEndDateIsExpiredWhateverItsStateAndOddTypesFallBack() {
        // Gives the year card an unknown card_type 9, car_type 2 and an end date of today, and
        // moves the month card's end date to yesterday.
        W.routed("fly-park/app/getMemberList", W.data(a -> {
            JsonObject year = a.get(0).getAsJsonObject(), month = a.get(3).getAsJsonObject();
            year.addProperty("card_type", "9");
            year.addProperty("car_type", "2");
            year.addProperty("end_date", day(0, "yyyyMMdd"));
            month.addProperty("end_date", day(-1, "yyyyMMdd"));
        }), () -> {
            MyMemberCarActivity cards = screen(MyMemberCarActivity.class);
            RecyclerView rv = W.list(cards, 4);
            // Card type 9 falls back to the other-card name, and a card ending today still counts
            // as active. The month card ending yesterday shows as expired despite its stored
            // state.
            assertEquals(asList("其它卡", "半年卡", "季卡", "月卡"), W.texts(rv, R.id.park_card_name));
            assertEquals(asList("使用中", "已暂停", "已过期", "已过期"), W.texts(rv, R.id.card_state));
            assertEquals("适用车辆:蓝牌车", W.texts(rv, R.id.park_card_type).get(0));
            View month = rv.getChildAt(3);
            // The expired row takes the vip_card_overtime background, and its renew button offers
            // rebuy.
            assertEquals(R.mipmap.vip_card_overtime, shadowOf(month.findViewById(R.id.card_container).getBackground()).getCreatedFromResId());
            month.findViewById(R.id.car_renew).performClick();
            assertEquals("重新购买", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg)).getText().toString());
        });
    }

    @Test
    public void visitorsShowTimeStateAndExpiryOrTheEmptyView() {
        MainActivity main = W.mine("13800000001");
        main.findViewById(R.id.tab_home).performClick();
        // The visitor entry on the home tab exists only once its view is built, hence the wait.
        Steps.until(() -> Steps.text(W.root(main), "访客登记") != null);
        VisitorHistoryActivity visitors = Steps.open(VisitorHistoryActivity.class, W.tap(main, Steps.text(W.root(main), "访客登记")));
        RecyclerView rv = W.list(visitors, 3);
        assertEquals(asList("闽C12345", "闽CA8888", "闽C12345"), W.texts(rv, R.id.txtCarno));
        // The row states are expired, visited and submitted, and the times read yyyy-MM-dd
        // HH:mm:ss.
        assertEquals(asList("已过期", "已访", "已提交"), W.texts(rv, R.id.txtStatus));
        assertTrue(W.texts(rv, R.id.txtTime).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The expired row is dimmed with translucent black 0x44000000, while the visited row keeps
        // light grey 0xfff2f2f2.
        assertEquals(0x44000000, ((ColorDrawable) rv.getChildAt(0).getBackground()).getColor());
        assertEquals(0xfff2f2f2, ((ColorDrawable) rv.getChildAt(1).getBackground()).getColor());
        // With kPageSize set to 2 by reflection, a refresh loads two rows and load-more adds the
        // third, leaving the order as before.
        ReflectionHelpers.setField(visitors, "kPageSize", 2);
        W.pull(visitors, true);
        Steps.until(() -> W.list(visitors, 1).getAdapter().getItemCount() == 2);
        W.pull(visitors, false);
        Steps.until(() -> W.list(visitors, 1).getAdapter().getItemCount() == 3);
        assertEquals(asList("闽C12345", "闽CA8888", "闽C12345"), W.texts(W.list(visitors, 3), R.id.txtCarno));

        // The second account has no visitors, so its screen shows the empty-record text.
        Steps.login("13800000002");
        VisitorHistoryActivity none = Robolectric.buildActivity(VisitorHistoryActivity.class).setup().get();
        Steps.until(() -> Steps.text(W.root(none), "暂无记录") != null);
    }

    @Test
    public void carIsBoundAndAPlateOfAnotherAccountIsAppealed() throws Exception {
        MainActivity main = W.mine("13800000001");
        BindCarActivity bind = Steps.open(BindCarActivity.class, W.tap(main, main.findViewById(R.id.rl_wdcl)));
        LinearLayout cars = bind.findViewById(R.id.llCars);
        // The two bound cars are listed as plate plus colour.
        Steps.until(() -> cars.getChildCount() == 2);
        assertEquals("闽CA8888  蓝色", ((TextView) cars.getChildAt(0)).getText().toString());
        EditText plate = bind.findViewById(R.id.etCarNo);
        RadioGroup colors = bind.findViewById(R.id.rgColor);
        // A lower-case plate with the third colour button binds successfully. The new car shows
        // first, upper-cased and green.
        plate.setText("闽c77777");
        colors.getChildAt(2).performClick();
        bind.findViewById(R.id.btBind).performClick();
        Steps.until(() -> cars.getChildCount() == 3);
        assertEquals("绑定成功", toast());
        assertEquals("闽C77777  绿色", ((TextView) cars.getChildAt(0)).getText().toString());

        // A plate held by another account, with the second colour, brings up an appeal offer.
        // Accepting it starts AppealCarActivity with cartype "3", which the appeal screen shows as
        // yellow.
        plate.setText("闽C66666");
        colors.getChildAt(1).performClick();
        bind.findViewById(R.id.btBind).performClick();
        Steps.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && Steps.text(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "该车牌已被其他账户绑定，是否申诉？") != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        Intent toAppeal = W.tap(bind, offer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("3", toAppeal.getStringExtra("cartype"));

        AppealCarActivity appeal = Steps.open(AppealCarActivity.class, toAppeal);
        assertEquals("闽C66666", str(appeal, R.id.car_no));
        assertEquals("黄色", str(appeal, R.id.car_type));
        View commit = appeal.findViewById(R.id.commit_btn);
        // Commit is refused first for a missing name, then for a missing licence photo.
        commit.performClick();
        assertEquals("姓名不能为空！", toast());
        ((EditText) appeal.findViewById(R.id.user_name)).setText("陈先生");
        commit.performClick();
        assertEquals("请先上传行驶证！", toast());
        shadowOf(appeal.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        appeal.findViewById(R.id.upload_driving_license).performClick();
        Intent pick = W.tap(appeal, ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_album));
        // A small file in the cache dir is returned as the album result. The upload's success
        // toast follows a reply, so it is awaited before the final commit.
        File photo = new File(appeal.getCacheDir(), "licence.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(appeal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Steps.until(() -> "上传照片成功".equals(toast()));
        commit.performClick();
        assertEquals("申诉申请", succTitle(appeal));
    }

    @Test
    public void messagesAreTitledByTypeAndPagedOrShowTheEmptyViewOnFailure() {
        MainActivity main = W.mine("13800000001");
        MessageActivity messages = Steps.open(MessageActivity.class, W.tap(main, main.findViewById(R.id.rl_wdxx)));
        // The first page holds 10 messages, each titled by its type.
        RecyclerView rv = W.list(messages, 10);
        String sys = "系统消息";
        assertEquals(asList(sys, sys, sys, sys, sys, "反馈处理回复", "会员到期提醒", "余额不足", "红包消息", "购买畅停卡"),
                W.texts(rv, R.id.txtTitle));
        ImageView icon = rv.getChildAt(0).findViewById(R.id.imgType);
        // The first row's icon is appeal_delete.
        assertEquals(R.mipmap.appeal_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Loading more appends three titles at rows 10 to 12.
        W.pull(messages, false);
        assertEquals(asList("会员充值", "出场消息", "进场消息"), W.texts(W.list(messages, 13), R.id.txtTitle).subList(10, 13));

        // With the message route answering code 500, a newly built screen shows the empty-message
        // text.
        W.routed("fly-park/app/queryMessage", s -> "{\"code\":500,\"msg\":\"服务器异常\"}", () -> {
            MessageActivity failed = Robolectric.buildActivity(MessageActivity.class).setup().get();
            Steps.until(() -> Steps.text(W.root(failed), "暂无消息") != null);
        });
    }

    @Test
    public void feedbackIsSentAndUnbuiltEntriesSayTheyAreBeingBuilt() {
        MainActivity main = W.mine("13800000001");
        FeedbackActivity feedback = Steps.open(FeedbackActivity.class, W.tap(main, main.findViewById(R.id.rl_yjfk)));
        // Sending without content is refused; with content, the send ends on the success screen.
        feedback.findViewById(R.id.btSend).performClick();
        assertEquals("请输入反馈内容", toast());
        ((EditText) feedback.findViewById(R.id.etContent)).setText("希望增加更多停车场");
        feedback.findViewById(R.id.btSend).performClick();
        assertEquals("意见反馈", succTitle(feedback));

        // The parking-space sharing entry opens DevelopActivity with its own title and the
        // in-development notice.
        DevelopActivity share = Steps.open(DevelopActivity.class, W.tap(main, main.findViewById(R.id.rl_wdcw)));
        assertEquals("车位共享", share.getTitle().toString());
        assertNotNull(Steps.text(W.root(share), "该功能正在开发中，敬请期待"));
        // The booking entry passes its title in the intent's title extra; the screen itself is not
        // built.
        assertEquals("车位预约", W.tap(main, main.findViewById(R.id.rl_wdyy)).getStringExtra("title"));
    }
}

/*
 * Shows the details of one transaction passed in through the "TraceEX" intent extra. onCreate
 * picks a query: trade_obj_type "1" with an object id asks for recharge records, while any other
 * non-empty object id asks for order info. The first record returned fills the screen through
 * updateRechargeUi or updateMemberCardUI. The button bound to park_place_title opens
 * BillErrorActivity with the same trace. A "bill_succsss" notification, which BillErrorActivity
 * posts after a successful submit, swaps that button for the billOver image, so the listener is
 * added in onCreate and removed in onDestroy.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.BillModel;
import com.lanlatro.epark.qz.model.RechargeModel;
import com.lanlatro.epark.qz.model.TraceEX;
import com.lanlatro.epark.qz.tool.Utils;
import com.lanlatro.epark.qz.tool.XyTool;

import foundation.base.activity.BaseActivity;
import foundation.date.DateUtils;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.StringUtil;

import java.util.List;

public class BillDetailActivity extends BaseActivity implements NotificationListener {

    /**
     * These rows are made visible for order bills and hidden for recharge bills.
     */
    private RelativeLayout mParkCarContainer, mParkNameContainer, mParkTimeContainer,
            mCouponsContainer;
    /**
     * Shown in place of commitBtn when back_flag selects one of the two status images, or when a
     * "bill_succsss" notification arrives.
     */
    private ImageView billOver;
    private TextView tab1Value, tab2Value, tab3Value, tab4Value, tab5Value, tab6Value,
            tab7Value,tab8Value;
    private TextView tab3Key;
    private TextView billMoney;
    /**
     * Transaction from the intent; both update methods read amount, code and flags from it, and
     * onClick forwards it. When it is null, neither query runs and only a toast appears.
     */
    private TraceEX trace;
    private TextView commitBtn;

    @Override
    protected View onCreateContentView() {
        View v = inflateContentView(R.layout.activity_bill_detail);
        mParkCarContainer = v.findViewById(R.id.park_car_container);
        mParkNameContainer = v.findViewById(R.id.park_name_container);
        mParkTimeContainer = v.findViewById(R.id.park_time_container);
        mCouponsContainer = v.findViewById(R.id.coupons_container);
        billOver = v.findViewById(R.id.iv_over);
        // commitBtn is the view with id park_place_title, which is why onClick switches on that
        // id.
        commitBtn = v.findViewById(R.id.park_place_title);
        billMoney = v.findViewById(R.id.money);
        tab1Value = v.findViewById(R.id.tab1_value);
        tab8Value = v.findViewById(R.id.tab8_value);
        tab2Value = v.findViewById(R.id.tab2_value);
        tab3Key = v.findViewById(R.id.tab3_key);
        tab3Value = v.findViewById(R.id.tab3_value);
        tab4Value = v.findViewById(R.id.tab4_value);
        tab5Value = v.findViewById(R.id.tab5_value);
        tab6Value = v.findViewById(R.id.tab6_value);
        tab7Value = v.findViewById(R.id.tab7_value);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账单详情");
        showBack();
        // The key must match the one removed in onDestroy and the one BillErrorActivity posts.
        NotificationCenter.defaultCenter.addListener("bill_succsss", this);
        trace = (TraceEX) getIntent().getSerializableExtra("TraceEX");
        if (trace != null) {
            String cust_id = trace.getCust_id();
            // Example: type "1" with a non-empty id goes to the recharge query; type "2" with an
            // id goes to the order query; an empty id shows the toast whatever the type.
            if (!StringUtil.isEmpty(trace.getTrade_obj_type())
                    && trace.getTrade_obj_type().equals("1")
                    && !StringUtil.isEmpty(trace.getTrade_obj_id())) {
                UserTransactionFunction.quireRechargeRecord(mContext, TAG, cust_id, trace.getTrade_obj_id(), new RequestCallback() {
                    @Override
                    public void onResult(boolean success, Object result, String errorCode) {
                        // The reply can arrive after the activity is destroyed, and its views must
                        // not be touched then.
                        if (isDestroy) return;
                        hideLoading();
                        if (success) {
                            List<RechargeModel> datas = (List<RechargeModel>) result;
                            // Only the first record is shown; any others are ignored.
                            if (datas != null && datas.size() > 0) {
                                RechargeModel m = datas.get(0);
                                if (m != null) {
                                    updateRechargeUi(m);
                                }
                            } else {
                                showToast(result.toString());
                            }

                        } else {
                            showToast(result.toString());
                        }
                    }
                });
            } else if (!StringUtil.isEmpty(trace.getTrade_obj_id())) {
                // Unlike the recharge query, this one sends an empty customer id and relies on the
                // object id alone.
                UserTransactionFunction.queryOrderListInfoByCust(mContext, TAG, "", trace.getTrade_obj_id(), new RequestCallback() {
                    @Override
                    public void onResult(boolean success, Object result, String errorCode) {
                        if (isDestroy) return;
                        hideLoading();
                        if (success) {
                            List<BillModel> datas = (List<BillModel>) result;
                            if (datas != null && datas.size() > 0) {
                                BillModel m = datas.get(0);
                                if (m != null) {
                                    updateMemberCardUI(m);
                                }
                            } else {
                                showToast(result.toString());
                            }

                        } else {
                            showToast(result.toString());
                        }
                    }
                });
            } else {
                showToast("无法获取账单信息");
            }
        } else {
            showToast("无法获取账单信息");
        }
        commitBtn.setOnClickListener(this);
    }


    /**
     * Amount, customer name and status flags come from trace, while times, coupon and order number
     * come from m. digital_code picks the first-row label and decides whether commitBtn or the
     * billOver image shows. For "02070100" neither visibility is changed, so the layout defaults
     * stay.
     */
    private void updateMemberCardUI(BillModel m) {
        mParkCarContainer.setVisibility(View.VISIBLE);
        mParkNameContainer.setVisibility(View.VISIBLE);
        mParkTimeContainer.setVisibility(View.VISIBLE);
        mCouponsContainer.setVisibility(View.VISIBLE);
        billMoney.setText(trace.getTrade_amt() + "元");
        String digital_code = trace.getDigital_code();
        if ("02070100".equals(digital_code)) {
            tab1Value.setText("车位共享");
        } else if ("02070101".equals(digital_code)) {
            // back_flag "2" shows the over image, "3" the already_over image, and any other value
            // keeps the button.
            if ("2".equals(trace.getBack_flag())) {
                billOver.setVisibility(View.VISIBLE);
                commitBtn.setVisibility(View.GONE);
                billOver.setImageResource(R.mipmap.over);
            } else if ("3".equals(trace.getBack_flag())) {
                billOver.setVisibility(View.VISIBLE);
                commitBtn.setVisibility(View.GONE);
                billOver.setImageResource(R.mipmap.already_over);
            } else {
                billOver.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
            }
            tab1Value.setText("车位租用");
        } else {
            tab1Value.setText(XyTool.getGoodsName(trace.getDigital_code()));
            // In this fallback branch back_flag "0" also maps to already_over, unlike the
            // "02070101" branch above.
            if (!StringUtil.isEmpty(trace.getBack_flag())) {
                if (trace.getBack_flag().equals("2")) {
                    billOver.setVisibility(View.VISIBLE);
                    commitBtn.setVisibility(View.GONE);
                    billOver.setImageResource(R.mipmap.over);
                } else if (trace.getBack_flag().equals("3") || trace.getBack_flag().equals("0")) {
                    billOver.setVisibility(View.VISIBLE);
                    commitBtn.setVisibility(View.GONE);
                    billOver.setImageResource(R.mipmap.already_over);

                } else {
                    billOver.setVisibility(View.GONE);
                    commitBtn.setVisibility(View.VISIBLE);
                }
            } else {
                billOver.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
            }
            // Runs after the back_flag checks, so for these two codes the button stays hidden even
            // when back_flag would show it.
            if ("02050616".equals(trace.getDigital_code())
                    || "02050615".equals(trace.getDigital_code())) {
                commitBtn.setVisibility(View.GONE);
            }
        }
        // The name on the trace is preferred, and the order's name is the fallback.
        if (!StringUtil.isEmpty(trace.getCust_name()))
            tab2Value.setText(trace.getCust_name());
        else tab2Value.setText(m.getCust_name());
        if (!StringUtil.isEmpty(m.getUsingobj())) {
            tab8Value.setText(m.getUsingobj());
        } else {
            tab8Value.setText("");
        }
        // The label set above decides the third row. When it equals this exact text, the row shows
        // recvtime as a yyyy-MM-dd date. Otherwise it shows the time between recvtime and sendtime
        // from Utils.getDatePoor.
        if (!StringUtil.isEmpty(tab1Value.getText().toString().trim()) && tab1Value.getText().toString().trim().equals("畅停卡购买")) {
            tab3Key.setText("有效期至");
            if (!StringUtil.isEmpty(m.getRecvtime())) {
                tab3Value.setText(DateUtils.getDate1(m.getRecvtime(), "yyyy-MM-dd"));
            }
        } else {
            tab3Key.setText("停车时长");
            tab3Value.setText(Utils.getDatePoor(m.getRecvtime(), m.getSendtime()));
        }
        // The coupon amount gets a ¥ prefix, while the amounts from trace get a 元 suffix.
        tab4Value.setText("¥" + m.getEleccouponAmt());
        tab5Value.setText(trace.getTrade_amt() + "元");
        tab6Value.setText(DateUtils.getTradeDate(m.getOrdertime()));
        tab7Value.setText(m.getOrder_number());
    }

    /**
     * Hides the four order-only rows, so a recharge bill shows just the amount, label, time and
     * number.
     */
    private void updateRechargeUi(RechargeModel m) {
        mParkCarContainer.setVisibility(View.GONE);
        mParkNameContainer.setVisibility(View.GONE);
        mParkTimeContainer.setVisibility(View.GONE);
        mCouponsContainer.setVisibility(View.GONE);
        billMoney.setText(trace.getTrade_amt() + "元");
        tab1Value.setText(XyTool.getGoodsName(trace.getDigital_code()));
        tab6Value.setText(DateUtils.getTradeDate(m.getOrder_datetime()));
        // The number is the order datetime and the id joined with no separator, e.g. datetime "X"
        // and id "7" give "X7".
        tab7Value.setText(m.getOrder_datetime()+m.getId());
        tab5Value.setText(trace.getTrade_amt() + "元");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the bill-error button is handled; other clicks go no further than
            // super.onClick.
            case R.id.park_place_title:
                Bundle bundle = new Bundle();
                bundle.putSerializable("TraceEX", trace);
                readyGo(BillErrorActivity.class,bundle);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter.removeListener("bill_succsss", this);
    }

    @Override
    public boolean onNotification(Notification notification) {
        String key = notification.key;
        // The image shown is whichever one was last set; returning true marks the notification as
        // handled.
        if (key.equals("bill_succsss")) {
            billOver.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}

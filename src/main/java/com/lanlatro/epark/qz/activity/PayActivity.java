/*
 * Works out the amount owed on one parking record and pays it from the account balance. onCreate
 * reads four serializable extras (calculation, park record, optional best coupon and assets),
 * derives the coupon discount and the amount to pay, and shows them. onClick sends the payment
 * with those stored values and opens the success screen when it succeeds.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.AssetsModel;
import com.lanlatro.epark.qz.model.BestCoupon;
import com.lanlatro.epark.qz.model.CalcParkingModel;
import com.lanlatro.epark.qz.model.ParkingParkModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;

import foundation.base.activity.BaseActivity;

/**
 * 余额支付停车费
 */
public class PayActivity extends BaseActivity {
    private TextView tvPayAmt;
    private TextView tvBalance;
    private View btPay;
    private CalcParkingModel calc;
    private ParkingParkModel park;
    private BestCoupon coupon;
    /**
     * Set once in onCreate and sent unchanged by onClick, so the amount shown is the amount
     * charged.
     */
    private String payamt;
    /**
     * Stays "0.00" when no coupon was handed over, and then payamt equals the full amount owed.
     */
    private String discount = "0.00";

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_pay);
        tvPayAmt = view.findViewById(R.id.tvPayAmt);
        tvBalance = view.findViewById(R.id.tvBalance);
        btPay = view.findViewById(R.id.btPay);
        btPay.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付");
        showBack();
        calc = (CalcParkingModel) getIntent().getSerializableExtra("calcParkingModel");
        park = (ParkingParkModel) getIntent().getSerializableExtra("parkingParkModel");
        coupon = (BestCoupon) getIntent().getSerializableExtra("bestCoupon");
        AssetsModel assets = (AssetsModel) getIntent().getSerializableExtra("assetsModel");
        // 应付 = 停车费 - 已付 - 优惠券, 优惠券最多抵扣欠款, 不低于 0
        String owe = MoneyUtil.moneySub(calc.getParkamt(), calc.getPaidamt());
        if (coupon != null) {
            // For example, with parkamt 10.00 and paidamt 3.00, owe is 7.00. A coupon worth 10.00
            // gives a discount of 7.00 and payamt 0.00, while a coupon worth 5.00 gives a discount
            // of 5.00 and payamt 2.00.
            discount = MoneyUtil.moneyCompareSmall(owe, coupon.getCoupons_value()) ? owe : coupon.getCoupons_value();
        }
        payamt = MoneyUtil.moneySub(owe, discount);
        tvPayAmt.setText("应付金额: ¥" + payamt);
        tvBalance.setText("账户余额: ¥" + assets.getFundbal());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // "1" tells the server that part of this parking fee was already paid, and "0" means
        // nothing was paid yet.
        String paidFlag = MoneyUtil.moneyCompareLarge(calc.getPaidamt(), "0") ? "1" : "0";
        // The button is disabled until the reply arrives so that a second tap cannot send a second
        // payment.
        btPay.setEnabled(false);
        UserTransactionFunction.payForParkingFeeByBalance(mContext, TAG, park.getSerialno(), payamt, "0", discount, paidFlag,
                coupon == null ? "" : coupon.getCouponcode(), (isSuccess, value, errMsg) -> {
                    // When the screen has already closed, the reply is dropped and no view is
                    // touched.
                    if (isDestroy) {
                        return;
                    }
                    btPay.setEnabled(true);
                    if (isSuccess) {
                        readyGoThenKill(PaySuccActivity.class);
                    } else {
                        showToast(value.toString());
                    }
                });
    }
}

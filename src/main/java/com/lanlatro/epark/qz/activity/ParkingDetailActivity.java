/*
 * Shows the bill for one parking record passed in through the intent and leads the user to
 * payment. onResume calls getBalance, which sends two independent requests: customer assets and
 * server time. The assets callback chains into the fee calculation (getCalcParkingAmt then
 * updateParkAmt). That in turn chains into the best-coupon lookup and setCouponUI, which fills in
 * the discount and amount due. The fields calcParkingModel, assetsModel and bestCoupon are filled
 * by these callbacks and later read by the pay button. The pay button queries the fee again, then
 * ends with a "no fee" toast, a coupon-covers-all dialog, or a jump to PayActivity. Every request
 * callback returns early once isDestroy is set.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.AssetsModel;
import com.lanlatro.epark.qz.model.BestCoupon;
import com.lanlatro.epark.qz.model.CalcParkingModel;
import com.lanlatro.epark.qz.model.IsBind;
import com.lanlatro.epark.qz.model.ParkingParkModel;
import com.lanlatro.epark.qz.model.ServerCurrentTimeModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.lanlatro.epark.qz.tool.Utils;

import foundation.base.activity.BaseActivity;
import foundation.date.DateUtils;
import foundation.helper.DialogHelper;
import foundation.util.DeviceUtils;
import foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费账单
 */
public class ParkingDetailActivity extends BaseActivity {
    private TextView tvParkName;
    private TextView tvCarno;
    private TextView tvCarImg;
    private TextView tvRefresh;
    private TextView tvCarInTime;
    private TextView tvCarOutTime;
    private TextView tvCarParkingTime;
    private TextView tvCarBalance;
    private TextView tvCarTotalFee;
    private TextView tvCarDiscount;
    private TextView tvCarFee;
    private TextView tvCarPaid;
    private RelativeLayout rlPaidContainer;
    private TextView tvTips;
    private Button btPay;

    /**
     * Comes from the intent extra "ParkingParkModel". The other three models stay null until their
     * requests answer, so code reading them must allow for null.
     */
    private ParkingParkModel parkingParkModel;
    private CalcParkingModel calcParkingModel;
    private AssetsModel assetsModel;  //  当前的余额
    private BestCoupon bestCoupon;   // 最优优惠券模型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("缴费账单");
        showBack();

        // The view fields are assigned only in onCreateContentView, so that method must have run
        // before these lines.
        tvCarImg.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        btPay.setOnClickListener(this);
        parkingParkModel = (ParkingParkModel) getIntent().getSerializableExtra("ParkingParkModel");
        // calcParkingModel is still null here, so only park name, plate and entry time are filled
        // in; the paid row waits for the fee result.
        updateUI(parkingParkModel, calcParkingModel);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the balance, times and fee are reloaded. It also
        // re-enables the pay button that a tap disables.
        getBalance();
        btPay.setEnabled(true);
    }

    /**
     * 获取客户可用余额
     */
    private void getBalance() {
        // The assets and time requests run side by side and their callbacks can arrive in either
        // order. Each callback calls hideLoading on its own.
        UserTransactionFunction.accessCustomerAssets(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), new RequestCallback() {
            @Override
            public void onResult(boolean isSuccess, Object value, String errMsg) {
                // Stops the callback from touching views after the activity has been destroyed.
                if (isDestroy) {
                    return;
                }
                hideLoading();
                if (isSuccess) {
                    List<AssetsModel> list = (List<AssetsModel>) value;
                    if (list != null && list.size() > 0) {
                        updateBalanceUI(list);
                    } else {
                        showToast("获取账户资产失败!");
                    }
                } else {
                    showToast(value.toString());
                }
            }
        });
        UserTransactionFunction.getCurrentTime(mContext, TAG, new RequestCallback() {
            @Override
            public void onResult(boolean isSuccess, Object value, String errMsg) {
                if (isDestroy) {
                    return;
                }
                hideLoading();
                if (isSuccess) {
                    List<ServerCurrentTimeModel> list = (List<ServerCurrentTimeModel>) value;
                    if (list != null && list.size() > 0) {
                        ServerCurrentTimeModel serverCurrentTime = list.get(0);
                        // Server time is preferred and the local clock is used only when the first
                        // element is null. An empty list shows a toast and leaves both time fields
                        // unchanged.
                        if (serverCurrentTime != null) {
                            tvCarOutTime.setText(DateUtils.getTradeDate(serverCurrentTime.getDate_time()));
                            // Needs parkingParkModel, so the intent must carry a ParkingParkModel.
                            tvCarParkingTime.setText(Utils.getDatePoor(serverCurrentTime.getDate_time(), parkingParkModel.getIntime()));
                        } else {  // 服务器没返回信息的情况下, 使用本地时间
                            tvCarOutTime.setText(DateUtils.getTradeDate(DateUtils.getCurrentTime()));
                            tvCarParkingTime.setText(Utils.getDatePoor(DateUtils.getCurrentTime(), parkingParkModel.getIntime()));
                        }

                    } else {
                        showToast("获取服务器时间失败!");
                    }
                } else {
                    showToast(value.toString());
                }
            }
        });

    }

    /**
     * 更新余额信息
     *
     * @param list
     */
    private void updateBalanceUI(List<AssetsModel> list) {
        if (list != null) {
            // Stays "0.00" when no entry has type "1". When several entries have type "1", the
            // last one wins, both for the text and for the assetsModel field.
            String currentBalance = "0.00";
            for (AssetsModel assetsModel : list) {
                if (assetsModel.getAssets_type().equals("1")) {  // 账户余额
                    currentBalance = assetsModel.getFundbal();
                    // This is the only place assetsModel is set, and the pay button refuses to
                    // proceed until it is non-null.
                    this.assetsModel = assetsModel;
                } else if (assetsModel.getAssets_type().equals("4")) {
                }
            }
            tvCarBalance.setText("¥" + currentBalance);
            // The fee is requested only after assets arrive, so a failed or empty assets response
            // leaves the fee views unfilled.
            getCalcParkingAmt();  // 获得停车费
        }

    }

    /**
     * 获得停车费
     *
     */
    private void getCalcParkingAmt() {

        // The fee is keyed by park code, region, entry time, plate and car type, all taken from
        // the record passed in through the intent.
        UserTransactionFunction.calcParkingAmt(mContext, TAG, parkingParkModel.getPark_code(), parkingParkModel.getRegion_code(), parkingParkModel.getIntime(), parkingParkModel.getCar_id(), parkingParkModel.getCartype(), new RequestCallback() {
            @Override
            public void onResult(boolean isSuccess, Object value, String errMsg) {
                if (isDestroy) {
                    return;
                }
                hideLoading();
                if (isSuccess) {
                    List<CalcParkingModel> list = (List<CalcParkingModel>) value;
                    if (list != null && list.size() > 0) {
                        updateParkAmt(list);
                    } else {
                        showToast("计算停车费失败!");
                    }
                } else {
                    showToast(value.toString());
                }

            }
        });
    }

    /**
     * 更新停车费信息
     *
     * @param list
     */
    private void updateParkAmt(List<CalcParkingModel> list) {
        // Only the first result is used; it replaces any earlier fee result.
        calcParkingModel = list.get(0);
        // Called again now that calcParkingModel exists, so the paid row can be shown or hidden.
        updateUI(parkingParkModel, calcParkingModel);
        // Car type "3" shows zeros for total, discount and amount due, and returns before any
        // coupon lookup.
        if (calcParkingModel.getCartype().equals("3")) {  // 畅停卡
            tvTips.setText("畅停卡，无需缴费");
            tvCarTotalFee.setText("¥0.00");
            tvCarDiscount.setText("¥0.00");
            tvCarFee.setText("¥0.00");
            return;
        }
        tvTips.setText("最终缴费请以岗亭收费为准");

        // An empty parkamt is shown as ¥0.00.
        if (!StringUtil.isEmpty(calcParkingModel.getParkamt())) {
            tvCarTotalFee.setText("¥" + calcParkingModel.getParkamt());
        } else {
            tvCarTotalFee.setText("¥0.00");
        }

        // A coupon is looked up only when parkamt is larger than paidamt, meaning something is
        // still owed. Otherwise setCouponUI(null) works out the amount due without a discount.
        if (parkingParkModel != null && calcParkingModel != null && MoneyUtil.moneyCompareLarge(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt())) {
            getBestCoupon();
        } else {
            setCouponUI(null);
        }

    }

    /**
     * 获得最优券
     */
    private void getBestCoupon() {
        // The owed amount is parkamt minus paidamt, and it is sent multiplied by 100. For example,
        // 12.00 − 2.00 = 10.00 owed is sent as 1000.
        String sub = MoneyUtil.moneySub(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt());
        String amt = MoneyUtil.moneyMul(sub, "100");
        UserTransactionFunction.getBestCoupon(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), parkingParkModel.getCar_id(), amt, calcParkingModel.getPark_time(), new RequestCallback() {
            @Override
            public void onResult(boolean isSuccess, Object value, String errMsg) {
                if (isDestroy) {
                    return;
                }
                hideLoading();
                if (isSuccess) {
                    List<BestCoupon> list = (List<BestCoupon>) value;
                    if (list != null && list.size() > 0) {
                        setCouponUI(list.get(0));
                    } else {
                        setCouponUI(null);
                    }
                } else {
                    // On failure, as with an empty result, the coupon is cleared so the screen
                    // falls back to the undiscounted amount.
                    setCouponUI(null);
                    showToast(value.toString());
                }

            }
        });
    }

    /**
     * 设置优惠券信息
     *
     * @param bestCoupon
     */
    private void setCouponUI(BestCoupon bestCoupon) {
        // Kept in a field for the pay button and the discount dialog; null means no usable coupon.
        this.bestCoupon = bestCoupon;
        if (bestCoupon != null && !StringUtil.isEmpty(bestCoupon.getCouponcode())) {
            // The amount due is the owed amount minus the coupon, never below zero. With 10.00
            // owed, a 3.00 coupon gives 7.00 due, while a 15.00 coupon gives 0.00 due.
            if (MoneyUtil.moneyCompareLarge(MoneyUtil.moneySub(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt()), bestCoupon.getCoupons_value())) {
                tvCarFee.setText("¥" + MoneyUtil.moneySub(MoneyUtil.moneySub(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt()), bestCoupon.getCoupons_value()));
            } else {
                tvCarFee.setText("¥0.00");
            }
            // The discount shown is capped at the owed amount. With 10.00 owed, a 15.00 coupon
            // shows a 10.00 discount and a 3.00 coupon shows 3.00.
            if (MoneyUtil.moneyCompareSmall(MoneyUtil.moneySub(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt()), bestCoupon.getCoupons_value())) {
                tvCarDiscount.setText("¥" + MoneyUtil.moneySub(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt()));
            } else {
                tvCarDiscount.setText("¥" + bestCoupon.getCoupons_value());
            }
        } else {  // 无优惠券
            // Without a coupon, an overpayment shows 0.00 instead of a negative amount. For
            // example, parkamt 8.00 with paidamt 10.00 gives 0.00, and 12.00 with 2.00 gives
            // 10.00.
            if (MoneyUtil.moneyCompareSmall(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt())) {
                tvCarFee.setText("¥0.00");
            } else {
                tvCarFee.setText("¥" + MoneyUtil.moneySub(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt()));
            }
            tvCarDiscount.setText("¥0.00");
        }
    }

    /**
     * 更新UI信息
     *
     * @param calcParkingModel
     */
    private void updateUI(ParkingParkModel parkingParkModel, CalcParkingModel calcParkingModel) {
        // Either argument may be null, and each section is updated only when its model is present.
        // The parameters shadow the fields of the same name.
        if (parkingParkModel != null) {
            tvParkName.setText(parkingParkModel.getParkname());
            tvCarno.setText(parkingParkModel.getCar_id());
            tvCarInTime.setText(DateUtils.getDate2(parkingParkModel.getIntime(), "yyyy-MM-dd HH:mm:ss") + "入场");
        }
        if (calcParkingModel != null) {
            // The "already paid" row is visible only when paidamt is above zero.
            if (MoneyUtil.moneyCompareLarge(calcParkingModel.getPaidamt(), "0")) {
                rlPaidContainer.setVisibility(View.VISIBLE);
                tvCarPaid.setText("¥" + calcParkingModel.getPaidamt());
            } else {
                rlPaidContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View onCreateContentView() {
        // Binds every view field used by onCreate, onClick and the request callbacks.
        View view = inflateContentView(R.layout.activity_parking_detail);
        tvParkName = view.findViewById(R.id.tvParkName);
        tvCarno = view.findViewById(R.id.tvCarno);
        tvCarImg = view.findViewById(R.id.tvCarImg);
        tvRefresh = view.findViewById(R.id.tvRefresh);
        tvCarInTime = view.findViewById(R.id.tvCarInTime);
        tvCarOutTime = view.findViewById(R.id.tvCarOutTime);
        tvCarParkingTime = view.findViewById(R.id.tvCarParkingTime);
        tvCarBalance = view.findViewById(R.id.tvCarBalance);
        tvCarTotalFee = view.findViewById(R.id.tvCarTotalFee);
        tvCarDiscount = view.findViewById(R.id.tvCarDiscount);
        tvCarFee = view.findViewById(R.id.tvCarFee);
        rlPaidContainer = view.findViewById(R.id.rlPaidContainer);
        tvCarPaid = view.findViewById(R.id.tvCarPaid);
        tvTips = view.findViewById(R.id.tvTips);
        btPay = view.findViewById(R.id.btPay);
        return view;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvCarImg:
                // Only the entry photo is passed on, as a one-element list under the key "photos".
                if (StringUtil.isEmpty(parkingParkModel.getInphoto())) {
                    showToast("暂无图片查看");
                    return;
                }
                ArrayList<String> photos = new ArrayList<>();
                photos.add(parkingParkModel.getInphoto());
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("photos", photos);
                readyGo(ParkHistoryImageActivity.class, bundle);
                break;
            case R.id.tvRefresh:
                // The times are first set from the local clock. The server-time response triggered
                // by getBalance then overwrites them when it arrives.
                getBalance();
                tvCarOutTime.setText(DateUtils.getTradeDate(DateUtils.getCurrentTime()));
                tvCarParkingTime.setText(Utils.getDatePoor(DateUtils.getCurrentTime(), parkingParkModel.getIntime()));
                btPay.setEnabled(true);
                break;
            case R.id.btPay:
                // assetsModel is non-null only after a balance response with a type "1" entry, so
                // a failed load forces a refresh first.
                if (parkingParkModel == null || assetsModel == null) {  // 余额未刷新出来
                    showToast("请先刷新界面!");
                    return;
                }
                // The button stays disabled, including after "no fee" or error results, until
                // onResume or the refresh action enables it again.
                btPay.setEnabled(false);  // 防止二次点击
                //  查询停车费---》弹出支付框
                UserTransactionFunction.calcParkingAmt(mContext, TAG, parkingParkModel.getPark_code(), parkingParkModel.getRegion_code(), parkingParkModel.getIntime(), parkingParkModel
                        .getCar_id(), parkingParkModel.getCartype(), new RequestCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object value, String errMsg) {
                        if (isDestroy) {
                            return;
                        }
                        hideLoading();
                        if (isSuccess) {
                            List<CalcParkingModel> list = (List<CalcParkingModel>) value;
                            if (list != null && list.size() > 0) {
                                // The fee is fetched again at tap time, so the decision and
                                // PayActivity use the current amount rather than the one on
                                // screen.
                                calcParkingModel = list.get(0);
                                // When parkamt compares smaller than paidamt under moneyCompSmall,
                                // nothing is owed and no payment screen opens.
                                if (MoneyUtil.moneyCompSmall(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt())) {
                                    showToast("无需缴费!");
                                    return;
                                }
                                // The coupon comes from the earlier lookup and is not fetched
                                // again. The dialog opens only when a coupon exists and both
                                // moneyCompSmall checks hold, against "0" for paidamt and against
                                // the coupon value for parkamt.
                                if (bestCoupon != null && MoneyUtil.moneyCompSmall(calcParkingModel.getPaidamt(), "0") &&
                                        MoneyUtil.moneyCompSmall(calcParkingModel.getParkamt(), bestCoupon.getCoupons_value())) {  // 显示抵扣弹框
                                    showDiscountPayDialog();
                                    return;
                                }

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("calcParkingModel", calcParkingModel);
                                bundle.putSerializable("parkingParkModel", parkingParkModel);
                                bundle.putSerializable("bestCoupon", bestCoupon);
                                bundle.putSerializable("assetsModel", assetsModel);
                                // All four models go to PayActivity (bestCoupon may be null), and
                                // this screen finishes.
                                readyGoThenKill(PayActivity.class, bundle);
                            } else {
                                showToast("获取停车费用失败!");
                            }
                        } else {
                            showToast(value.toString());
                        }
                    }
                });
                break;


        }
    }

    /**
     * 优惠券全抵扣弹框
     */
    private void showDiscountPayDialog() {
        // A fresh dialog view is inflated on each call, so no listener state carries over between
        // dialogs.
        View v = inflateContentView(R.layout.dialog_pay_by_discount);
        final AlertDialog alertDialog = DialogHelper.getViewDialog(this, v);
        View v_cancle = v.findViewById(R.id.txt_cancle);
        v_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        View v_ok = v.findViewById(R.id.txt_ok);
        v_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 优惠券全抵扣
                String couponcode = bestCoupon.getCouponcode();
                // The discount is capped at the owed amount. For example, 6.00 owed with a 10.00
                // coupon sends 6.00.
                String discount = MoneyUtil.moneyCompareSmall(MoneyUtil.moneySub(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt()), bestCoupon.getCoupons_value()) ?
                        MoneyUtil.moneySub(calcParkingModel.getParkamt(), calcParkingModel.getPaidamt()) : bestCoupon.getCoupons_value();
                // paidFlag is "1" when part of the fee was already paid, and "0" otherwise.
                String paidFlag = MoneyUtil.moneyCompareLarge(calcParkingModel.getPaidamt(), "0") ? "1" : "0";

                // Pays with a balance of 0.00, so the coupon alone settles the fee.
                UserTransactionFunction.payForParkingFeeByBalance(mContext, TAG, parkingParkModel.getSerialno(), "0.00", "0", discount, paidFlag
                        , couponcode, new RequestCallback() {
                            @Override
                            public void onResult(boolean isSuccess, Object value, String errMsg) {
                                if (isDestroy) {
                                    return;
                                }
                                hideLoading();
                                if (isSuccess) {
                                    List<IsBind> list = (List<IsBind>) value;
                                    // A null list counts as failure and a non-empty list opens the
                                    // success screen with TAG "2". An empty list shows value as a
                                    // toast.
                                    if (list == null) {
                                        showToast("支付失败!");
                                    } else if (list.size() > 0) {
                                        IsBind isBind = list.get(0);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("TAG", "2");
                                        readyGoThenKill(PaySuccActivity.class, bundle);
                                    } else {
                                        showToast(value.toString());
                                    }
                                } else {
                                    showToast(value.toString());
                                }
                            }
                        });
                // The dialog closes as soon as the request is sent, without waiting for its
                // result.
                alertDialog.cancel();
            }
        });

        alertDialog.show();
        // The width is set to 80% of the screen after show().
        DialogHelper.setDialogWindowAttr(alertDialog, mContext, (int) (DeviceUtils.getScreenWidth(mContext) * 0.8));
    }
}

/*
 * Shows the parking record handed as "ParkHistoryModel": park, plate, entry and exit times,
 * duration and charge, plus a paid or unpaid tip. The car-image link collects the non-empty entry
 * and exit photo URLs for ParkHistoryImageActivity. The pay button calls PayModel.escapePay with
 * the record id and charge. The record is marked paid only when the reply says so.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.model.ParkHistoryModel;
import com.lanlatro.epark.qz.model.PayModel;
import com.lanlatro.epark.qz.tool.Utils;

import foundation.base.activity.BaseActivity;
import foundation.date.DateUtils;
import foundation.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 停车记录详情, 未缴费的可补缴
 */
public class ParkHistoryDetailActivity extends BaseActivity {
    private TextView tvInfo;
    private TextView tvTips;
    private View btPay;
    /**
     * Set once in onCreate from the intent; both click paths read it.
     */
    private ParkHistoryModel model;

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_park_history_detail);
        tvInfo = view.findViewById(R.id.tvInfo);
        tvTips = view.findViewById(R.id.tvTips);
        btPay = view.findViewById(R.id.btPay);
        btPay.setOnClickListener(this);
        view.findViewById(R.id.tvCarImg).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("停车详情");
        showBack();
        model = (ParkHistoryModel) getIntent().getSerializableExtra("ParkHistoryModel");
        tvInfo.setText(model.getParkname() + "\n车牌: " + model.getCar_id()
                + "\n入场: " + DateUtils.getTradeDate(model.getIntime())
                + "\n出场: " + DateUtils.getTradeDate(model.getOuttime())
                + "\n时长: " + Utils.getDatePoor(model.getParktime())
                + "\n金额: " + model.getChargeamt() + "元");
        // payflag "1" means paid; any other value, null included, leaves the pay button visible.
        setPaid("1".equals(model.getPayflag()));
    }

    /**
     * The tip text and the button's visibility change together, so a paid record never shows the
     * pay button.
     */
    private void setPaid(boolean paid) {
        tvTips.setText(paid ? "已缴费" : "未缴费");
        btPay.setVisibility(paid ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvCarImg) {
            ArrayList<String> photos = new ArrayList<>();
            // Entry photo first, then exit; blank URLs are skipped so the viewer never gets an
            // empty address.
            for (String url : new String[]{model.getInphoto(), model.getOutphoto()}) {
                if (!StringUtil.isEmpty(url)) {
                    photos.add(url);
                }
            }
            // The image screen is opened only when at least one URL is available.
            if (photos.isEmpty()) {
                showToast("暂无图片查看");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("photos", photos);
            readyGo(ParkHistoryImageActivity.class, bundle);
            return;
        }
        // 补缴走支付渠道, 回复 data.paid 为 true 才算已缴
        new PayModel(api -> {
            // Errors filtered by ApiHelper leave the screen as it was, with the pay button still
            // shown for another try.
            if (isDestroy || !ApiHelper.filterError(api)) {
                return;
            }
            JSONObject data = api.responseData.optJSONObject("data");
            if (data != null && data.optBoolean("paid")) {
                setPaid(true);
            } else {
                tvTips.setText("补缴未完成, 请稍后重试");
            }
        }).escapePay(AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), model.getId(), model.getChargeamt());
    }
}

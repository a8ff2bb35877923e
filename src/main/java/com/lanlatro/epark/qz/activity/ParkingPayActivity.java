/*
 * A menu screen whose three containers each open another activity: fee payment, paying for another
 * car, and escape payment. The back image finishes the screen. Clicks from all four views go
 * through the shared onClick, matched by view id.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlatro.epark.qz.R;

import foundation.base.activity.BaseActivity;

/**
 * 停车缴费
 */
public class ParkingPayActivity extends BaseActivity {
    private ImageView ivShow;
    private ImageView ivBack;
    private LinearLayout parking_pay_container;
    private LinearLayout parking_pay_for_other_container;
    private LinearLayout escape_pay_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the listener, so every tap ends up in onClick below.
        ivBack.setOnClickListener(this);
        parking_pay_container.setOnClickListener(this);
        parking_pay_for_other_container.setOnClickListener(this);
        escape_pay_container.setOnClickListener(this);
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_parking_pay);
        ivShow = view.findViewById(R.id.ivShow);
        ivBack= view.findViewById(R.id.ivBack);
        parking_pay_container=view.findViewById(R.id.parking_pay_container);
        parking_pay_for_other_container =view.findViewById(R.id.parking_pay_for_other_container);
        escape_pay_container =view.findViewById(R.id.escape_pay_container);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other id falls through the switch unhandled after the base class's onClick has run.
        switch (v.getId()) {
            case R.id.parking_pay_container:
                readyGo(ParkingFeeActivity.class);
                break;
            case R.id.parking_pay_for_other_container:
                readyGo(PayForOtherActivity.class);
                break;
            case R.id.escape_pay_container:
                readyGo(EscapePayActivity.class);
                break;
            case R.id.ivBack:
                // finish() returns to whichever screen opened this one.
                finish(); //返回按钮
                break;
        }
    }
}

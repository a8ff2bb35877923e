/*
 * Shows the user's electronic coupons under three tabs: not used, used and expired. Each tab tap
 * sets its label to color_007ac8, greys the other two with color_555555, and swaps in an
 * ElecouponFragment built with "1", "2" or "3". onCreateContentView inflates the layout and binds
 * the three labels that onCreate and onClick use.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.fragment.ElecouponFragment;

import foundation.base.activity.BaseActivity;

/**
 * 我的电子优惠券
 */
public class MyElecouponActivity extends BaseActivity{
    /**
     * Tab labels bound in onCreateContentView; they must be set before onCreate registers
     * listeners on them.
     */
    private TextView not_used,used,overtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的优惠券");
        showBack();
        // The activity is the listener for all three tabs, and onClick tells them apart by view
        // id.
        not_used.setOnClickListener(this);
        used.setOnClickListener(this);
        overtime.setOnClickListener(this);
        not_used.setTextColor(getResources().getColor(R.color.color_007ac8));
        used.setTextColor(getResources().getColor(R.color.color_555555));
        overtime.setTextColor(getResources().getColor(R.color.color_555555));;
        // The first screen is the "1" fragment, which matches not_used being highlighted above.
        replaceFragment(R.id.content_layout, ElecouponFragment.getElecouponFragment("1"));
    }

    @Override
    protected View onCreateContentView() {
        View view=inflateContentView(R.layout.activity_my_elecoupon);
        not_used= view.findViewById(R.id.not_used);
        used= view.findViewById(R.id.used);
        overtime= view.findViewById(R.id.overtime);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so any click handling in BaseActivity is kept.
        super.onClick(v);
        switch (v.getId()){
            case  R.id.not_used:
                not_used.setTextColor(getResources().getColor(R.color.color_007ac8));
                used.setTextColor(getResources().getColor(R.color.color_555555));
                overtime.setTextColor(getResources().getColor(R.color.color_555555));
                // Each tap builds a new fragment, even when that tab is already selected, so the
                // coupon list is loaded again.
                replaceFragment(R.id.content_layout,ElecouponFragment.getElecouponFragment("1"));
                break;
            case R.id.used:
                not_used.setTextColor(getResources().getColor(R.color.color_555555));
                used.setTextColor(getResources().getColor(R.color.color_007ac8));
                overtime.setTextColor(getResources().getColor(R.color.color_555555));
                replaceFragment(R.id.content_layout,ElecouponFragment.getElecouponFragment("2"));
                break;
            case R.id.overtime:
                not_used.setTextColor(getResources().getColor(R.color.color_555555));
                used.setTextColor(getResources().getColor(R.color.color_555555));
                overtime.setTextColor(getResources().getColor(R.color.color_007ac8));
                replaceFragment(R.id.content_layout,ElecouponFragment.getElecouponFragment("3"));
                break;
        }
    }
}

/*
 * Shows the parking-fee screen. A ViewPager holds two fragments, tabbed as plate number and berth
 * number, under a notice with "15分钟" in red. The view fields are bound in onCreateContentView and
 * must be set before onCreate styles the tab strip and links it to the pager.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.adapter.PayFragmentAdapter;
import com.lanlatro.epark.qz.fragment.CaridFragment;
import com.lanlatro.epark.qz.fragment.SeatnoFragment;

import foundation.base.activity.BaseActivity;
import foundation.util.DimensUtils;
import foundation.widget.tabpagerindictor.PagerSlidingTabStrip1;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车缴费
 */
public class ParkingFeeActivity extends BaseActivity {

    private ImageView ivShow;
    private PagerSlidingTabStrip1 mTabs;
    private ViewPager mPager;
    private TextView tvOvertimeTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("停车缴费");
        showBack();

        // Html.fromHtml interprets the font tag, so only "15分钟" is drawn in red.
        tvOvertimeTips.setText(Html.fromHtml("停车缴费后，请在<font color=\"#ff0000\">15分钟</font>内离开停车场，如超出时间需要再支付新生成停车费。"));
        CaridFragment caridFragment = new CaridFragment();
        SeatnoFragment seatnoFragment = new SeatnoFragment();

        List<Fragment> list = new ArrayList<>();
        list.add(caridFragment);
        list.add(seatnoFragment);

        // Titles follow list order: index 0 labels CaridFragment and index 1 labels
        // SeatnoFragment.
        String[] titles = {
                "车牌号",
                "泊位号"
        };
        PayFragmentAdapter adapter = new PayFragmentAdapter(getSupportFragmentManager(), list, titles);
        mPager.setAdapter(adapter);
        mTabs.setTextColor(getResources().getColor(R.color.color_888888), getResources().getColor(R.color.color_007ac8));
        mTabs.setIndicatorColor(getResources().getColor(R.color.color_007ac8));
        // Sizes are given in dp and converted to pixels, so the indicator stays 3dp tall and the
        // tab padding 40dp on any screen density.
        mTabs.setIndicatorHeight(DimensUtils.dip2px(mContext, 3));
        mTabs.setTabPaddingLeftRight(DimensUtils.dip2px(mContext, 40));
        // The strip must be linked after the pager has its adapter, since the tabs are built from
        // the adapter's pages.
        mTabs.setViewPager(mPager);
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_parking_fee);
        ivShow = view.findViewById(R.id.ivShow);
        mTabs = view.findViewById(R.id.tabIndicator);
        mPager = view.findViewById(R.id.viewPager);
        tvOvertimeTips = view.findViewById(R.id.tvOvertimeTips);
        return view;
    }


}

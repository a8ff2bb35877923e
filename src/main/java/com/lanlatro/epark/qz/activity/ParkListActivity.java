/*
 * Shows nearby parking as two swipeable tabs, each a ParkListFragment built from one position read
 * once when the screen opens. The tab strip is styled and then bound to the ViewPager. Because the
 * position is not read again, the lists do not follow later moves.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.adapter.PayFragmentAdapter;
import com.lanlatro.epark.qz.fragment.ParkListFragment;
import com.lanlatro.epark.qz.map.LocationFunction;

import foundation.base.activity.BaseActivity;
import foundation.util.DimensUtils;
import foundation.widget.tabpagerindictor.PagerSlidingTabStrip1;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场列表: one tab per park subtype ("1" 路内, "2" 路外), the parks within 5 km of the current location.
 */
public class ParkListActivity extends BaseActivity {
    private PagerSlidingTabStrip1 mTabs;
    private ViewPager mPager;

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_park_list);
        mTabs = view.findViewById(R.id.tabIndicator);
        mPager = view.findViewById(R.id.viewPager);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("停车场列表");
        showBack();
        // Not located yet: the centre is 0,0 and the lists stay empty.
        AMapLocation l = LocationFunction.getInstance().getLocation();
        // Each fragment receives these two numbers when it is created, so both tabs search around
        // the same point.
        double lat = l == null ? 0 : l.getLatitude(), lng = l == null ? 0 : l.getLongitude();
        List<Fragment> list = new ArrayList<>();
        // The first three arguments are passed through as strings: the radius "5000", the subtype,
        // and "0". Only the subtype differs between the two tabs.
        list.add(ParkListFragment.getParkListFragment("5000", "1", "0", lat, lng));
        list.add(ParkListFragment.getParkListFragment("5000", "2", "0", lat, lng));
        // The titles are matched to the fragments by position, so "路内" labels the subtype "1" page
        // and "路外" labels the subtype "2" page.
        mPager.setAdapter(new PayFragmentAdapter(getSupportFragmentManager(), list, new String[]{"路内", "路外"}));
        mTabs.setTextColor(getResources().getColor(R.color.color_888888), getResources().getColor(R.color.color_007ac8));
        mTabs.setIndicatorColor(getResources().getColor(R.color.color_007ac8));
        // The 3 dp indicator height is converted to pixels for this screen's density before it is
        // passed to the strip.
        mTabs.setIndicatorHeight(DimensUtils.dip2px(mContext, 3));
        // The strip is attached last, after the adapter and styling are in place.
        mTabs.setViewPager(mPager);
    }
}

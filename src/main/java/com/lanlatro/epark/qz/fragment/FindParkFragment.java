package com.lanlatro.epark.qz.fragment;

import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.map.FindParkToMapUi;

import foundation.base.fragment.BaseFragment;

// SKELETON: replaced by the parks issue.
public class FindParkFragment extends BaseFragment implements FindParkToMapUi.FilterListener {
    protected int mWhichData;
    protected RequestCallback mRequestCallback;
    protected FindParkToMapUi mapUi;
    protected View textSearch, imgMapList, rlNavigationContainer, mNavationBtn;
    protected TextView txtParkName, mParkAddress, txtDistance, mParkSeatInfo;

    protected void queryParksByRegion(double lat, double lng, String keyword, int page) {
    }

    @Override
    public void onFilterClick(int position) {
    }
}

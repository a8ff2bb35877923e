package com.lanlatro.epark.qz.fragment;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.map.FindParkToMapUi;

import foundation.base.fragment.BaseFragment;

// SKELETON (views and map only): the parks issue completes it.
public class FindParkFragment extends BaseFragment implements FindParkToMapUi.FilterListener {
    protected int mWhichData;
    protected RequestCallback mRequestCallback;
    protected FindParkToMapUi mapUi;
    protected View textSearch, imgMapList, rlNavigationContainer, mNavationBtn;
    protected TextView txtParkName, mParkAddress, txtDistance, mParkSeatInfo;

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.fragment_find_park);
        mapUi = new FindParkToMapUi((MapView) view.findViewById(R.id.mapView), this);
        textSearch = view.findViewById(R.id.textSearch);
        imgMapList = view.findViewById(R.id.imgMapList);
        rlNavigationContainer = view.findViewById(R.id.rlNavigationContainer);
        mNavationBtn = view.findViewById(R.id.mNavationBtn);
        txtParkName = view.findViewById(R.id.txtParkName);
        mParkAddress = view.findViewById(R.id.mParkAddress);
        txtDistance = view.findViewById(R.id.txtDistance);
        mParkSeatInfo = view.findViewById(R.id.mParkSeatInfo);
        return view;
    }

    protected void queryParksByRegion(double lat, double lng, String keyword, int page) {
    }

    @Override
    public void onFilterClick(int position) {
    }
}

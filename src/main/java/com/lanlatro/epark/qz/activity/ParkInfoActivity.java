/*
 * Shows the name, address and total and free spaces of the handed ParkModel, or of the
 * CollectModel when the ParkModel is absent. It also shows the distance from the last known
 * location. Navigation runs from that location to the park through AmapNavigationFunction. Both
 * steps read LocationFunction's cached location, which may still be null.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.map.AmapNavigationFunction;
import com.lanlatro.epark.qz.map.LocationFunction;
import com.lanlatro.epark.qz.model.CollectModel;
import com.lanlatro.epark.qz.model.ParkModel;
import com.lanlatro.epark.qz.tool.Utils;

import foundation.base.activity.BaseActivity;

/** 停车场详情 of the handed "ParkModel", or of the "CollectModel" when ParkModel is null. */
public class ParkInfoActivity extends BaseActivity {
    private TextView txtName, txtAddress, txtParkSeat, txtDistance;
    /**
     * Park coordinates in degrees, set once in onCreate and used as the navigation target.
     */
    private double lat, lng;

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_park_info);
        txtName = view.findViewById(R.id.txtName);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtParkSeat = view.findViewById(R.id.txtParkSeat);
        txtDistance = view.findViewById(R.id.txtDistance);
        view.findViewById(R.id.mNavationBtn).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("停车场详情");
        showBack();
        ParkModel p = (ParkModel) getIntent().getSerializableExtra("ParkModel");
        CollectModel c = (CollectModel) getIntent().getSerializableExtra("CollectModel");
        // Both models give the same six fields in the same order, so the lines below index v the
        // same way; one of the two extras must be non-null.
        String[] v = p != null ? new String[]{p.getName(), p.getAddress(), p.getCapacity_num(), p.getFree_num(), p.getLat(), p.getLng()}
                : new String[]{c.getName(), c.getAddress(), c.getCapacity_num(), c.getFree_num(), c.getLat(), c.getLng()};
        txtName.setText(v[0]);
        txtAddress.setText(v[1]);
        txtParkSeat.setText("总车位:" + v[2] + "个 剩余车位:" + v[3] + "个");
        // Coordinates come as whole numbers scaled by a million, e.g. "26080000" becomes 26.08; a
        // non-numeric string makes parseLong throw.
        lat = Long.parseLong(v[4]) / 1e6;
        lng = Long.parseLong(v[5]) / 1e6;
        AMapLocation l = LocationFunction.getInstance().getLocation();
        // Without a location fix the distance field keeps its layout text. The call passes
        // longitude before latitude for both points.
        if (l != null) txtDistance.setText("距我" + Utils.getShortDistance(l.getLongitude(), l.getLatitude(), lng, lat, 1));
    }

    @Override
    public void onClick(View v) {
        AMapLocation l = LocationFunction.getInstance().getLocation();
        // Navigation needs a start point, so it is refused until a location is known.
        if (l == null) {
            showToast("尚未定位，请稍后再试");
            return;
        }
        AmapNavigationFunction.getInstance().startNavigation(new NaviLatLng(l.getLatitude(), l.getLongitude()), new NaviLatLng(lat, lng), this);
    }
}

/*
 * Shows parks around a map centre as occupancy markers and keeps them in step with the camera. The
 * first location fix, or a "location_park" notification carrying a LatLonPoint, moves the camera
 * through centre(), which also sets located. From then on each finished camera move and each
 * filter tap calls queryParksByRegion for the camera target. Each reply in mRequestCallback
 * replaces all markers. Locating starts in onResume, and both the location and notification
 * listeners are dropped in onDestroyView.
 */
package com.lanlatro.epark.qz.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.map.FindParkToMapUi;
import com.lanlatro.epark.qz.map.FlyMarker;
import com.lanlatro.epark.qz.map.LocationFunction;
import com.lanlatro.epark.qz.model.ParkModel;

import foundation.base.fragment.BaseFragment;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;

import java.util.ArrayList;

/**
 * The nearby map: centred on the first fix (or on "location_park"), the parks around the centre as markers,
 * filtered by mWhichData (0 all, else the park subtype: 1 路内, 2 路外).
 */
public class FindParkFragment extends BaseFragment implements FindParkToMapUi.FilterListener, NotificationListener, AMapLocationListener {
    /**
     * Set only by onFilterClick to the tapped bar index; for example, 2 keeps only the parks whose
     * subtype is "2".
     */
    protected int mWhichData;
    protected FindParkToMapUi mapUi;
    protected View textSearch, imgMapList, rlNavigationContainer, mNavationBtn;
    protected TextView txtParkName, mParkAddress, txtDistance, mParkSeatInfo;
    /**
     * False until centre() runs; it gates the camera queries and limits onLocationChanged to the
     * first fix.
     */
    private boolean located;

    protected RequestCallback mRequestCallback = new RequestCallback() {
        @Override
        public void onResult(boolean isSuccess, Object data, String rspMsg) {
            // Drops a reply that arrives after isDestroy is set, before the map is touched.
            if (isDestroy) return;
            if (!isSuccess) {
                showToast(data.toString());
                return;
            }
            AMap map = mapUi.mapFunction.getAMapManage();
            // Clearing first makes each reply replace the whole marker set, so a reply with no
            // matching park leaves the map empty.
            map.clear();
            for (ParkModel park : (ArrayList<ParkModel>) data) {
                if (mWhichData != 0 && !String.valueOf(mWhichData).equals(park.getSubtype())) continue;
                FlyMarker flyMarker = new FlyMarker();
                flyMarker.setData(park.getPtype(), park.getFree_num(), park.getCapacity_num(), mContext);
                // Coordinates come back as integer text scaled by 1e6, so "24880000" becomes
                // 24.88. setObject attaches the park model to its marker.
                map.addMarker(new MarkerOptions()
                        .position(new LatLng(Long.parseLong(park.getLat()) / 1e6, Long.parseLong(park.getLng()) / 1e6))
                        .icon(flyMarker.getBitmap(false, "1".equals(park.getLogon())))).setObject(park);
            }
        }
    };

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.fragment_find_park);
        // onActivityCreated reaches the AMap through mapUi, so mapUi must be built here first.
        mapUi = new FindParkToMapUi(view, this);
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Before the first centring the camera shows no real place: no query then.
        mapUi.mapFunction.getAMapManage().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Each of these queries asks for page 0 with an empty keyword around the new
                // target.
                if (located) queryParksByRegion(position.target.latitude, position.target.longitude, "", 0);
            }
        });
        NotificationCenter.defaultCenter.addListener("location_park", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationFunction.getInstance().startLocation(getActivity(), this);
    }

    private void centre(double lat, double lng) {
        located = true;
        mapUi.mapFunction.getAMapManage().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Later fixes leave the camera alone, so panning away from the user's position is not
        // undone.
        if (!located) centre(location.getLatitude(), location.getLongitude());
    }

    /**
     * The body here is empty; because the method is protected, a subclass may override it.
     */
    protected void queryParksByRegion(double lat, double lng, String keyword, int page) {
    }

    @Override
    public void onFilterClick(int position) {
        mWhichData = position;
        // Uses the camera target rather than the last fix, so the filter applies where the map is
        // looking.
        LatLng target = mapUi.mapFunction.getAMapManage().getCameraPosition().target;
        queryParksByRegion(target.latitude, target.longitude, "", 0);
    }

    @Override
    public boolean onNotification(Notification notification) {
        if (notification.object instanceof LatLonPoint) {
            LatLonPoint p = (LatLonPoint) notification.object;
            // Unlike a location fix, this recentres the map even when located is already set.
            centre(p.getLatitude(), p.getLongitude());
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stopLocation also clears LocationFunction's listener, so no fix reaches this fragment
        // after its view is gone.
        NotificationCenter.defaultCenter.removeListener(this);
        LocationFunction.getInstance().stopLocation();
    }
}

/*
 * Shows parking lots near a point on the map and a detail panel for the marker that was tapped.
 * queryParksByRegion, called from FindParkFragment, stores the query centre and requests up to 50
 * parks through the shared mRequestCallback. Tapping a marker that carries a ParkModel highlights
 * its icon, restores the previous one and fills the panel with name, address, distance and space
 * counts. The navigation button and the panel click both read the parkModel field at click time,
 * so they act on the most recently tapped park; touching the map hides the panel.
 */
package com.lanlatro.epark.qz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.FindParkByScriptActivity;
import com.lanlatro.epark.qz.activity.ParkInfoActivity;
import com.lanlatro.epark.qz.activity.ParkListActivity;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.map.AmapNavigationFunction;
import com.lanlatro.epark.qz.map.FindParkToMapUi;
import com.lanlatro.epark.qz.map.FlyMarker;
import com.lanlatro.epark.qz.map.LocationFunction;
import com.lanlatro.epark.qz.model.ParkModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.lanlatro.epark.qz.tool.Utils;

import foundation.util.StringUtil;

/**
 * 周边找车位ui
 */
public class NearByFragment extends FindParkFragment implements FindParkToMapUi.FilterListener {

    /**
     * Centre of the last query, overwritten on every queryParksByRegion call.
     */
    private double mLat = 0.0;
    private double mLng = 0.0;
    private ParkModel parkModel;
    /**
     * The icon the highlighted marker had before it was selected, paired with oldMarker so the
     * next marker tap can put it back.
     */
    private BitmapDescriptor oldIconMapParkInFNone = null;
    private Marker oldMarker = null;

    /**
     * Issues the same request for mWhichData 0, 1 and 2: "1000000", the stored centre, "0", "0", 0
     * and 50. Any other mWhichData value sends no request.
     */
    @Override
    protected void queryParksByRegion(double lat, double lng, String keyword, int page) {
        this.mLat = lat;
        this.mLng = lng;
        if (mWhichData == 0) {
            UserTransactionFunction.queryParksByRegion(mContext, TAG, "1000000",  mLat, mLng, "0", "0", 0, 50, mRequestCallback);
        } else if (mWhichData == 1) {
            UserTransactionFunction.queryParksByRegion(mContext, TAG, "1000000", mLat, mLng, "0", "0", 0, 50, mRequestCallback);
        } else if (mWhichData == 2) {
            UserTransactionFunction.queryParksByRegion(mContext, TAG, "1000000", mLat, mLng, "0", "0", 0, 50, mRequestCallback);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        textSearch.setOnClickListener(this);
        imgMapList.setOnClickListener(this);
        rlNavigationContainer.setOnClickListener(this);
        mapUi.mapFunction.setTrafficEnabled(false);
        // Starts the map at zoom level 16 with the traffic layer off.
        mapUi.mapFunction.setZooTo(16);

        mapUi.mapFunction.getAMapManage().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch on the map hides the park panel and passes false to
                // mapUi.setOnMapTouchListener.
                rlNavigationContainer.setVisibility(View.GONE);
                mapUi.setOnMapTouchListener(false);
            }
        });

        // 点击停车场标志
        mapUi.mapFunction.getAMapManage().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // The panel is shown only for a marker that carries a ParkModel.
                try {

                    // Markers without a ParkModel are ignored, but still return true, so AMap
                    // treats the tap as handled and runs no default behaviour.
                    if (marker.getObject() == null) {
                        return true;
                    }
                    Object obj = marker.getObject();
                    if (!(obj instanceof ParkModel)) {
                        return true;
                    }

                    parkModel = (ParkModel) obj;
                    rlNavigationContainer.setVisibility(View.VISIBLE);

                    //还原之前点击的标志图标
                    if (oldMarker != null) {
                        // Restores the previously highlighted marker before the current one is
                        // changed, so at most one marker shows the highlighted icon.
                        oldMarker.setIcon(oldIconMapParkInFNone);
                    }

                    // The current icon is saved before it is replaced, so it can be restored
                    // later. Tapping the same marker twice restores it, saves its plain icon again
                    // and re-highlights it.
                    oldIconMapParkInFNone = marker.getIcons().get(0);
                    oldMarker = marker;

                    FlyMarker mFlyMarker = new FlyMarker();
                    mFlyMarker.setData(parkModel.getPtype(),
                            parkModel.getFree_num(),
                            parkModel.getCapacity_num(), mContext);
                    // The highlighted icon is built from the park's type and free and total space
                    // counts; the second flag is true only when getLogon() equals "1".
                    BitmapDescriptor descriptor = mFlyMarker.getBitmap(true,"1".equals(parkModel.getLogon()));
                    marker.setIcon(descriptor);


                    txtParkName.setText(parkModel.getName());
                    mParkAddress.setText(parkModel.getAddress());
                    //距离
                    double lat0 = 0;
                    double lng0 = 0;
                    AMapLocation location = LocationFunction.getInstance().getLocation();
                    if (location != null) {
                        lat0 = location.getLatitude();
                        lng0 = location.getLongitude();
                    }
                    if (!StringUtil.isEmpty(parkModel.getLat()) && !StringUtil.isEmpty(parkModel.getLng())) {
                        double lat = 0;
                        double lng = 0;
                        try {
                            // Park coordinates arrive as strings scaled by 1,000,000 and are
                            // divided back to six decimals; for example "26123456" becomes
                            // 26.123456. If the division throws, the value stays 0.
                            lat = MoneyUtil.div(parkModel.getLat(), "1000000", 6);
                            lng = MoneyUtil.div(parkModel.getLng(), "1000000", 6);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // Utils.getShortDistance takes longitude before latitude for both points,
                        // followed by 1.
                        txtDistance.setText(location == null ? "" : "距我" + Utils.getShortDistance(lng0, lat0, lng, lat, 1));
                    }
                    //车位
                    mParkSeatInfo.setText(Html.fromHtml("总车位:<font color=\"" + "#007ac8" + "\">" + parkModel.getCapacity_num() + "个</font> 剩余车位:<font color=\"" + "#007ac8" + "\">" + parkModel.getFree_num() + "个"));
                    // A new listener is set on every marker tap. It reads the parkModel field when
                    // clicked, so it always targets the latest tapped park.
                    mNavationBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtil.isEmpty(parkModel.getLat()) && !StringUtil.isEmpty(parkModel.getLng())) {
                                double lat = 0;
                                double lng = 0;
                                try {
                                    lat = MoneyUtil.div(parkModel.getLat(), "1000000", 6);
                                    lng = MoneyUtil.div(parkModel.getLng(), "1000000", 6);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                // The location is read again at click time, so a fix obtained
                                // after the marker tap is used.
                                AMapLocation location = LocationFunction.getInstance().getLocation();
                                // 尚未定位时无法导航
                                if (location == null) {
                                    return;
                                }
                                NaviLatLng mNaviStart = new NaviLatLng(location.getLatitude(), location.getLongitude());
                                NaviLatLng mNaviEnd = new NaviLatLng(lat, lng);
                                // Route goes from the current fix to the park, using the same
                                // six-decimal conversion as the distance text.
                                AmapNavigationFunction.getInstance().startNavigation(mNaviStart, mNaviEnd, mContext);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void onFilterClick(int position) {
        super.onFilterClick(position);
    }

    /**
     * super.onClick runs first so FindParkFragment can handle its own view ids before the cases
     * below.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textSearch://搜索
                readyGo(FindParkByScriptActivity.class);
                break;
            case R.id.imgMapList://停车场列表
                readyGo(ParkListActivity.class);
                break;
            // Opens the details of the last tapped park, passing a null "CollectModel" alongside
            // the "ParkModel" extra.
            case R.id.rlNavigationContainer://导航容器
                Bundle bundle = new Bundle();
                bundle.putSerializable("CollectModel", null);
                bundle.putSerializable("ParkModel", parkModel);
                readyGo(ParkInfoActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

package com.lanlatro.epark.qz.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import pub.devrel.easypermissions.EasyPermissions;

/** The phone's position: one AMap location client for the app, the last fix kept. */
public class LocationFunction implements AMapLocationListener {
    private static final LocationFunction instance = new LocationFunction();
    private static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private Context app;
    private AMapLocationClient client;
    private AMapLocation location;
    private AMapLocationListener listener;
    private boolean asked;

    public static LocationFunction getInstance() {
        return instance;
    }

    /** Starts locating (a new client under a new Application); asks once for the permission when it is missing. */
    public void startLocation(Activity activity, AMapLocationListener l) {
        listener = l;
        if (client == null || app != activity.getApplicationContext()) {
            if (client != null) client.stopLocation();
            app = activity.getApplicationContext();
            client = new AMapLocationClient(app);
            client.setLocationListener(this);
            location = null;
            asked = false;
        }
        if (!EasyPermissions.hasPermissions(activity, PERMS)) {
            if (!asked) EasyPermissions.requestPermissions(activity, "查找附近停车场需要定位权限", 1, PERMS);
            asked = true;
            return;
        }
        client.startLocation();
    }

    public void stopLocation() {
        listener = null;
        if (client != null) client.stopLocation();
    }

    /** The last fix, or null before the first one. */
    public AMapLocation getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(AMapLocation l) {
        location = l;
        if (listener != null) listener.onLocationChanged(l);
    }
}

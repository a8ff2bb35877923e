// Stand-in for the AMap location SDK (a device service): positions from Android's LocationManager, city from Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Context context;
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation last;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Without the location permission nothing is delivered. */
    public void startLocation() {
        // Positions come from Android's own GPS and network providers and are passed on
        // unconverted, while the AMap SDK uses its own positioning and reports positions in
        // mainland China in the GCJ-02 system, so the same spot can get different coordinates
        // here.
        List<String> present = manager.getAllProviders();
        for (String p : PROVIDERS) {
            if (!present.contains(p)) continue;
            try {
                manager.requestLocationUpdates(p, option.interval, 0, updates, Looper.getMainLooper());
            } catch (SecurityException ignored) {
                // permission not granted
            }
        }
        Location known = lastKnown();
        if (known != null) deliver(known);
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public AMapLocation getLastKnownLocation() {
        if (last == null) {
            Location known = lastKnown();
            if (known != null) last = withCity(known);
        }
        return last;
    }

    /** The newest last-known fix of the providers, or null. */
    private Location lastKnown() {
        Location best = null;
        for (String p : PROVIDERS) {
            try {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission, or no such provider
            }
        }
        return best;
    }

    private void deliver(Location location) {
        last = withCity(location);
        if (option.onceLocation) stopLocation();
        if (listener != null) listener.onLocationChanged(last);
    }

    private AMapLocation withCity(Location location) {
        AMapLocation a = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) a.setCity(found.get(0).getLocality());
            } catch (IOException | IllegalArgumentException ignored) {
                // no city when the geocoder fails
            }
        }
        return a;
    }
}

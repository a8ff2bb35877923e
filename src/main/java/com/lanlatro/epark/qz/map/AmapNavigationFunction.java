/*
 * Hands navigation to whatever app handles a geo: URI. startNavigation builds the URI from the two
 * NaviLatLng points and starts it, and one shared instance without fields serves every caller.
 */
package com.lanlatro.epark.qz.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.amap.api.navi.model.NaviLatLng;

/** Navigation is the phone's: a geo: intent from the start point to the end point. */
public class AmapNavigationFunction {
    private static final AmapNavigationFunction instance = new AmapNavigationFunction();

    public static AmapNavigationFunction getInstance() {
        return instance;
    }

    public void startNavigation(NaviLatLng start, NaviLatLng end, Context context) {
        // For example, a start of 24.9,118.6 and an end of 24.8,118.5 give
        // "geo:24.9,118.6?q=24.8,118.5".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + start.getLatitude() + "," + start.getLongitude()
                + "?q=" + end.getLatitude() + "," + end.getLongitude()));
        // NEW_TASK lets a context that is not an Activity start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到导航应用", Toast.LENGTH_SHORT).show();
        }
    }
}

// Stand-in for the AMap 3D map SDK (a renderer): a plain map surface holding marker views; drag pans the camera.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "amap.camera";
    private final AMap map;
    private final int slop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle saved) {
        double[] c = saved == null ? null : saved.getDoubleArray(KEY_CAMERA);
        if (c != null) map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(c[0], c[1]), (float) c[2]));
    }

    // Nothing runs in the background between resume and pause.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle out) {
        CameraPosition p = map.getCameraPosition();
        out.putDoubleArray(KEY_CAMERA, new double[]{p.target.latitude, p.target.longitude, p.zoom});
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        map.placeMarkers();
    }

    /** Every touch goes to the touch listener; a drag pans the camera, anything else reaches the markers. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (map.touchListener != null) map.touchListener.onTouch(ev);
        // Only a one-finger drag moves the map here; the AMap SDK by default also handles pinch
        // and double-tap zoom, which this stub ignores.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                float dy = ev.getY() - lastY;
                if (!dragging && Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    map.panBy(dx, dy);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.panFinished();
                    return true;
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }
}

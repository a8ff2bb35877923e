// Stand-in for the AMap 3D map SDK (a renderer): camera, markers placed by Web-Mercator projection, listeners.
package com.amap.api.maps;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private boolean trafficEnabled; // kept: this renderer draws no traffic layer
    OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraListener;

    AMap(MapView view) {
        this.view = view;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touchListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraListener = l;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView iv = new ImageView(view.getContext());
        final Marker marker = new Marker(options, iv);
        iv.setOnClickListener(v -> {
            if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
        });
        view.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i).getTag() instanceof Marker) view.removeViewAt(i);
        }
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        placeMarkers();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * The camera jumps at once in this stub, while the AMap SDK animates the move to the new
     * position over a short time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** World size in pixels at the camera zoom (256dp tiles). */
    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    private static double worldX(LatLng p, double size) {
        return (p.longitude + 180) / 360 * size;
    }

    private static double worldY(LatLng p, double size) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /** Puts each marker's anchor on its projected position, relative to the camera target at the view centre. */
    void placeMarkers() {
        double s = worldSize();
        double cx = worldX(camera.target, s) - view.getWidth() / 2.0;
        double cy = worldY(camera.target, s) - view.getHeight() / 2.0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (!(child.getTag() instanceof Marker)) continue;
            Marker m = (Marker) child.getTag();
            if (m.getPosition() == null) continue;
            child.setTranslationX((float) (worldX(m.getPosition(), s) - cx - m.getOptions().getAnchorU() * child.getMeasuredWidth()));
            child.setTranslationY((float) (worldY(m.getPosition(), s) - cy - m.getOptions().getAnchorV() * child.getMeasuredHeight()));
        }
    }

    /** Drag by (dx, dy) pixels: the map follows the finger. */
    void panBy(float dx, float dy) {
        double s = worldSize();
        double x = worldX(camera.target, s) - dx;
        double y = worldY(camera.target, s) - dy;
        double lng = (x / s * 360 + 360) % 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / s))));
        camera = new CameraPosition(new LatLng(lat, lng), camera.zoom);
        placeMarkers();
        if (cameraListener != null) cameraListener.onCameraChange(camera);
    }

    void panFinished() {
        if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
    }
}

// Stand-in for the AMap 3D map SDK (a renderer): a marker, shown as an image view on the map view.
package com.amap.api.maps.model;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class Marker {
    private final MarkerOptions options;
    private final ImageView view;
    private BitmapDescriptor icon;
    private Object object;

    /** view: the map's image view for this marker (it carries the marker as its tag). */
    public Marker(MarkerOptions options, ImageView view) {
        this.options = options;
        this.view = view;
        view.setTag(this);
        setIcon(options.getIcon());
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** The icon shown now (one entry; none when the marker has no icon). */
    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> list = new ArrayList<>();
        if (icon != null) list.add(icon);
        return list;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        view.setImageBitmap(icon == null ? null : icon.getBitmap());
    }

    public void remove() {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}

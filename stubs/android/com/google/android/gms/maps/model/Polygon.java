// Stand-in for Google Maps' Polygon (see LatLng.java): a polygon kept on the stand-in map; not
// Google's code.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Polygon {

    private final GoogleMap map;
    private final PolygonOptions options;
    private boolean clickable;

    public Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
        clickable = options.isClickable();
    }

    /** The outline, as given. */
    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    /** Kept for the calls' sake: the stand-in draws nothing. */
    public void setZIndex(float zIndex) {
    }

    /** Kept for the calls' sake: the stand-in draws nothing. */
    public void setVisible(boolean visible) {
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void remove() {
        map.remove(this);
    }
}

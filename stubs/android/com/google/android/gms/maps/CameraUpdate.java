// Stand-in for Google Maps' CameraUpdate (see GoogleMap.java): the change of camera that
// CameraUpdateFactory made; not Google's code.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, LatLngBounds bounds) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /**
     * The camera after this update. Bounds centre the camera with no tilt or bearing; the stand-in
     * has no screen size to fit a zoom to, so the zoom stays.
     */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            return new CameraPosition(bounds.getCenter(), current.zoom, 0, 0);
        }
        return new CameraPosition(target, zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }
}

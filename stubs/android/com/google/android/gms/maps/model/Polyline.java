// Stand-in for Google Maps' Polyline (see LatLng.java): the stand-in map keeps no lines, as nothing
// reads them, so a line takes the calls made on it and changes nothing; not Google's code.
package com.google.android.gms.maps.model;

public final class Polyline {

    public void setZIndex(float zIndex) {
    }

    public void setVisible(boolean visible) {
    }

    public void setClickable(boolean clickable) {
    }

    public void remove() {
    }
}

// Stand-in for Google Maps' BitmapDescriptor (see LatLng.java): says what a marker's icon was made
// from; not Google's code.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final String source;

    BitmapDescriptor(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return source;
    }
}

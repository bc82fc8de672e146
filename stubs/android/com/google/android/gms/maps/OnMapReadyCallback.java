// Stand-in for Google Maps' OnMapReadyCallback (see GoogleMap.java); not Google's code.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

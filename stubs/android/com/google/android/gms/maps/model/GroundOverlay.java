// Stand-in for Google Maps' GroundOverlay (see LatLng.java): only the type that
// GoogleMap.OnGroundOverlayClickListener names; the stand-in map has no ground overlays. Not
// Google's code.
package com.google.android.gms.maps.model;

public final class GroundOverlay {

    private GroundOverlay() {
    }
}

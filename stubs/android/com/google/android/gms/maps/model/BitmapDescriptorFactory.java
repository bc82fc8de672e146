// Stand-in for Google Maps' BitmapDescriptorFactory (see LatLng.java); not Google's code.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works before the maps SDK is initialized, unlike the library, which throws then.
        return new BitmapDescriptor("resource 0x" + Integer.toHexString(resourceId));
    }

    /** The default pin tinted with the hue (0..360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor("default marker, hue " + hue);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}

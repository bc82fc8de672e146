// Stand-in for Google Maps' MapView (see GoogleMap.java): an empty view that owns one stand-in map
// and hands it to getMapAsync's callback on the main thread, as the real view does once its map is
// ready; not Google's code.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Posts from any thread, without the real view's check that getMapAsync is called on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** The view's map, for tests. */
    public GoogleMap getMap() {
        return map;
    }

    // The lifecycle calls the app forwards: the stand-in has no renderer to start or stop.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}

// Stand-in for Google Maps' SupportMapFragment (see GoogleMap.java): a fragment with an empty view
// that owns one stand-in map and hands it to getMapAsync's callback on the main thread; not
// Google's code.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns an empty FrameLayout, whereas the library's fragment shows a drawn map.
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** The fragment's map, for tests. */
    public GoogleMap getMap() {
        return map;
    }
}

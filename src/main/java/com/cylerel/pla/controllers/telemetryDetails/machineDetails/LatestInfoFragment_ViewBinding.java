/*
 * Connects the info fragment's views from the inflated layout and routes clicks on the map view
 * and the view-map button to goToMapActivity. Both click sources are kept in fields so that unbind
 * can detach their listeners. unbind clears the fragment's fields, the listeners and the stored
 * views, and it throws if called a second time.
 */
package com.cylerel.pla.controllers.telemetryDetails.machineDetails;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylerel.pla.R;
import com.google.android.gms.maps.MapView;

public class LatestInfoFragment_ViewBinding implements Unbinder {
    private LatestInfoFragment target;

    private View view2131362185;
    private View view2131362601;

    @UiThread
    public LatestInfoFragment_ViewBinding(final LatestInfoFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // The map view is looked up once as a plain View for the click listener, then cast for the
        // fragment field, so both uses share the same lookup.
        view2131362185 = Utils.findRequiredView(source, R.id.mapview, "field 'mapView' and method 'goToMapActivity'");
        target.mapView = Utils.castView(view2131362185, R.id.mapview, "field 'mapView'", MapView.class);
        // DebouncingOnClickListener debounces rapid repeat taps before calling into the fragment.
        view2131362185.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.goToMapActivity();
            }
        });

        // The button has no fragment field; only its click is bound.
        view2131362601 = Utils.findRequiredView(source, R.id.view_map_button, "method 'goToMapActivity'");
        view2131362601.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.goToMapActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LatestInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.mapView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // fragment.
        view2131362185.setOnClickListener(null);
        view2131362185 = null;
        view2131362601.setOnClickListener(null);
        view2131362601 = null;
    }
}

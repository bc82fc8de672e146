/*
 * Binds MapFragment's MapView and ProgressBar from the inflated layout; findRequiredViewAsType
 * throws if either id is missing or has another type.
 */
package com.cylerel.pla.controllers.map;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;
import com.google.android.gms.maps.MapView;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    // unbind works once: it nulls the target first, so a second call throws and the fragment's
    // view fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.progressBar = null;
  }
}

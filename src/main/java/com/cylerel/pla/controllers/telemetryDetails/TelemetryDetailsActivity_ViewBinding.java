package com.cylerel.pla.controllers.telemetryDetails;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;
import com.google.android.material.tabs.TabLayout;

public class TelemetryDetailsActivity_ViewBinding implements Unbinder {
  private TelemetryDetailsActivity target;

  public TelemetryDetailsActivity_ViewBinding(TelemetryDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TelemetryDetailsActivity_ViewBinding(TelemetryDetailsActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TelemetryDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}

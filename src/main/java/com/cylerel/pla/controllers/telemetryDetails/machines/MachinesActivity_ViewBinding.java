/*
 * Looks up the activity's recycler view and swipe refresh layout, either from a given view or from
 * the window's decor view, and sets both fields to null on unbind. Both ids must exist in the
 * inflated layout, so setContentView has to run before binding.
 */
package com.cylerel.pla.controllers.telemetryDetails.machines;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class MachinesActivity_ViewBinding implements Unbinder {
  private MachinesActivity target;

  public MachinesActivity_ViewBinding(MachinesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MachinesActivity_ViewBinding(MachinesActivity target, View source) {
    this.target = target;

    target.machinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_machines, "field 'machinesRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MachinesActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.machinesRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}

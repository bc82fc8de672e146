/*
 * Connects the fragment's recyclerView, progressBar and noDataTextView fields to the views with
 * those ids, each required and checked for type. unbind sets the fields back to null, so showStats
 * and showProgressDialog do nothing afterwards. refreshScrollPosition still uses recyclerView
 * without a check.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsList;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class HourStatsListFragment_ViewBinding implements Unbinder {
  private HourStatsListFragment target;

  public HourStatsListFragment_ViewBinding(HourStatsListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'noDataTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HourStatsListFragment target = this.target;
    // Throws on a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.noDataTextView = null;
  }
}

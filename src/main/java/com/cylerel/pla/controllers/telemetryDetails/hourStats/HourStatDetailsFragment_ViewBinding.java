/*
 * Connects the fragment's recyclerView and currentTimeTextView fields to the views with those ids
 * under source, failing if either is missing or of another type; unbind clears both fields.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStats;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class HourStatDetailsFragment_ViewBinding implements Unbinder {
  private HourStatDetailsFragment target;

  public HourStatDetailsFragment_ViewBinding(HourStatDetailsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.text_current_time, "field 'currentTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HourStatDetailsFragment target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.currentTimeTextView = null;
  }
}

/*
 * Binds the detail row holder's description text view from its row view and clears it again on
 * unbind. The constructor must run before the holder is used, and unbind may be called only once.
 */
package com.cylerel.pla.controllers.telemetryDetails.machineDetails;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class MachineInfoAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private MachineInfoAdapter.DetailViewHolder target;

  public MachineInfoAdapter$DetailViewHolder_ViewBinding(MachineInfoAdapter.DetailViewHolder target,
      View source) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MachineInfoAdapter.DetailViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
  }
}

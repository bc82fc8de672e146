/*
 * Assigns MachineViewHolder's description text view from its row and clears it on unbind, which
 * may run only once. A missing view id fails in the constructor rather than at first use.
 */
package com.cylerel.pla.controllers.telemetryDetails.machines;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class MachineViewHolder_ViewBinding implements Unbinder {
  private MachineViewHolder target;

  public MachineViewHolder_ViewBinding(MachineViewHolder target, View source) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MachineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
  }
}

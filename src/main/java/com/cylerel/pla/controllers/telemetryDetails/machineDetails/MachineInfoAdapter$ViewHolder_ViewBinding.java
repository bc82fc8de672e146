/*
 * Looks up the group row holder's arrow, main layout and description views, assigns them, and sets
 * all three back to null on unbind. Construction must come before any use of those fields, and
 * unbind may be called only once.
 */
package com.cylerel.pla.controllers.telemetryDetails.machineDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class MachineInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MachineInfoAdapter.ViewHolder target;

  public MachineInfoAdapter$ViewHolder_ViewBinding(MachineInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    // mainLayout is kept as a plain View, so no type check is made against it.
    target.mainLayout = Utils.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MachineInfoAdapter.ViewHolder target = this.target;
    // Because target is cleared first, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrow = null;
    target.mainLayout = null;
    target.descriptionTextView = null;
  }
}

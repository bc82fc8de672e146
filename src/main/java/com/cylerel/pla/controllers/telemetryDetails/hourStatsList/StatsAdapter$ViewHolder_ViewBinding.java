/*
 * Wires a StatsAdapter.ViewHolder to its row layout. The constructor looks up each view by id,
 * stores it in the holder's fields, and sends clicks and long clicks on the main layout to the
 * holder's handlers. unbind undoes all of this and can run only once.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsList;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class StatsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatsAdapter.ViewHolder target;

  private View view2131362183;

  public StatsAdapter$ViewHolder_ViewBinding(final StatsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // This fails if the layout has no main_layout view. The description string is used only in
    // that error message.
    view = Utils.findRequiredView(source, R.id.main_layout, "field 'mainLayout', method 'onItemClicked', and method 'onItemLongClicked'");
    target.mainLayout = view;
    view2131362183 = view;
    // Debounced, so a quick burst of taps does not call onItemClicked over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's result decides whether the long click counts as consumed.
        return target.onItemLongClicked();
      }
    });
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'descriptionTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'valueTextView'", TextView.class);
    target.unitTextView = Utils.findRequiredViewAsType(source, R.id.text_value_unit, "field 'unitTextView'", TextView.class);
    // A plain lookup, so this field stays null when the layout has no view_color; showStat checks
    // for that.
    target.colorIndicatorView = source.findViewById(R.id.view_color);
  }

  @Override
  public void unbind() {
    StatsAdapter.ViewHolder target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.descriptionTextView = null;
    target.valueTextView = null;
    target.unitTextView = null;
    target.colorIndicatorView = null;

    // The listeners are removed through the saved view reference, so the row no longer points back
    // at the holder.
    view2131362183.setOnClickListener(null);
    view2131362183.setOnLongClickListener(null);
    view2131362183 = null;
  }
}

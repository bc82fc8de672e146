/*
 * Looks up the holder's two views by id and assigns them to its fields, then clears them and its
 * own reference on unbind.
 */
package com.cylerel.pla.components.panel;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class ListItemViewHolder_ViewBinding implements Unbinder {
  private ListItemViewHolder target;

  public ListItemViewHolder_ViewBinding(ListItemViewHolder target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws, with the quoted field name in the message.
    target.rvLine = Utils.findRequiredViewAsType(source, R.id.rvLine, "field 'rvLine'", RecyclerView.class);
    target.flFirstColumn = Utils.findRequiredViewAsType(source, R.id.flFirstColumn, "field 'flFirstColumn'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ListItemViewHolder target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLine = null;
    target.flFirstColumn = null;
  }
}

/*
 * Wires a HourStatsAdapter.ViewHolder to its row view. It assigns the holder's six view fields and
 * attaches a click and a long-click handler to each of main_layout, recyclerview and
 * layout_rounded_corners. All of these handlers forward to the holder's onItemClicked and
 * onItemLongClicked, so a tap on any of the three views acts the same. The three View fields keep
 * the views that carry listeners so that unbind can detach them again, and unbind throws when
 * called a second time.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsList;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class HourStatsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HourStatsAdapter.ViewHolder target;

  /**
   * The main_layout view, kept only so unbind can remove its listeners.
   */
  private View view2131362183;

  private View view2131362149;

  /**
   * The layout_rounded_corners view, which has no field on the holder and is kept only for unbind.
   */
  private View target2131362278;

  public HourStatsAdapter$ViewHolder_ViewBinding(final HourStatsAdapter.ViewHolder target,
                                                 View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_layout, "field 'mainLayout', method 'onItemClicked', and method 'onItemLongClicked'");
    target.mainLayout = view;
    view2131362183 = view;
    // ButterKnife's DebouncingOnClickListener debounces repeated taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The return value tells Android whether the long press was consumed; onItemLongClicked
        // returns false when main_layout has no HourStatsDto tag, so the press is not consumed.
        return target.onItemLongClicked();
      }
    });
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'timeTextView'", TextView.class);
    target.colorIndicatorView = Utils.findRequiredView(source, R.id.view_color, "field 'colorIndicatorView'");
    target.separatorView = Utils.findRequiredView(source, R.id.view_vertical_separator, "field 'separatorView'");
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recyclerview, "field 'recyclerView', method 'onItemClicked', and method 'onItemLongClicked'");
    // Looked up once as a plain View so the same view can receive the listeners below and be cast
    // for the field; castView fails if the view is not a RecyclerView.
    target.recyclerView = Utils.castView(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view2131362149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onItemLongClicked();
      }
    });
    // Only listeners are attached here, so the error text names the methods and no field.
    view = Utils.findRequiredView(source, R.id.layout_rounded_corners, "method 'onItemClicked' and method 'onItemLongClicked'");
    target2131362278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onItemLongClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HourStatsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.timeTextView = null;
    target.colorIndicatorView = null;
    target.separatorView = null;
    target.dateTextView = null;
    target.recyclerView = null;

    // Removing the listeners stops these views from keeping a reference to the holder through the
    // anonymous listeners.
    view2131362183.setOnClickListener(null);
    view2131362183.setOnLongClickListener(null);
    view2131362183 = null;
    view2131362149.setOnClickListener(null);
    view2131362149.setOnLongClickListener(null);
    view2131362149 = null;
    target2131362278.setOnClickListener(null);
    target2131362278.setOnLongClickListener(null);
    target2131362278 = null;
  }
}

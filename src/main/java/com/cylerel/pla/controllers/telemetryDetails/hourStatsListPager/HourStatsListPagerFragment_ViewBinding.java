/*
 * Binds the pager fragment's view pager, progress bar and title strip from the inflated layout.
 * Binding fails if any of these ids is missing or has an unexpected type, and unbind clears the
 * three fields once.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsListPager;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

public class HourStatsListPagerFragment_ViewBinding implements Unbinder {
  private HourStatsListPagerFragment target;

  public HourStatsListPagerFragment_ViewBinding(HourStatsListPagerFragment target, View source) {
    this.target = target;

    // The string only names the field in the error raised when the view is missing or of another
    // type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.pagerTitleStrip = Utils.findRequiredViewAsType(source, R.id.ptsPager, "field 'pagerTitleStrip'", PagerTitleStrip.class);
  }

  @Override
  public void unbind() {
    HourStatsListPagerFragment target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.progressBar = null;
    target.pagerTitleStrip = null;
  }
}

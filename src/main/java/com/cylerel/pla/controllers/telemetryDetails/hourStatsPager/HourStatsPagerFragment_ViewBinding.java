/*
 * Binds the pager fragment's three views from its inflated layout and releases them later. The
 * constructor looks up each required id and assigns the cast view to the fragment's field. unbind
 * nulls those fields and the stored target, so a second unbind throws.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsPager;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerel.pla.R;

import me.relex.circleindicator.CircleIndicator;

public class HourStatsPagerFragment_ViewBinding implements Unbinder {
    private HourStatsPagerFragment target;

    @UiThread
    public HourStatsPagerFragment_ViewBinding(HourStatsPagerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails and names the quoted field if the id is absent or the view
        // has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'viewPagerIndicator'", CircleIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HourStatsPagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.progressBar = null;
        target.viewPagerIndicator = null;
    }
}

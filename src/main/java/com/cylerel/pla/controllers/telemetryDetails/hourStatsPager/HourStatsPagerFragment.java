/*
 * Shows a swipeable set of hourly statistics pages for one machine, opening on a requested hour.
 * newInstance packs the machine id and hour into the arguments, and onCreateView reads them back.
 * The presenter then fetches data through getMachineId and getCurrentHour and passes the chosen
 * entries to showPages. While a request runs, showProgressDialog swaps the pager for the spinner.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsPager;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cylerel.pla.R;
import com.cylerel.pla.mobilelab.architecture.BaseFragment;
import com.cylerel.pla.models.HourStatsDto;

import java.util.Date;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class HourStatsPagerFragment extends BaseFragment<HourStatsPagerPresenter> {

    /**
     * These fields stay package-visible so the binding class in this package can assign them.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.indicator)
    CircleIndicator viewPagerIndicator;

    private static String EXTRA_MACHINE_ID = HourStatsPagerFragment.class.getName() + ".EXTRA_MACHINE_ID";
    private static String EXTRA_HOUR = HourStatsPagerFragment.class.getName() + ".EXTRA_CURRENT_HOUR";

    private long machineId = -1;

    private Date currentHour;

    public static HourStatsPagerFragment newInstance(long machineId, Date currentHour) {
        HourStatsPagerFragment fragment = new HourStatsPagerFragment();
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_MACHINE_ID, machineId);
        // The hour is stored as epoch milliseconds and rebuilt into a Date in onCreateView.
        extras.putLong(EXTRA_HOUR, currentHour.getTime());
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public HourStatsPagerPresenter createPresenter() {
        return new HourStatsPagerPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_hour_stats_pager;
    }

    @Override
    public void onCreateView(View view, @Nullable Bundle savedInstanceState) {
        // Missing arguments throw at once. A bundle that lacks only the id key still yields -1.
        if (getArguments() != null) {
            machineId = getArguments().getLong(EXTRA_MACHINE_ID, -1);
            currentHour = new Date(getArguments().getLong(EXTRA_HOUR));
        } else {
            throw new RuntimeException("MachineId was not provided?");
        }
    }

    public void showPages(List<HourStatsDto> hourStatsPagerAdapter) {
        HourStatsPagerAdapter adapter = new HourStatsPagerAdapter(getChildFragmentManager(), hourStatsPagerAdapter);
        viewPager.setAdapter(adapter);
        // The indicator is attached after the adapter so that it reads the new page count.
        viewPagerIndicator.setViewPager(viewPager);

        // Finds the entry that HourStatsDto equality matches to a probe built from the current
        // hour. When nothing matches, indexOf gives -1 and the pager stays on its first page.
        int indexToShow = hourStatsPagerAdapter.indexOf(new HourStatsDto(currentHour));

        if (indexToShow != -1) {
            viewPager.setCurrentItem(indexToShow);
        }
    }

    @Override
    public void showProgressDialog(boolean show) {
        // INVISIBLE keeps the pager's layout space while loading, while the progress bar is
        // removed with GONE once hidden.
        viewPager.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public Date getCurrentHour() {
        return currentHour;
    }

    public long getMachineId() {
        return machineId;
    }
}

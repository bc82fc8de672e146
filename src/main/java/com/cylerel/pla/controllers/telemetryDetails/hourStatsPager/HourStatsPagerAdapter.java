/*
 * Supplies one HourStatDetailsFragment page per HourStatsDto in the given list, in list order, and
 * titles each page with that entry's date. The list is held by reference, so its size and order
 * set the page count and positions.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cylerel.pla.controllers.telemetryDetails.hourStats.HourStatDetailsFragment;
import com.cylerel.pla.models.HourStatsDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class HourStatsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Prints day/month and then the hour, with the minutes always written as the literal :00, so a
     * reading at 14:37 is titled with 14:00.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM HH':00'");

    List<HourStatsDto> hourStats;

    public HourStatsPagerAdapter(FragmentManager fm, List<HourStatsDto> hourStats) {
        super(fm);
        this.hourStats = hourStats;
    }

    @Override
    public Fragment getItem(int i) {
        return HourStatDetailsFragment.newInstance(hourStats.get(i));
    }

    @Override
    public int getCount() {
        return hourStats.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dateFormatter.format(hourStats.get(position).getDate());
    }
}

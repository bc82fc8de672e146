/*
 * Supplies the pages of the hourly stats pager: one HourStatsListFragment per group position, each
 * given the same scrolling-finished listener. Page titles come from the array passed in. The page
 * count is HourStatsListPagerFragment.TOTAL_GROUPS, so titles needs at least that many entries.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsListPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cylerel.pla.controllers.telemetryDetails.hourStatsList.HourStatsListFragment;

public class HourStatsListPagerAdapter extends FragmentPagerAdapter {

    String[] titles;
    HourStatsListFragment.ScrollingFinishedListener scrollingFinishedListener;

    public HourStatsListPagerAdapter(FragmentManager fm, String[] titles, HourStatsListFragment.ScrollingFinishedListener scrollingFinishedListener) {
        super(fm);
        this.titles = titles;
        this.scrollingFinishedListener = scrollingFinishedListener;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment is already attached for this
        // position.
        HourStatsListFragment fragment = HourStatsListFragment.newInstance(position);
        fragment.setScrollingFinishedListener(scrollingFinishedListener);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return HourStatsListPagerFragment.TOTAL_GROUPS;
    }
}

/*
 * Hosts three HourStatsListFragment pages in a ViewPager and serves as their StatsProvider. The
 * arguments give a machine id and, optionally, a lot id and date range. The presenter reads these
 * through the getters, fetches the stats and calls showStats. showStats stores the three lists and
 * registers this fragment as provider on every page, so each page pulls its list through
 * onStatsRequested. restartData changes the lot and dates and asks the presenter to fetch again. A
 * page-change listener and a scrolling-finished callback both call keepScrollBetweenPages, which
 * refreshes the scroll position of the neighbouring pages.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsListPager;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cylerel.pla.R;
import com.cylerel.pla.controllers.telemetryDetails.hourStatsList.HourStatsListFragment;
import com.cylerel.pla.mobilelab.architecture.BaseFragment;
import com.cylerel.pla.models.HourStatsDto;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Pager of hourly stats split into indicator, operation and weather groups.
 */
public class HourStatsListPagerFragment extends BaseFragment<HourStatsListPagerPresenter> implements HourStatsListFragment.StatsProvider {

    private static String EXTRA_MACHINE_ID = HourStatsListFragment.class.getName() + ".EXTRA_MACHINE_ID";
    private static String EXTRA_LOT_ID = HourStatsListFragment.class.getName() + ".EXTRA_LOT_ID";
    private static String EXTRA_DATE_FROM = HourStatsListFragment.class.getName() + ".EXTRA_DATE_FROM";
    private static String EXTRA_DATE_TO = HourStatsListFragment.class.getName() + ".EXTRA_DATE_TO";

    public static final int TOTAL_GROUPS = 3;

    private static final int POSITION_INDICATOR = 0;
    private static final int POSITION_OPERATION = 1;
    private static final int POSITION_WEATHER = 2;

    /**
     * -1 means not provided; lotId stays -1 when only a machine id is passed.
     */
    private long machineId = -1;
    private long lotId = -1;
    /**
     * Epoch milliseconds. They stay 0 when the arguments carry no dates and become -1 after
     * restartData receives a null date; the getters report both cases as 0.
     */
    private long dateFrom;
    private long dateTo;
    private List<HourStatsDto> indicatorStats, operationStats, weatherStats;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ptsPager)
    PagerTitleStrip pagerTitleStrip;

    private HourStatsListPagerAdapter adapter;

    public static HourStatsListPagerFragment newInstance(long machineId) {
        HourStatsListPagerFragment fragment = new HourStatsListPagerFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_MACHINE_ID, machineId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both dates must be non-null, since getTime is called on them.
     */
    public static HourStatsListPagerFragment newInstance(long machineId, long lotId, Date dateFrom, Date dateTo) {
        HourStatsListPagerFragment fragment = new HourStatsListPagerFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_MACHINE_ID, machineId);
        args.putLong(EXTRA_LOT_ID, lotId);
        args.putLong(EXTRA_DATE_FROM, dateFrom.getTime());
        args.putLong(EXTRA_DATE_TO, dateTo.getTime());
        fragment.setArguments(args);
        return fragment;
    }

    public HourStatsListPagerFragment() {
    }

    @Override
    public HourStatsListPagerPresenter createPresenter() {
        return new HourStatsListPagerPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_hour_stats_list_pager;
    }

    @Override
    public void onCreateView(View view, Bundle savedInstanceState) {
        // Throws when the fragment was created without arguments.
        if (getArguments() == null)
            throw new RuntimeException("MachineId was not provided?");

        machineId = getArguments().getLong(EXTRA_MACHINE_ID, -1);
        // The lot id and dates are read only when the lot key is present, since the four-argument
        // newInstance writes all of them together.
        if (getArguments().containsKey(EXTRA_LOT_ID)) {
            lotId = getArguments().getLong(EXTRA_LOT_ID, -1);
            dateFrom = getArguments().getLong(EXTRA_DATE_FROM, -1);
            dateTo = getArguments().getLong(EXTRA_DATE_TO, -1);
        }

        initializeUi();
    }

    public void restartData(long lotId, Date dateFrom, Date dateTo) {
        this.lotId = lotId;
        // A null date is stored as -1; the getters report it as 0, which the presenter treats as
        // no date.
        this.dateFrom = dateFrom == null ? -1 : dateFrom.getTime();
        this.dateTo = dateTo == null ? -1 : dateTo.getTime();
        // The presenter reads the new values back through the getters, so the fields must be set
        // before this call.
        presenter.refreshData();
    }

    public void showStats(List<HourStatsDto> indicatorStats, List<HourStatsDto> operationStats, List<HourStatsDto> weatherStats) {
        Timber.d("Showing stats");
        this.indicatorStats = indicatorStats;
        this.operationStats = operationStats;
        this.weatherStats = weatherStats;

        // instantiateItem returns the page already in place for each position, or creates it, so
        // every page gets the provider even if it has not been shown yet.
        for (int i = 0; i < HourStatsListPagerFragment.TOTAL_GROUPS; i++) {
            ((HourStatsListFragment) viewPager.getAdapter().instantiateItem(viewPager, i)).setProvider(this);
        }

        Timber.d("End showing stats");
    }

    public long getMachineId() {
        return machineId;
    }

    private void initializeUi() {
        final String indicators = getString(R.string.indicators);
        final String operation = getString(R.string.operation);
        final String weather = getString(R.string.weather);
        final String[] titles = {indicators, operation, weather};

        // Runs when a page reports that its scrolling has finished, so that page's neighbours
        // refresh their scroll position.
        final HourStatsListFragment.ScrollingFinishedListener scrollingFinishedListener = position -> keepScrollBetweenPages(position);
        adapter = new HourStatsListPagerAdapter(getChildFragmentManager(), titles, scrollingFinishedListener);
        // A limit of 3 keeps all pages alive, so instantiateItem hands back the live fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean needScrollingUpdate = true;
            int originPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Not Used
            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the last selected page; the next drag refreshes that page's
                // neighbours.
                originPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // States 1 and 2 are ViewPager's dragging and settling states. Tracing a swipe:
                // dragging refreshes and clears the flag, and settling only sets the flag again,
                // so a swipe refreshes once.
                if (needScrollingUpdate && (state == 1 || state == 2)) {
                    keepScrollBetweenPages(originPage);
                    needScrollingUpdate = false;
                } else
                    needScrollingUpdate = true;

            }
        });

        // The font file must exist in assets; Typeface.createFromAsset fails otherwise.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/lato_regular.ttf");

        // Only the TextView children of the title strip get the font.
        for (int i = 0; i < pagerTitleStrip.getChildCount(); ++i) {
            View nextChild = pagerTitleStrip.getChildAt(i);

            if (nextChild instanceof TextView) {
                TextView textViewToConvert = (TextView) nextChild;
                textViewToConvert.setTypeface(tf);
            }
        }
        Timber.d("Tabs adapter initialized");
    }

    private void keepScrollBetweenPages(int position) {

        for (int i = 0; i < adapter.getCount(); i++) {
            // Only pages directly next to the position are refreshed. For example, position 1
            // refreshes pages 0 and 2, while position 0 refreshes only page 1.
            if (i == position + 1 || i == position - 1) {
                ((HourStatsListFragment) adapter.instantiateItem(viewPager, i)).refreshScrollPosition();
            }
        }
    }

    public long getLotId() {
        return lotId;
    }

    public long getDateFrom() {
        // The presenter treats 0 as no date.
        return dateFrom == -1 ? 0 : dateFrom;
    }

    public long getDateTo() {
        return dateTo == -1 ? 0 : dateTo;
    }

    @Override
    public void showProgressDialog(boolean show) {
        // When dateFrom is -1, the pager is hidden and the inline bar is shown while loading. Any
        // other value uses the base class dialog.
        if (dateFrom == -1) {
            viewPager.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            super.showProgressDialog(show);
        }
    }

    @Override
    public List<HourStatsDto> onStatsRequested(final int group) {
        // Cases follow the adapter's page order. Every list is null until showStats runs, and an
        // unknown group returns null.
        switch (group) {
            case POSITION_INDICATOR:
                return indicatorStats;
            case POSITION_OPERATION:
                return operationStats;
            case POSITION_WEATHER:
                return weatherStats;
            default:
                return null;
        }
    }

}

package com.cylerel.pla.controllers.telemetryDetails.hourStatsList;

import com.cylerel.pla.mobilelab.architecture.BasePresenter;
import com.cylerel.pla.mobilelab.utils.ui.UiUtils;
import com.cylerel.pla.models.HourStatsDto;

import java.util.ArrayList;
import java.util.List;

public class HourStatsListPresenter extends BasePresenter<HourStatsListFragment> {

    private static final int MAX_ELEMENTS_FOR_NARROW_SCREENS = 3;
    private static final int MAX_ELEMENTS_FOR_WIDE_SCREENS = 5;
    /**
     * Stays null until a provider arrives, and showStats is only called once it is set.
     */
    HourStatsListFragment.StatsProvider dataProvider;

    public HourStatsListPresenter() {

    }

    @Override
    public void onCreate() {
        // Picks up a provider set on the fragment before this presenter existed.
        if (view.getProvider() != null) {
            this.dataProvider = view.getProvider();
            showStats();
        }
    }

    @Override
    public void onViewAttached() {
        if (dataProvider != null)
            showStats();
    }

    public void onProviderSet(HourStatsListFragment.StatsProvider dataProvider) {
        this.dataProvider = dataProvider;
        showStats();
    }

    /**
     * Requests the stats of the view's current page from the provider and shows them.
     */
    public void showStats() {
        // Requires dataProvider to be set; skipped while no view is attached.
        if (view != null)
            showLimitedStats(dataProvider.onStatsRequested(view.getCurrentPage()));
    }

    /**
     * Shows the stats of every hour, keeping at most 3 stats per hour on portrait phones
     * and at most 5 on other screens.
     *
     * @param hourStats list with all available stats of a single page
     */
    public void showLimitedStats(List<HourStatsDto> hourStats) {
        //Let's limit the stats now
        int maxNumberofElements = UiUtils.isPortraitPhone(view.getActivity()) ? MAX_ELEMENTS_FOR_NARROW_SCREENS : MAX_ELEMENTS_FOR_WIDE_SCREENS;
        List<HourStatsDto> adapterHourStats = new ArrayList<>();
        for (HourStatsDto hourStatsDto : hourStats) {
            //Add all the hours
            HourStatsDto dto = new HourStatsDto(hourStatsDto);
            if (hourStatsDto.getStats().size() > maxNumberofElements) {
                //Retain only the first maxNumberofElements stats
                List stats = new ArrayList<>();
                for (int i = 0; i < maxNumberofElements; i++) {
                    stats.add(hourStatsDto.getStats().get(i));
                }
                dto.setStats(stats);
            }
            adapterHourStats.add(dto);
        }

        view.showStats(adapterHourStats);

    }
}

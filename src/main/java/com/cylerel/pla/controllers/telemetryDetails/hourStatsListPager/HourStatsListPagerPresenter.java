/*
 * Loads hourly stats for the attached HourStatsListPagerFragment and splits them into indicator,
 * operational and weather groups. The request parameters come from the view's getters.
 * NetworkManager delivers the result to a callback, MachinesManager processes it into the cached
 * stats list, and showStats filters the list and pushes the three groups to the view. When a view
 * attaches again, the cached list is shown without a new request.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsListPager;

import com.cylerel.pla.managers.NetworkManager;
import com.cylerel.pla.managers.business.MachinesManager;
import com.cylerel.pla.managers.network.NetworkCallback;
import com.cylerel.pla.managers.network.NetworkError;
import com.cylerel.pla.mobilelab.architecture.BasePresenter;
import com.cylerel.pla.models.HourStatsDto;
import com.cylerel.pla.models.HourStatsResultDto;
import com.cylerel.pla.models.SingleStatDto;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Presenter for {@link HourStatsListPagerFragment}
 */
public class HourStatsListPagerPresenter extends BasePresenter<HourStatsListPagerFragment> {

    /**
     * The presenter keeps stats between view attachments; the three group lists are rebuilt from
     * it on every showStats.
     */
    private List<HourStatsDto> stats, indicatorStats, operationStats, weatherStats;

    @Override
    public void onCreate() {
        Timber.d("Creating HourStatsListPagerPresenter");
    }

    @Override
    public void onViewAttached() {
        // stats stays null until the first successful response, so only the first attach fetches.
        if (stats != null)
            showStats();
        else
            prepareData();
    }

    private void prepareData() {
        refreshData();
    }

    public void refreshData() {
        view.showProgressDialog(true);
        long machineId = view.getMachineId();
        long lotId = view.getLotId();
        // The getters return 0 for a missing date, which becomes null here.
        Date dateFrom = view.getDateFrom() == 0 ? null : new Date(view.getDateFrom());
        Date dateTo = view.getDateTo() == 0 ? null : new Date(view.getDateTo());

        NetworkManager.getInstance().getHourStats(machineId, dateFrom, dateTo, lotId, new NetworkCallback<HourStatsResultDto>() {
            @Override
            public void onSuccess(HourStatsResultDto results) {
                // The result is cached even if the view is gone, so the next attach can show it;
                // showStats checks for a view.
                stats = MachinesManager.getInstance().processHourStats(results);
                showStats();
            }

            @Override
            public void onError(NetworkError networkError) {
                // The view may have detached before the response arrived.
                if (view != null) {
                    view.showProgressDialog(false);
                    view.showMessage(getMessageForError(networkError));
                }
            }
        });
    }

    private void showStats() {
        if (view != null) {
            indicatorStats = MachinesManager.getInstance().getStatsFiltered(stats, SingleStatDto.StatGroup.INDICATOR);
            operationStats = MachinesManager.getInstance().getStatsFiltered(stats, SingleStatDto.StatGroup.OPERATIONAL);
            weatherStats = MachinesManager.getInstance().getStatsFiltered(stats, SingleStatDto.StatGroup.WEATHER);

            // The progress indicator is hidden before the lists are handed to the view.
            view.showProgressDialog(false);

            view.showStats(indicatorStats, operationStats, weatherStats);
        }
    }

}

/*
 * Loads a machine's hourly statistics and gives the pager fragment a window of at most seven
 * entries centred on the fragment's current hour. The fetched list is kept in allStats, so a later
 * view attach reuses it without a new request, while refreshData always fetches again. Both the
 * success and error paths update the screen only while a view is attached.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsPager;

import com.cylerel.pla.managers.NetworkManager;
import com.cylerel.pla.managers.business.MachinesManager;
import com.cylerel.pla.managers.network.NetworkCallback;
import com.cylerel.pla.managers.network.NetworkError;
import com.cylerel.pla.mobilelab.architecture.BasePresenter;
import com.cylerel.pla.models.HourStatsDto;
import com.cylerel.pla.models.HourStatsResultDto;

import java.util.ArrayList;
import java.util.List;

public class HourStatsPagerPresenter extends BasePresenter<HourStatsPagerFragment> {

    private List<HourStatsDto> allStats;

    /**
     * Number of entries kept on each side of the current hour.
     */
    private static final int PAGE_OFFSET = 3;

    @Override
    public void onViewAttached() {
        if (allStats != null) {
            showPages();
        } else {
            prepareData();
        }
    }

    private void prepareData() {
        refreshData();
    }

    public void refreshData() {
        view.showProgressDialog(true);
        long machineId = view.getMachineId();

        NetworkManager.getInstance().getHourStats(machineId, null, null, -1, new NetworkCallback<HourStatsResultDto>() {
            @Override
            public void onSuccess(HourStatsResultDto hourStatsResultDto) {
                // The processed list is cached before showPages checks the view, so it is kept
                // even when the view has detached.
                allStats = MachinesManager.getInstance().processHourStats(hourStatsResultDto);
                showPages();
            }

            @Override
            public void onError(NetworkError error) {
                if (view != null) {
                    view.showProgressDialog(false);
                    view.showMessage(getMessageForError(error));
                }
            }
        });
    }

    private void showPages() {
        if (view != null) {
            view.showProgressDialog(false);
            view.showPages(filteredStats());
        }
    }

    private List<HourStatsDto> filteredStats() {
        List<HourStatsDto> filteredStats = new ArrayList<>();

        // Example: with 10 entries and the current hour at index 5, the window is 2 to 8. If the
        // hour is absent, -1 gives a window of 0 to 2.
        int indexToShow = allStats.indexOf(new HourStatsDto(view.getCurrentHour()));

        int indexMin = indexToShow - PAGE_OFFSET;
        int indexMax = indexToShow + PAGE_OFFSET;

        if (indexMin < 0) {
            indexMin = 0;
        }

        if (indexMax > (allStats.size() - 1)) {
            indexMax = allStats.size() - 1;
        }

        // The loop walks downward, so pages come out in reverse of allStats order. The fragment
        // locates the current hour again in this reversed list.
        for (int i = indexMax; i >= indexMin; i--) {
            filteredStats.add(allStats.get(i));
        }

        return filteredStats;
    }
}

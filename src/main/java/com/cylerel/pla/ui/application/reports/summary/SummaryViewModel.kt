/*
 * Holds the summary screen's data sources in a ViewModel, so they outlive configuration changes.
 * Machines come from a LiveData database query. Each sync method builds an Rx chain from
 * SyncManager, runs the caller's action on every emitted item, and stores the chain in a field.
 * When a subscription to that chain completes or fails, the field is reset to null. Until then the
 * field holds the request that was last built.
 */
package com.cylerel.pla.ui.application.reports.summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.managers.network.factories.ItemsResult
import com.cylerel.pla.models.api.AnalysisDto
import com.cylerel.pla.models.api.HourStatsDto
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.PlanificationWithRelations

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

class SummaryViewModel : ViewModel() {

    /**
     * The query is built once, when the ViewModel is created, and every observer shares it.
     */
    var machines: LiveData<List<Machine>> = AppDatabase.getInstance().machineDao().getMachines()

    var statisticsObservable: Observable<ItemsResult<HourStatsDto>>? = null
        private set

    var planificationObservable: Observable<PlanificationWithRelations>? = null
        private set

    var analysisObservable: Observable<AnalysisDto>? = null
        private set

    /**
     * Unlike the other fields, this one has a public setter, and no method here assigns or clears
     * it.
     */
    var reportObservable: Observable<ResponseBody>? = null

    fun syncPlanification(planificationDto: PlanificationDto,
                          action: (Planification) -> Unit): Observable<PlanificationWithRelations> {
        // doOnTerminate runs on completion or error but not on disposal, so a disposed
        // subscription leaves the field set. action receives only the planification, not its
        // relations.
        planificationObservable = SyncManager.getInstance()
                .syncPlanification(planificationDto)
                .doOnTerminate { planificationObservable = null }
                .doOnNext { action(it.planification) }
        return planificationObservable!!
    }

    fun getAnalysis(lotId: Long, machineId: Long, from: Date, to: Date,
                    action: (AnalysisDto) -> Unit): Observable<AnalysisDto> {
        analysisObservable = SyncManager.getInstance()
                .syncAnalysis(lotId, machineId, from, to)
                .doOnTerminate { analysisObservable = null }
                .doOnNext { action(it) }
        return analysisObservable!!
    }

    fun getStatisticsHour(machineId: Long, from: Date, to: Date,
                          action: ((ItemsResult<HourStatsDto>) -> Unit)): Observable<ItemsResult<HourStatsDto>> {
        // Delegates with lotId set to null and reuses the same statisticsObservable field.
        return getStatisticsHour(null, machineId, from, to, action)
    }

    fun getStatisticsHour(lotId: Long?, machineId: Long, from: Date, to: Date,
                          action: ((ItemsResult<HourStatsDto>) -> Unit)): Observable<ItemsResult<HourStatsDto>> {
        statisticsObservable = SyncManager.getInstance()
                .syncHourStats(lotId, machineId, from, to)
                .doOnTerminate { statisticsObservable = null }
                .doOnNext { action(it) }
        return statisticsObservable!!
    }
}

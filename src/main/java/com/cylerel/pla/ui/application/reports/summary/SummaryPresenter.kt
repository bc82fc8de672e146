/*
 * Drives a report summary screen. loadStatistics stores the configuration and asks the view model
 * for analysis and hourly statistics, then turns the hourly rows into an on-screen table, a
 * parallel string grid for a PDF and one map request per configured map variable. subscribe
 * re-subscribes to whichever of the view model's observables are non-null. attach must run first
 * because it sets the lateinit view model, and buildPdf needs loadStatistics to have set the
 * configuration. buildPdf requests a report from SyncManager, writes the response to a PDF file
 * and hands it to the view to share.
 */
package com.cylerel.pla.ui.application.reports.summary

import android.content.Context
import android.graphics.Bitmap

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.extensions.formatToDate
import com.cylerel.pla.extensions.increaseByHours
import com.cylerel.pla.extensions.writeToDisk
import com.cylerel.pla.helpers.pdf.table.Column
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.network.factories.ItemsResult
import com.cylerel.pla.mobilelab.utils.FormatUtils
import com.cylerel.pla.models.api.AnalysisDto
import com.cylerel.pla.models.api.HourStatsDto
import com.cylerel.pla.models.api.request.LotReportBody
import com.cylerel.pla.models.api.request.MachineReportBody
import com.cylerel.pla.models.api.request.MapBody
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.summary.maps.MapInfo
import com.cylerel.pla.ui.application.reports.summary.table.CellInfo
import com.cylerel.pla.ui.application.reports.summary.table.DateInfo
import com.cylerel.pla.ui.application.reports.variables.Variable
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Observable

import okhttp3.ResponseBody

import org.json.JSONObject

import timber.log.Timber

import java.util.ArrayList
import java.util.Collections

class SummaryPresenter : SummaryContract.Presenter() {

    companion object {
        /**
         * Date pattern for the first PDF column; parseToPdf appends "hs" to it, so each row label
         * shows the day and hour.
         */
        private const val PDF_DATE = "dd-MM-yyyy HH"
    }

    private lateinit var viewModel: SummaryViewModel
    private lateinit var configuration : ReportConfiguration

    /**
     * Both PDF fields are rebuilt from scratch on every buildTable call.
     */
    private lateinit var pdfColumns : MutableList<Column>
    private lateinit var pdfCells : Array<Array<String>>
    private val gson = Gson()

    override fun attach(view: SummaryContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // The view model is scoped to the view, so observables kept in it outlive a recreated view
        // and can be picked up again by subscribe.
        viewModel = ViewModelProviders.of(viewOrThrow).get(SummaryViewModel::class.java)
    }

    override fun subscribe() {
        viewModel.run {
            // Planification sync is resubscribed without showing the progress indicator.
            planificationObservable?.let { execute(it, false) }
            analysisObservable?.let { execute(it) }
            statisticsObservable?.let { execute(it) }
        }
    }

    /**
     * An argument typed exactly Observable<AnalysisDto> resolves to this more specific overload,
     * which shows no progress and only logs errors instead of reporting them to the view.
     */
    private fun execute(observable: Observable<AnalysisDto>) {
        val disposable = observable.subscribe({ Timber.i("Complete") }, { Timber.e(it) })
        autoDispose(disposable)
    }

    private fun execute(observable: Observable<out Any?>, showProgress: Boolean = true) {
        val view = viewOrThrow
        // The view is captured once, so the progress and error callbacks all target the view that
        // was attached at subscription time.
        val disposable = observable.doOnSubscribe { view.showProgress(showProgress) }
                .doOnTerminate { view.showProgress(false) }
                .subscribe({ Timber.i("Complete") } , { view.showError(it.message) })
        autoDispose(disposable)
    }

    override fun loadStatistics(configuration: ReportConfiguration) {
        this.configuration = configuration
        // A null type throws here, and values other than 0 and 1 load nothing.
        when (configuration.type!!) {
            // lot report
            0 -> viewModel.run {
                loadSelectedMachine(this, configuration.machine)
                createPlanificationIfNecessary(this, configuration)

                getAnalysis(configuration.lot.id, configuration.machine.id, configuration.from, configuration.to, {
                    // Formatting uses the default locale with two decimals, so 12.345 becomes
                    // "12.35", or "12,35" in locales with a decimal comma.
                    var format = String.format("%.2f", it.appliedSurfaceAsHas)
                    viewOrThrow.updateAppliedSurface(format)
                })

                getStatisticsHour(configuration.lot.id, configuration.machine.id, configuration.from, configuration.to, {
                    // The table must be built before the maps, because buildTable sorts the shared
                    // item list in place and buildMaps reads its first and last items.
                    buildTable(it, configuration)
                    buildMaps(it, configuration)
                })
            }
            // machine report
            1 -> viewModel.run {
                getStatisticsHour(configuration.machine.id, configuration.from, configuration.to, {
                    buildTable(it, configuration)
                })
            }
        }
    }

    private fun loadSelectedMachine(viewModel: SummaryViewModel, machine: Machine) {
        // The observer is bound to the view's lifecycle; selectedPosition stays -1 when no machine
        // in the list has the configured id.
        viewModel.machines.observe(viewOrThrow, Observer { machines ->
            var selectedPosition = -1
            if (isViewAttached && machines != null) {
                for ((index, into) in machines.iterator().withIndex()) {
                    if (into.id == machine.id) {
                        selectedPosition = index
                        break
                    }
                }
                viewOrThrow.updateMachines(machines, selectedPosition)
            }
        })
    }

    private fun createPlanificationIfNecessary(viewModel: SummaryViewModel, configuration: ReportConfiguration) {
        if (configuration.planification == null) {
            // The DTO gets status 4 before syncing. On success the result is stored in the
            // configuration, so later loads skip this branch.
            configuration.planificationDto.status = 4
            viewModel.syncPlanification(configuration.planificationDto, {
                configuration.planification = it
                viewOrThrow.updatePlanification(configuration.planification!!)
            })
        }
    }

    @VisibleForTesting
    internal fun buildTable(itemsResult: ItemsResult<HourStatsDto>, configuration: ReportConfiguration) {
        // Sorting happens in place on the result's own list.
        Collections.sort(itemsResult.items, HourStatsDto.BY_DATE)

        val variables = buildVariablesFromMeta(configuration.variables, itemsResult.meta)

        val dateInfo = mutableListOf<DateInfo>()
        val cellInfos = mutableListOf<MutableList<CellInfo>>()

        for (stat in itemsResult.items) {
            // Hours with zero or negative hectares are skipped for both lists together, so
            // dateInfo and cellInfos stay index-aligned row by row.
            if (stat.hectares > 0) {
                dateInfo.add(DateInfo(stat.date))
                cellInfos.add(buildCell(stat, variables))
            }
        }

        parseToPdf(variables, dateInfo, cellInfos)

        viewOrThrow.updateTable(variables, dateInfo, cellInfos)
    }

    @VisibleForTesting
    private fun buildVariablesFromMeta(variables: List<Variable>, meta: JsonObject): ArrayList<Variable> {
        // Working on a copy leaves configuration.variables untouched by the removals and
        // insertions below.
        val result = ArrayList(variables)
        val it = result.listIterator()
        while (it.hasNext()) {
            val variable = it.next()
            // A variable with subKeys is replaced at its position by one Variable per subKey whose
            // setMeta succeeds. For example, subKeys [a, b] with only a present in meta leave a
            // single (name, a) entry. The iterator inserts before the next element, so the added
            // entries are not visited again.
            if (variable.subKeys != null) {
                val subKeys = variable.subKeys
                it.remove()
                for (subKey in subKeys!!) {
                    val aux = Variable(variable.name, subKey)
                    if (aux.setMeta(meta)) {
                        it.add(aux)
                    }
                }
            } else if (!variable.setMeta(meta)) {
                it.remove()
            }
        }
        return result
    }

    private fun buildCell(stat: HourStatsDto, variables: ArrayList<Variable>): ArrayList<CellInfo> {
        // The stat goes through Gson into a JSONObject so that its fields can be looked up by each
        // variable's key string.
        val jsonStat = JSONObject(gson.toJson(stat))
        val cells = ArrayList<CellInfo>()
        for (variable in variables) {
            cells.add(createCellFromJson(variable, jsonStat))
        }
        return cells
    }

    private fun createCellFromJson(variable: Variable, json: JSONObject): CellInfo {
        // optString yields "" for a missing key, and an empty value is passed through unformatted.
        // The colour comes from the sibling field named key + "Color".
        val value = json.optString(variable.key)
        val color = json.optString(variable.key + "Color")
        val formattedValue = if (value.isNotEmpty()) FormatUtils.formatCellValue(value) else value
        return CellInfo(formattedValue, color)
    }

    @VisibleForTesting
    private fun parseToPdf(variables: List<Variable>, dates: List<DateInfo>, cells: List<List<CellInfo>>) {
        pdfColumns = arrayListOf()
        // The first column holds the hour label at width 84. Each variable then adds a 64-wide
        // column titled "abbrv (unit)".
        pdfColumns.add(Column(PlaApplication.getString(R.string.text_summary_title), 84f))
        for (variable in variables) {
            val title = String.format("%s (%s)", variable.abbrv, variable.unit)
            pdfColumns.add(Column(title, 64f))
        }

        // The grid has one row per date and one column per variable plus the label column, and
        // variable j lands in column j + 1. This relies on each cell row holding one entry per
        // variable, as buildCell produces.
        pdfCells = Array(dates.size, { Array(pdfColumns.size, { "" }) })
        for ((i, date) in dates.withIndex()) {
            pdfCells[i][0] = String.format("%shs", date.from.formatToDate(PDF_DATE))
            val cell = cells[i]
            for (j in variables.indices) {
                pdfCells[i][j + 1] = cell[j].value
            }
        }
    }

    @VisibleForTesting
    internal fun buildMaps(itemsResult: ItemsResult<HourStatsDto>, configuration: ReportConfiguration) {
        val stats = itemsResult.items
        // With no hourly rows the view's maps are left unchanged.
        if (stats.isNotEmpty()) {
            val planificationStart = stats.last().date
            val planificationEnd = stats.first().date.increaseByHours(1)

            // One builder is reused: only its type changes per map variable, so every MapInfo
            // shares the machine, lot and time range and differs only in its key.
            val builder = MapBody.Builder(configuration.machine.id, planificationStart, planificationEnd).lotId(configuration.lot.id)
            val maps = mutableListOf<MapInfo>()
            for (variable in configuration.maps) {
                builder.type(variable.key)
                maps.add(MapInfo(variable.name, builder.build()))
            }
            viewOrThrow.updateMaps(maps)
        }
    }

    override fun buildPdf(appliedSurface: String, lotSurface: String, map: Bitmap?, maps: MutableList<MapInfo>, context: Context?) {
        // Reading the lateinit configuration here throws if loadStatistics has not run yet.
        when (configuration.type!!) {
            // machine report
            1 -> {
                val reportBody = MachineReportBody.fromConfiguration(configuration)
                // The request is kept on the view model until it terminates.
                viewModel.reportObservable = SyncManager.getInstance().requestMachineReport(reportBody)
                this.subscribeTo(viewModel.reportObservable)
            }
            // lot report
            0 -> {
                val reportBody = LotReportBody.fromConfiguration(configuration, appliedSurface, lotSurface, context)
                viewModel.reportObservable = SyncManager.getInstance().requestLotReport(reportBody)
                this.subscribeTo(viewModel.reportObservable)
            }
        }
    }

    private fun subscribeTo(observable: Observable<ResponseBody>?) {
        observable?.doOnSubscribe { viewOrThrow.showProgress(true) }
                ?.doOnTerminate { 
                    viewOrThrow.showProgress(false)
                    // Clearing it on terminate, whether on success or error, stops the finished
                    // request from being kept.
                    viewModel.reportObservable = null
                }
                ?.subscribe({
                    // The millisecond timestamp gives successive reports distinct file names
                    // unless two are written within the same millisecond.
                    val nameFile = String.format("report_%d.pdf", System.currentTimeMillis())
                    val file = it.writeToDisk(nameFile)
                    viewOrThrow.sharePDF(file)
                }, { viewOrThrow.showError(it.message) })?.also { autoDispose(it) }
    }
}

/*
 * Reads its ReportConfiguration from the arguments, sets up the table and maps adapters, then asks
 * the presenter for the statistics. The presenter answers through the update methods, which fill
 * the surface, planification, machine spinner, table and maps. The PDF button asks for storage
 * permission and has the presenter build the PDF from the shown surface and maps. sharePDF then
 * offers the finished file to other apps through the FileProvider.
 */
package com.cylerel.pla.ui.application.reports.summary

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider

import com.cylerel.pla.R
import com.cylerel.pla.extensions.formatToDate
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.hide
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.extensions.requestPermission
import com.cylerel.pla.extensions.show
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.ReportsNavFragment
import com.cylerel.pla.ui.application.reports.header.MachinesAdapter
import com.cylerel.pla.ui.application.reports.summary.maps.MapInfo
import com.cylerel.pla.ui.application.reports.summary.maps.MapsAdapter
import com.cylerel.pla.ui.application.reports.summary.table.CellInfo
import com.cylerel.pla.ui.application.reports.summary.table.DateInfo
import com.cylerel.pla.ui.application.reports.summary.table.TablePanelAdapter
import com.cylerel.pla.ui.application.reports.variables.Variable

import kotlinx.android.synthetic.main.fragment_report_summary.*

import java.io.File

/**
 * Last step of the report wizard: shows the statistics of the configured report and asks the
 * server for its PDF, which is then shared.
 */
class SummaryFragment : SummaryContract.View() {

    companion object {
        private const val ARG_CONFIGURATION = "ARG_CONFIGURATION"
        /**
         * The request code that onRequestPermissionsResult matches against.
         */
        private const val PERMISSION_REQUEST_STORAGE = 1

        fun newInstance(configuration: ReportConfiguration): SummaryFragment {
            val fragment = SummaryFragment()

            val arguments = Bundle()
            // onViewCreated reads this back with getObject. A missing or unreadable configuration
            // throws there through the !!.
            arguments.putJson(ARG_CONFIGURATION, configuration)
            fragment.arguments = arguments

            return fragment
        }
    }

    private lateinit var configuration: ReportConfiguration
    private lateinit var tableAdapter: TablePanelAdapter
    private val mapsAdapter = MapsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again every time the view is created, so statistics are requested anew after the
        // view is rebuilt.
        configuration = arguments!!.getObject(ARG_CONFIGURATION, ReportConfiguration::class.java)!!
        prepareUI()
        // Must come after prepareUI, because updateTable writes to tableAdapter, which prepareUI
        // creates.
        presenter.loadStatistics(configuration)
    }

    override fun createPresenter(): SummaryContract.Presenter {
        return SummaryPresenter()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, since a single permission is requested. A denial, or
        // an empty result from a cancelled request, does nothing.
        if (requestCode == PERMISSION_REQUEST_STORAGE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            buildPdf()
        }
    }

    override fun updateAppliedSurface(appliedSurface: String) {
        tvAppliedSurface.text = appliedSurface
    }

    override fun updatePlanification(planification: Planification) {
        tvPlanification.text = planification.dateOfApplication.formatToDate()
    }

    override fun updateMachines(machines: List<Machine>?, selected: Int) {
        // A null list shows an empty spinner. A selected index below 0 leaves the spinner on its
        // default item.
        sMachine.adapter = MachinesAdapter(context!!, machines.orEmpty())
        if (selected >= 0) {
            sMachine.setSelection(selected)
        }
    }

    override fun updateTable(variables: List<Variable>, dates: List<DateInfo>, cells: List<List<CellInfo>>) {
        tableAdapter.variablesInfo = variables
        tableAdapter.datesInfo = dates
        tableAdapter.cellsInfo = cells
        // The adapter's lists are replaced in place, so the panel has to be told to redraw.
        spTable.notifyDataSetChanged()
    }

    override fun updateMaps(maps: List<MapInfo>) {
        // The label appears only when there is at least one map.
        if (maps.isEmpty()) tvMapsLabel.hide() else tvMapsLabel.show()
        mapsAdapter.refresh(maps)
    }

    override fun sharePDF(filePath: String) {
        val context = context!!
        // The authority must match the provider declared in the manifest for getUriForFile to
        // succeed.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(filePath))
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser lists every app that accepts a PDF stream. The read grant on the URI travels
        // with the intent.
        startActivity(Intent.createChooser(intent, getString(R.string.action_report_view)))
    }

    private fun prepareUI() {
        // The applied surface, the planification and the machine are only loaded for a lot report.
        if (configuration.type != ReportsNavFragment.LOT) {
            llLotDetails.hide()
        }
        // Created here rather than at the field, because getString needs the fragment to be
        // attached.
        tableAdapter = TablePanelAdapter(getString(R.string.text_summary_title))
        spTable.setPanelAdapter(tableAdapter)
        rvMaps.adapter = mapsAdapter

        // Every tap goes through the permission check again.
        bPdf.setOnClickListener { buildPdf() }
    }

    /**
     * The server's PDF is written to external storage, so the permission is asked for first.
     */
    private fun buildPdf() {
        // When requestPermission returns false, nothing is built here. A grant reported to
        // onRequestPermissionsResult calls buildPdf again, which checks once more.
        if (requestPermission(this, R.string.text_permission_storage, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUEST_STORAGE)) {
            // Non-lot reports send an empty lot surface. The applied surface is read from the
            // label that updateAppliedSurface last set.
            val lotSurface = if (configuration.type == ReportsNavFragment.LOT) configuration.lot.hectares else ""
            presenter.buildPdf(tvAppliedSurface.text.toString(), lotSurface, null, mapsAdapter.maps, context)
        }
    }
}

/*
 * Declares the presenter and view pair for the report summary screen. The presenter loads
 * statistics for a ReportConfiguration and builds a PDF from the surface texts, an optional map
 * bitmap and the map list. The view receives those results through its update methods and shares
 * the finished file by path.
 */
package com.cylerel.pla.ui.application.reports.summary

import android.content.Context
import android.graphics.Bitmap

import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.summary.maps.MapInfo
import com.cylerel.pla.ui.application.reports.summary.table.CellInfo
import com.cylerel.pla.ui.application.reports.summary.table.DateInfo
import com.cylerel.pla.ui.application.reports.variables.Variable
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

import java.io.FileNotFoundException

interface SummaryContract {
    abstract class Presenter : BasePresenter<Presenter, View>() {
        abstract fun buildPdf(appliedSurface: String, lotSurface: String, map: Bitmap?,
                              maps: MutableList<MapInfo>, context: Context?)

        abstract fun loadStatistics(configuration: ReportConfiguration)
    }

    abstract class View : BaseFragment<View, Presenter>() {
        abstract fun updateAppliedSurface(appliedSurface: String)
        abstract fun updatePlanification(planification: Planification)
        abstract fun updateMachines(machines: List<Machine>?, selected: Int)
        abstract fun updateTable(variables: List<Variable>,
                                 dates: List<DateInfo>,
                                 cells: List<List<CellInfo>>)
        abstract fun updateMaps(maps: List<MapInfo>)
        @Throws(FileNotFoundException::class)
        abstract fun sharePDF(filePath: String)
    }
}

/*
 * Lays out a report as a grid for a PanelAdapter: row 0 holds the variable headers, column 0 holds
 * the dates, the corner cell holds the title, and the rest come from cellsInfo. getItemViewType
 * picks the kind from the position, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder shifts row and column down by one to index the three lists.
 */
package com.cylerel.pla.ui.application.reports.summary.table

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.components.panel.PanelAdapter
import com.cylerel.pla.ui.application.reports.variables.Variable

class TablePanelAdapter(private val title: String) : PanelAdapter() {

    var datesInfo: List<DateInfo> = ArrayList()
    var variablesInfo: List<Variable> = ArrayList()
    /**
     * Indexed as cellsInfo[row][variable], so it needs one list per date, each with one entry per
     * variable.
     */
    var cellsInfo: List<List<CellInfo>> = ArrayList()

    /**
     * One extra row for the variable headers above the dates.
     */
    override fun getRowCount(): Int =
        datesInfo.size + 1

    /**
     * One extra column for the date column left of the variables.
     */
    override fun getColumnCount(): Int =
        variablesInfo.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TITLE_TYPE ->
                TitleViewHolder.create(parent)
            DATE_TYPE ->
                DateViewHolder.create(parent)
            VARIABLE_TYPE ->
                VariableViewHolder.create(parent)
            CELL_TYPE ->
                CellViewHolder.create(parent)
            else -> throw IndexOutOfBoundsException("The type is not supported")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, row: Int, column: Int) {
        when (getItemViewType(row, column)) {
            TITLE_TYPE -> (holder as TitleViewHolder).bindTo(title)
            DATE_TYPE -> setDate(holder as DateViewHolder, row)
            VARIABLE_TYPE -> setVariable(holder as VariableViewHolder, column)
            CELL_TYPE -> setCell(holder as CellViewHolder, row, column)
        }
    }

    /**
     * Row 0 holds the title, so date i sits in row i + 1.
     */
    private fun setDate(viewHolder: DateViewHolder, pos: Int) {
        if (pos > 0) viewHolder.bindTo(datesInfo[pos - 1])
    }

    private fun setVariable(viewHolder: VariableViewHolder, pos: Int) {
        if (pos > 0) viewHolder.bindTo(variablesInfo[pos - 1])
    }

    private fun setCell(viewHolder: CellViewHolder, row: Int, column: Int) {
        // Example: with 3 dates and 2 variables the grid is 4 rows by 3 columns, and position (2,
        // 1) reads cellsInfo[1][0].
        viewHolder.bindTo(cellsInfo[row - 1][column - 1])
    }

    override fun getItemViewType(row: Int, column: Int): Int =
        when {
            column == 0 && row == 0 -> TITLE_TYPE // Top left View
            column == 0 -> DATE_TYPE // Left column cell
            row == 0 -> VARIABLE_TYPE // Top row cell
            else -> CELL_TYPE // Center cell
        }

    companion object {

        private const val TITLE_TYPE = 0
        private const val DATE_TYPE = 1
        private const val VARIABLE_TYPE = 2
        private const val CELL_TYPE = 3

    }

}

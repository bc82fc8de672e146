/*
 * Report menu screen that offers two choices, by lot and by machine. onViewCreated builds the
 * option list and sets up the list view. When the user picks an option, its position in that list
 * is sent to the parent ReportsNavFragment, which decides what is shown next.
 */
package com.cylerel.pla.ui.application.reports.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerel.pla.R
import com.cylerel.pla.controllers.commons.ApplicationOptionsAdapter
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.models.ApplicationOptionDto
import com.cylerel.pla.ui.application.reports.ReportsNavFragment

import kotlinx.android.synthetic.main.fragment_report_menu.view.*

class MenuFragment : MenuContract.View(), ApplicationOptionsAdapter.OptionClickListener {

    // Set in prepareUI and read by onOptionSelected to turn a chosen option back into its index.
    lateinit private var menuOptions: List<ApplicationOptionDto>

    companion object {
        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_report_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI()
    }

    override fun createPresenter(): MenuContract.Presenter {
        return MenuPresenter()
    }

    private fun prepareUI() {

        // Order matters because onOptionSelected sends the position: the lot entry yields 0 and
        // the machine entry yields 1.
        menuOptions = listOf(
                ApplicationOptionDto(getString(R.string.from_lote), null),
                ApplicationOptionDto(getString(R.string.from_machine), null))

        // view!! holds here because prepareUI runs only from onViewCreated; srlOptions is turned
        // off so it cannot be triggered on this static list.
        view!!.srlOptions.apply { isEnabled = false }
        view!!.rvOptions.apply {
            setHasFixedSize(true)
            addItemDecoration(SimpleDividerItemDecoration(this@MenuFragment.context!!))
            layoutManager = LinearLayoutManager(this@MenuFragment.context)
            adapter = ApplicationOptionsAdapter(menuOptions, this@MenuFragment)
        }
    }

    override fun onOptionSelected(option: ApplicationOptionDto) {
        // indexOf compares with equals, so an option that is not in menuOptions gives -1.
        val indexSelected = menuOptions.indexOf(option)
        getNavFragment().showReportIndicator(indexSelected)
    }

    // Throws ClassCastException if this fragment is hosted by anything other than a
    // ReportsNavFragment.
    private fun getNavFragment() = parentFragment as ReportsNavFragment
}

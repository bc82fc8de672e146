/*
 * Shows a search field above a RecyclerView of manuals read from the view model's LiveData. Each
 * new list from the LiveData builds a fresh adapter and reapplies the current term, so the search
 * survives data updates. Typing stores the term, swaps the clear and search icons, and filters the
 * current adapter. Tapping a row offers the manual's link to a PDF viewer.
 */
package com.cylerel.pla.ui.support.manuals

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.cylerel.pla.R
import com.cylerel.pla.mobilelab.utils.IntentUtils
import com.cylerel.pla.models.database.entities.Manual

import kotlinx.android.synthetic.main.fragment_manuals.*

import java.io.FileNotFoundException

class ManualListFragment : ManualListContract.View(), ManualListAdapter.ManualSelectListener {

    /**
     * This is the current search text, and an empty value shows every manual. It is written to the
     * saved state bundle.
     */
    private var _term: CharSequence = ""

    override fun createPresenter(): ManualListContract.Presenter {
        return ManualListPresenter()
    }

    /**
     * viewModels() scopes this to the fragment. That is the same owner the presenter passes to
     * ViewModelProviders, so both reach one instance.
     */
    private val viewModel: ManualListViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_manuals, container, false)
        return view
    }

    @Throws(FileNotFoundException::class)
    override fun showPdf(filePath: String) {
         val intent: Intent = IntentUtils.createViewIntent(filePath)
         ContextCompat.startActivity(requireContext(), intent, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    private fun prepareUI() {
        viewModel.tutorials.observe(viewLifecycleOwner, Observer {
            // A new adapter for each emission keeps defaultManuals equal to the latest database
            // list. The filter call right after hides the rows that don't match the existing term.
            rvManuals.adapter = ManualListAdapter(it, this)
            (rvManuals.adapter as Filterable).filter.filter(_term)
        })

        ivClear.setOnClickListener {
            // Clearing the text fires onTextChanged with an empty term, which restores the full
            // list and swaps the icons back.
            etSearch.setText(null)
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(maybeText: CharSequence?, start: Int, before: Int, count: Int) {
                maybeText?.let { text ->
                    _term = text
                    ivClear.visibility = if (_term.isEmpty()) View.INVISIBLE else View.VISIBLE
                    ivIcon.visibility = if (_term.isEmpty()) View.VISIBLE else View.INVISIBLE
                    // The adapter is null until the LiveData first emits. Text typed before then
                    // is still kept in _term and applied once the adapter is made.
                    rvManuals.adapter?.let { (it as Filterable).filter.filter(_term) }
                }
            }
        })
    }

    override fun onManualSelected(manual: Manual) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(manual.link), "application/pdf")
        startActivity(Intent.createChooser(intent, getString(R.string.action_report_view)))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence(BUNDLE_TERM, _term)
    }

    private fun loadSavedState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            _term = it.getCharSequence(BUNDLE_TERM)!!
        }
    }

    companion object {
        private const val BUNDLE_TERM = "BUNDLE_TERM"

        fun newInstance() = ManualListFragment()
    }
}

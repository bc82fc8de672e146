/*
 * Shows one tab of peaks, either favourites or all, chosen by a boolean stored in the fragment's
 * arguments. Loads, searches and favourite toggles go to PeaksPresenter, which sends lists back
 * through updatePeaks and confirmations through showToast. The term field is shared state:
 * searchPeaks sets it, resetSearch clears it, and loadListOfPeaks sends it with each load. The tab
 * flag must be read from the arguments before the first load, because each load passes it to the
 * presenter.
 */
package com.cylerel.pla.ui.peaks

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.extensions.clearSearchText
import com.cylerel.pla.models.database.entities.Peak

class PeaksFragment : PeaksContract.View(), PeaksAdapter.OnPeakListener {

    /**
     * Set once in loadArguments; it decides both the presenter's favourite filter and how the
     * adapter shows rows.
     */
    private var isFavouriteTab = false
    private val peaksAdapter = PeaksAdapter(this)

    /**
     * The filter to apply on the peak's list. If the string is empty, it will load all the
     * peaks. Otherwise, it will load all the peaks that match the pattern "*[term]*".
     */
    private var term: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_peaks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter(): PeaksContract.Presenter = PeaksPresenter()

    override fun updatePeaks(peaks: List<Peak>) {
        peaksAdapter.updatePeaks(peaks, isFavouriteTab)
    }

    /**
     * Arguments are read before the first load so the favourite flag is already set; this first
     * load always passes false for the iso flag.
     */
    private fun prepareUI() {
        val rvPeaks = view!!.findViewById<RecyclerView>(R.id.rvPeaks)
        setup(rvPeaks)
        loadArguments()
        loadListOfPeaks(false)
    }

    private fun setup(recyclerView: RecyclerView) {
        val rvPeaks = view!!.findViewById<RecyclerView>(R.id.rvPeaks)
        val manager = rvPeaks.layoutManager!! as LinearLayoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, manager.orientation))
        recyclerView.adapter = peaksAdapter
    }

    override fun loadListOfPeaks() {
        val sIso = view!!.findViewById<Switch>(R.id.sIso)
        // The flag follows the switch: a checked switch loads with isOnlyIso true.
        loadListOfPeaks(sIso?.isChecked == true)
    }

    private fun loadListOfPeaks(isOnlyIso: Boolean = view!!.findViewById<Switch>(R.id.sIso)?.isChecked != true) {
        presenter.loadPeaks(term, isOnlyIso, isFavouriteTab)
    }

    private fun loadArguments() {
        isFavouriteTab = arguments!!.getBoolean(ARG_IS_FAVOURITE)
    }

    /**
     * Removing a favourite asks for confirmation first and changes nothing on cancel; adding one
     * happens at once.
     */
    override fun onFavouriteClicked(peak: Peak) {
        if (peak.isFavourite) {
            AlertDialog.Builder(activity)
                    .setTitle(R.string.text_peak_delete_from_favourites_title)
                    .setMessage(getString(R.string.text_peak_delete_from_favourites_message, peak.model))
                    .setPositiveButton(android.R.string.ok) { _, _ -> updateFavourite(peak) }
                    .setNegativeButton(R.string.action_cancel, null)
                    .show()
        } else {
            updateFavourite(peak)
        }
    }

    /**
     * The peak is changed in place before it is sent, so the presenter's later showToast reads the
     * new state and picks the added or removed message.
     */
    private fun updateFavourite(peak: Peak) {
        peak.isFavourite = !peak.isFavourite
        presenter.updatePeak(peak)
    }

    fun searchPeaks(query: String) {
        // The term is stored so later reloads from the switch keep the same filter.
        term = query
        // The presenter's search always loads with the favourite filter off, whichever tab this
        // fragment is.
        presenter.searchPeaks(query, view!!.findViewById<Switch>(R.id.sIso)?.isChecked == true)
    }

    override fun onOnlyIsoChange(isOnlyIso: Boolean) {
        loadListOfPeaks(isOnlyIso)
    }

    /**
     * Clears the stored term, then reloads using the current state of the switch.
     */
    override fun resetSearch() {
        term = ""
        loadListOfPeaks()
    }

    override fun showToast(peak: Peak) {
        @StringRes val messageId = if (peak.isFavourite) R.string.text_peak_added_fav else R.string.text_peak_deleted_fav
        Toast.makeText(activity, getString(messageId, peak.model), Toast.LENGTH_SHORT).show()
    }

    /**
     * In the favourites tab this first moves the activity to the all tab; in both tabs it then
     * clears the activity's search text and search.
     */
    override fun onBackToAllClicked() {
        val activity = activity as PeaksActivity
        if (isFavouriteTab) {
            activity.goToAllFragment()
        }
        activity.clearSearchText()
        activity.clearSearch()
    }

    companion object {

        private const val ARG_IS_FAVOURITE = "ARG_IS_FAVOURITE"

        /**
         * Stores the tab flag in the arguments bundle, where loadArguments reads it back once the
         * view is created.
         */
        fun newInstance(isFavourite: Boolean): PeaksFragment {
            val fragment = PeaksFragment()

            val bundle = Bundle()
            bundle.putBoolean(ARG_IS_FAVOURITE, isFavourite)

            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Hosts a ViewPager of two PeaksFragment tabs with a TabLayout bound to it, and sends search
 * requests to the all-peaks tab at index 1. The adapter is built in onViewCreated, so
 * getAllFragment and searchPeaks work only after the view exists. A search first scrolls to that
 * tab, while a reset leaves the current tab in place.
 */
package com.cylerel.pla.ui.peaks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.cylerel.pla.R
import com.google.android.material.tabs.TabLayout
import kotlin.annotation.AnnotationRetention

class PeaksPagerFragment : PeaksPagerContract.View() {

    @NavDef
    private var currentTag = TAG_FAVOURITES
    var adapter: PeaksPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pager_peaks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        prepareUI()
    }

    private fun prepareUI() {
        setupViewPager()
    }

    private fun setupViewPager() {
        adapter = PeaksPagerAdapter(childFragmentManager)
        val pager = view!!.findViewById<ViewPager>(R.id.vpPages)
        pager.adapter = adapter
        // The tabs take their labels from the adapter's getPageTitle.
        view!!.findViewById<TabLayout>(R.id.tlTabs).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.vpPages))
    }

    fun getAllFragment(): PeaksFragment {
        return adapter?.getItem(1) as PeaksFragment
    }

    /**
     * Index 1 is the all-peaks tab, and the switch to it is animated.
     */
    private fun goToAllFragment(): PeaksFragment {
        view!!.findViewById<ViewPager>(R.id.vpPages).setCurrentItem(1, true)
        return adapter?.getItem(1) as PeaksFragment
    }

    override fun createPresenter(): PeaksPagerContract.Presenter = PeaksPagerPresenter()

    override fun searchPeaks(query: String) {
        val fragment = goToAllFragment()
        fragment.searchPeaks(query)
    }

    override fun resetSearch() {
        // An empty query replaces that fragment's term and runs the presenter's search with it.
        getAllFragment().searchPeaks("")
    }

    companion object {

        const val TAG_FAVOURITES = "TAG_FAVOURITES"
        const val TAG_ALL = "TAG_ALL"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         * @return A new instance of fragment PeaksPagerFragment.
         */
        fun newInstance(): PeaksPagerFragment {
            val fragment = PeaksPagerFragment()

            return fragment
        }

        @Retention(AnnotationRetention.SOURCE)
        private annotation class NavDef
    }
}

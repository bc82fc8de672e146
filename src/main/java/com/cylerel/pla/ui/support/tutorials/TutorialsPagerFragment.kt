/*
 * Hosts the tutorials ViewPager with its tab strip. Once the layout is inflated, onViewCreated
 * builds the adapter on the child fragment manager, so the pages are nested fragments of this one.
 * It then binds the adapter to the pager and links the tabs to it. Tab labels come from the
 * adapter's getPageTitle.
 */
package com.cylerel.pla.ui.support.tutorials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.cylerel.pla.R
import com.google.android.material.tabs.TabLayout
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class TutorialsPagerFragment : TutorialsPagerContract.View() {

    lateinit var adapter: TutorialsPagerAdapter
    @NavDef
    private var currentTag: String = TAG_PULVERIZADORAS

    override fun createPresenter(): TutorialsPagerContract.Presenter = TutorialsPagerPresenter()

    companion object {
        const val TAG_PULVERIZADORAS = "TAG_PULVERIZADORAS"
        const val TAG_SEMBRADORAS = "TAG_SEMBRADORAS"
        const val TAG_FERTILIZADORAS = "TAG_FERTILIZADORAS"

        fun newInstance() = TutorialsPagerFragment()

        @Retention(AnnotationRetention.SOURCE)
        private annotation class NavDef
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pager_tutorials, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        prepareUI()
    }

    private fun prepareUI() {
        setupViewPager()
    }

    private fun setupViewPager() {
        // The child manager scopes the page fragments to this fragment's lifecycle.
        adapter = TutorialsPagerAdapter(childFragmentManager)
        // view is non-null here because this runs from onViewCreated, after onCreateView returned
        // the inflated layout.
        view!!.findViewById<ViewPager>(R.id.vpPages).adapter = adapter
        // Must follow setting the adapter, since the tabs are filled from the pager's adapter at
        // this point.
        view!!.findViewById<TabLayout>(R.id.tlTabs).setupWithViewPager(view!!.findViewById(R.id.vpPages))
    }
}

/*
 * Supplies the three tutorial pages to a ViewPager, one TutorialsFragment per tag, titled from the
 * tutorials_titles string array. The fragments are built eagerly, but instantiateItem swaps in
 * whatever instance the FragmentManager actually returns. Titles are capitalized for both the
 * fragments and the tabs.
 */
package com.cylerel.pla.ui.support.tutorials

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R

/**
 * Tutorials pages adapter
 */
class TutorialsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Must hold at least three entries, or building the fragments below throws an index error.
     */
    private val titles = PlaApplication.context.resources.getStringArray(R.array.tutorials_titles)
    private val fragments = arrayOf<Fragment>(
            TutorialsFragment.newInstance(TutorialsPagerFragment.TAG_PULVERIZADORAS, titles[0].capitalize()),
            TutorialsFragment.newInstance(TutorialsPagerFragment.TAG_SEMBRADORAS, titles[1].capitalize()),
            TutorialsFragment.newInstance(TutorialsPagerFragment.TAG_FERTILIZADORAS, titles[2].capitalize())
    )

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position].capitalize()

    override fun getCount(): Int = fragments.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // super may hand back a fragment restored by the FragmentManager instead of the eager one,
        // so the array is kept pointing at the live instance.
        fragments[position] = fragment
        return fragment
    }

    override fun getItemPosition(item: Any): Int {
        // Treats every page as changed, so notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE
    }
}

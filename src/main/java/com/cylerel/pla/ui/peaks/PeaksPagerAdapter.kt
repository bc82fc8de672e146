/*
 * Supplies the two peak tabs to a ViewPager: position 0 is a favourites PeaksFragment and position
 * 1 an all-peaks one, and each takes its title from the peaks_titles string array at the same
 * index. Only the page on screen is resumed.
 */
package com.cylerel.pla.ui.peaks

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R

class PeaksPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles: Array<String> = PlaApplication.context.resources.getStringArray(R.array.peaks_titles)

    private val fragments = arrayOf<Fragment>(PeaksFragment.newInstance(true), PeaksFragment.newInstance(false))

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * The fragment manager may return an existing fragment for this position, so the array slot is
     * replaced to keep getItem returning the live instance.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        return fragment
    }

    // Use POSITION_NONE if we want to recreate fragments at each change
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}

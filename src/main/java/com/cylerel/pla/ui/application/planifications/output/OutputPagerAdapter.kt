/*
 * Supplies three fixed pages for one planification, in this order: supplies, fill, then peaks. It
 * also supplies their titles. Every page fragment is built from the same Planification object.
 * getItem, getPageTitle and getCount must agree on the positions 0 to 2.
 */
package com.cylerel.pla.ui.application.planifications.output

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.planifications.output.fill.FillFragment
import com.cylerel.pla.ui.application.planifications.output.peaks.PeaksFragment
import com.cylerel.pla.ui.application.planifications.output.supplies.SuppliesFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state; the
 * other pages stay at most started.
 */
class OutputPagerAdapter(private val planification: Planification, fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {

        return when (position) {

            0 -> SuppliesFragment.newInstance(planification)
            1 -> FillFragment.newInstance(planification)
            2 -> PeaksFragment.newInstance(planification)

            else -> throw IndexOutOfBoundsException()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {

        // Titles are resolved through the application context held by PlaApplication, not through
        // a fragment's context.
        val context = PlaApplication.context

        return when (position) {

            0 -> context.getString(R.string.text_planification_summary)
            1 -> context.getString(R.string.text_planification_fill)
            2 -> context.getString(R.string.text_planification_peaks)

            else -> throw IndexOutOfBoundsException()
        }
    }

    /**
     * This count must match the number of cases handled in getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 3
    }
}

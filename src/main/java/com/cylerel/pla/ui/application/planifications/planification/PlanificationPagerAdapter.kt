/*
 * Supplies the machine and recipe pages for the planification screen's ViewPager, both built for
 * the same planification id and edition flag. Page titles come from a string array, indexed by the
 * same position as the pages. The adapter also checks whether every page accepts a planification.
 */
package com.cylerel.pla.ui.application.planifications.planification

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.planifications.planification.machine.MachineFragment
import com.cylerel.pla.ui.application.planifications.planification.recipe.RecipeFragment

/**
 * [PlanificationPagerAdapter] extends [FragmentPagerAdapter] and defines the pages
 * for [PlanificationFragment].
 */
class PlanificationPagerAdapter(
        fm: FragmentManager,
        planificationId: Long,
        isEdition: Boolean
) : FragmentPagerAdapter(fm) {

    /**
     * Order sets the tab order: machine page at position 0, recipe page at 1. The
     * planification_titles array must have at least two entries.
     */
    private val fragments: Array<Fragment> =
            arrayOf(
                    MachineFragment.newInstance(planificationId, isEdition),
                    RecipeFragment.newInstance(planificationId, isEdition)
            )
    private val titles = PlaApplication.context.resources
            .getStringArray(R.array.planification_titles)

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getCount() = fragments.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // The FragmentManager may return a previously added instance, for example after
        // recreation, so the array is updated to hold the live fragment that validate checks.
        fragments[position] = fragment
        return fragment
    }


    /**
     * POSITION_NONE makes notifyDataSetChanged treat every page as changed and rebuild it.
     */
    override fun getItemPosition(item: Any)
            = POSITION_NONE

    /**
     * Returns true only if each page reports the planification valid. Each page must implement
     * PlanificationSection, or the cast throws a ClassCastException.
     */
    fun validate(planification: Planification)
            = fragments.none { !(it as PlanificationSection).isValid(planification) }

    interface PlanificationSection {

        fun isValid(planification: Planification): Boolean

    }

}

/*
 * Shows one planification as two tabbed pages with a confirmation button. On view creation it
 * reads the id and edition flag from its arguments, starts the presenter's load, and builds the
 * pager with the same values. refreshPlanification stores the planification, swaps the loader for
 * the content and configures the button. The planification field is set only there, so validation
 * and the output navigation must not run before it has been called. Navigation is delegated to the
 * parent PlanificationsNavFragment.
 */
package com.cylerel.pla.ui.application.planifications.planification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.ViewGroup

import com.cylerel.pla.R
import com.cylerel.pla.extensions.hide
import com.cylerel.pla.extensions.show
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.ui.application.planifications.PlanificationsNavFragment
import kotlinx.android.synthetic.main.fragment_planification.view.*

/**
 * [PlanificationFragment] is [BaseFragment]'s implementation which shows
 * a [Planification] with its data and its parts
 *
 */
class PlanificationFragment : PlanificationContract.View() {

    private var planificationId: Long? = null

    private var isEdition: Boolean? = null

    private lateinit var planification: Planification

    private lateinit var planificationAdapter: PlanificationPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.fragment_planification, container, false).also {
        // Without this flag onCreateOptionsMenu below would not be called.
        setHasOptionsMenu(true)
    }

    override fun createPresenter(): PlanificationContract.Presenter = PlanificationPresenter()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing removes menu items added by the activity or by other fragments, so this screen
        // shows no menu.
        menu.clear()
    }

    override fun refreshPlanification(planification: Planification) {
        // A finished planification waiting to be duplicated in the nav fragment replaces the
        // loaded one. If it exists but is not finished, the loaded planification is kept.
        this.planification = if (navFragment.planificationToDuplicate != null &&
                navFragment.planificationToDuplicate!!.isFinished) {
            navFragment.planificationToDuplicate!!
        } else {
            planification
        }

        requireView().pbLoader.hide()
        requireView().gPlanification.show()
        setupConfirmationButton()
    }

    override fun areSectionsValid()
            = planificationAdapter.validate(planification)

    override fun goToPlanifications() {
        navFragment.goToPlanifications()
    }

    override fun goToOutput() {
        navFragment.goToOutput(planification.id)
    }

    override fun goToMachines() {
        navFragment.goToMachines()
    }

    // The parent must be a PlanificationsNavFragment; otherwise this throws a NullPointerException
    // or a ClassCastException.
    private val navFragment get() = parentFragment!! as PlanificationsNavFragment

    private fun prepareUI() {
        // Throws at once when the fragment was created without the bundle that newInstance sets.
        arguments!!
        loadArguments()
        setupViewPager()
    }

    private fun loadArguments() {
        val args = arguments!!
        // Bundle.getLong returns 0 when the key is missing.
        planificationId = args.getLong(ARG_PLANIFICATION_ID)
        isEdition = args.getBoolean(ARG_IS_EDITION)
        // Loading starts before the pager exists, so the pages are built while the data is still
        // on its way.
        presenter.loadPlanification(planificationId!!)
    }

    private fun setupViewPager() {
        // Relies on loadArguments having run first, which is why prepareUI calls the two in that
        // order.
        planificationAdapter = PlanificationPagerAdapter(childFragmentManager, planificationId!!, isEdition!!)
        requireView().vpPages.adapter = planificationAdapter
        requireView().tlTabs.setupWithViewPager(requireView().vpPages)
    }

    // A finished planification gets the duplicate icon, extra left padding and the duplicate
    // label. Otherwise the label is update in edition mode and next when not. The click always
    // calls presenter.next with the same planification and flag, so the presenter decides what
    // happens.
    private fun setupConfirmationButton() = with(requireView().bConfirm) {

        val textResId = if (planification.isFinished) {
            setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_duplicate_24dp,
                    0,
                    0,
                    0
            )
            setPadding(this@PlanificationFragment.resources.getDimension(R.dimen.duplicate_planification_button_padding_left).toInt(), 0, 0, 0)
            R.string.action_planification_duplicate
        } else {
            if (isEdition!!) R.string.action_planification_update else R.string.action_planification_next
        }
        setText(textResId)
        setOnClickListener {
            presenter.next(planification, isEdition!!)
        }

    }

    companion object {
        private const val ARG_PLANIFICATION_ID = "ARG_PLANIFICATION_ID"
        private const val ARG_IS_EDITION = "ARG_IS_EDITION"

        /**
         * Only the id and the edition flag travel in the arguments; the planification itself is
         * reloaded through the presenter.
         */
        fun newInstance(planification: Planification) = PlanificationFragment().also {
            it.arguments = Bundle().apply {
                putLong(ARG_PLANIFICATION_ID, planification.id)
                putBoolean(ARG_IS_EDITION, planification.isEdition)
            }
        }
    }

}

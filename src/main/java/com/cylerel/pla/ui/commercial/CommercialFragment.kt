/*
 * Shows the commercial area, with news and promotions as horizontal rows of tappable item cards
 * and a button that leads to upcoming events. onViewCreated hides the scroll container and wires
 * the buttons. Later, populateData shows the container and fills both rows, and because every step
 * goes through requireView() it has to run after the view exists. Each row shows either its cards
 * or, when its list is empty, a CommercialEmptyView keyed by the same section code. The events
 * list is not drawn here: it is stored and handed to the next-events screen when that button is
 * tapped.
 */
package com.cylerel.pla.ui.commercial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.cylerel.pla.R
import com.cylerel.pla.models.api.CommercialItemDto
import com.cylerel.pla.ui.commercial.events.CommercialNextEventsActivity
import com.cylerel.pla.ui.configurator.ConfiguratorNavActivity
import kotlinx.android.synthetic.main.fragment_commercial.view.*

class CommercialFragment : CommercialContract.View() {

    companion object {
        fun newInstance() = CommercialFragment()

        /**
         * The empty view, item cards and detail dialog all use these section codes to choose
         * icons, texts and the event layout.
         */
        const val NEWS_CODE = 0
        const val PROMOTIONS_CODE = 1
        const val EVENTS_CODE = 2
    }

    // Set only by populateData and read when the next-events button is tapped.
    private lateinit var events: List<CommercialItemDto>

    override fun createPresenter() = CommercialPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_commercial, container, false)

    internal override fun populateData(
        news: List<CommercialItemDto>,
        promotions: List<CommercialItemDto>,
        events: List<CommercialItemDto>
    ) {

        showProgress(false)
        requireView().svContainer.visibility = View.VISIBLE
        populateCommercialItems(requireView().hsvNews, requireView().llcontainerNews, news, NEWS_CODE, requireView().commercialNewsEmptyView)
        populateCommercialItems(requireView().hsvPromotions, requireView().llcontainerPromotions, promotions, PROMOTIONS_CODE, requireView().commercialPromotionsEmptyView)
        this.events = events
    }

    private fun populateCommercialItems(hsv: HorizontalScrollView, container: LinearLayout, items: List<CommercialItemDto>, code: Int, emptyView: CommercialEmptyView) {
        // An empty list hides the row and shows the placeholder instead. For example, no
        // promotions gives the promotions empty image and text.
        if (items.isEmpty()) {
            hsv.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            emptyView.populateData(code)
            return
        }
        hsv.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        // Each card gets the parent fragment manager so that tapping it can open the detail
        // dialog.
        items.forEach { item ->
            container.addView(CommercialItemView(requireContext(), item, code, parentFragmentManager))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI()
    }

    private fun prepareUI() {

        requireView().svContainer.visibility = View.GONE

        setTitle(getString(R.string.text_commercial_area))

        requireView().btNextEvents.setOnClickListener {
            startActivity(CommercialNextEventsActivity.newInstance(requireContext(), events))
        }

        requireView().subMenuBudget.setOnClickListener {
            startActivity(ConfiguratorNavActivity.newInstance(requireContext()))
        }
    }
}

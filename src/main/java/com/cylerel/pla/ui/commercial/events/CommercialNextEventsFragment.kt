/*
 * Shows the next-events list handed in through the fragment arguments, or an empty view when that
 * list is empty. Tapping an event opens a dialog for that item. The list is read back from the
 * arguments on each use. After the view is created, prepareUI chooses between the list and the
 * empty view.
 */
package com.cylerel.pla.ui.commercial.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerel.pla.R
import com.cylerel.pla.models.api.CommercialItemDto
import com.cylerel.pla.ui.commercial.CommercialEmptyView
import com.cylerel.pla.ui.commercial.CommercialItemDialog

import kotlinx.android.synthetic.main.fragment_commercial_new_events.*

class CommercialNextEventsFragment
    : CommercialNextEventsContract.View(), CommercialNewEventsAdapter.OnNewEventListener {

    companion object {
        private const val ARG_EVENTS = "ARG_EVENTS"

        // The events go in the arguments, so the fragment manager can recreate the fragment
        fun newInstance(events: List<CommercialItemDto>?) = CommercialNextEventsFragment().apply {
            // A null list puts no key in the bundle, so the events getter later yields null.
            arguments = Bundle().apply { events?.let { putParcelableArrayList(ARG_EVENTS, ArrayList(it)) } }
        }
    }

    // Re-reads the arguments on every access instead of caching the list in a field.
    private val events: List<CommercialItemDto>? get() = arguments?.getParcelableArrayList(ARG_EVENTS)

    private lateinit var adapter: CommercialNewEventsAdapter

    override fun createPresenter(): CommercialNewEventsPresenter
            = CommercialNewEventsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View?
            = inflater.inflate(R.layout.fragment_commercial_new_events, container, false)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    private fun prepareUI() {
        setTitle(getString(R.string.commercial_next_events))

        // An empty list hides the RecyclerView and fills the empty view. Otherwise the empty view
        // is hidden and the list shown.
        if (events!!.isEmpty()) {
            rvCommercialNewEvents.visibility = android.view.View.GONE
            (commercialEventsEmptyView as CommercialEmptyView).populateData()
        } else {
            commercialEventsEmptyView.visibility = android.view.View.GONE
            showList()
        }
    }

    private fun showList() {
        rvCommercialNewEvents.visibility = android.view.View.VISIBLE
        // The adapter gets this fragment as its listener, so row taps arrive at onNewEventClicked.
        adapter = CommercialNewEventsAdapter(events!!, this)
        val manager = LinearLayoutManager(requireContext())
        rvCommercialNewEvents.run {
            layoutManager = manager
            // The qualified this is needed because inside run a bare adapter means the
            // RecyclerView's own property.
            adapter = this@CommercialNextEventsFragment.adapter
        }
        adapter.notifyDataSetChanged()
    }

    override fun onNewEventClicked(event: CommercialItemDto) {
        // Opens the item dialog for the tapped event through the parent fragment manager.
        CommercialItemDialog(event, 2).show(parentFragmentManager)
    }
}

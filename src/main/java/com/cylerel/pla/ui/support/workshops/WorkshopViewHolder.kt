/*
 * Inflates and fills one row of the workshop list. create inflates the row layout and, for support
 * type 3, relabels the call button once. bindTo then sets the arrow and details from the expanded
 * flag, shows either the call or the select button, and fills the name, distance, address, email
 * and contact fields. Both buttons report a selection to the listener. The private extension
 * helpers each turn one workshop value into a view's visibility, text, colour or enabled state.
 */
package com.cylerel.pla.ui.support.workshops

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.setResourceFromExpanded
import com.cylerel.pla.models.database.entities.Workshop

/**
 * supportType is fixed for the holder's lifetime, so the button label set in create and the button
 * choice in bindTo always agree.
 */
class WorkshopViewHolder(itemView: View, private val supportType: Int) :
    RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup, supportType: Int): WorkshopViewHolder {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.row_workshop, parent, false)

            // The relabel happens only at inflation, because bindTo never resets the button text.
            changeTextIfTypeIsStopped(view, supportType)

            return WorkshopViewHolder(view, supportType)
        }

        private fun changeTextIfTypeIsStopped(view: View, supportType: Int) {
            // 3 is the "stopped" support type
            if (supportType == 3) {
                view.findViewById<Button>(R.id.bCall).setText(R.string.text_call_notify)
            }
        }
    }

    fun bindTo(workshop: Workshop,
               listener: WorkshopsAdapter.WorkshopSelectListener) {
        // 1 is the service schedule support type
        val isServiceSchedule = supportType == 1

        itemView.findViewById<ImageView>(R.id.ivArrow)
            .setResourceFromExpanded(workshop.expanded)
        itemView.findViewById<LinearLayout>(R.id.llWorkshopDetails)
            .setVisibilityFromExpanded(workshop.expanded)
        // Exactly one of the call and select buttons is visible. Support type 1 shows select, and
        // every other type shows call.
        itemView.findViewById<Button>(R.id.bCall).visibility =
            when (isServiceSchedule) {
                true -> View.GONE
                false -> View.VISIBLE
            }
        itemView.findViewById<Button>(R.id.bSelect).visibility =
                when (isServiceSchedule) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
        itemView.findViewById<TextView>(R.id.tvDescription)
            .setTextAndColorFromWorkshop(workshop)
        itemView.findViewById<TextView>(R.id.tvDistance)
            .text = String.format("%.2f km", workshop.distanceToMachine)
        itemView.findViewById<TextView>(R.id.tvAddress).text = workshop.address
        itemView.findViewById<TextView>(R.id.tvEmail).text = workshop.email
        itemView.findViewById<TextView>(R.id.tvContactName)
            .setTextAndVisibility(workshop.contactName)
        itemView.findViewById<TextView>(R.id.tvContactPhone)
            .setTextAndVisibility(workshop.phoneNumber)
        // When there is no contact phone, the call button stays visible but is faded to half
        // opacity and disabled.
        itemView.findViewById<Button>(R.id.bCall)
            .setAvailability(workshop.hasContactPhone())

        // Both buttons send the same selection callback. Row taps for expanding and collapsing are
        // wired separately by the adapter.
        itemView.findViewById<Button>(R.id.bCall).setOnClickListener {
            listener.onWorkshopSelected(workshop)
        }

        itemView.findViewById<Button>(R.id.bSelect).setOnClickListener {
            listener.onWorkshopSelected(workshop)
        }
    }

    private fun LinearLayout.setVisibilityFromExpanded(isExpanded: Boolean) {
        visibility = when (isExpanded) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Distribution centres get dark blue text, and all other workshops get blue-grey.
     */
    private fun TextView.setTextAndColorFromWorkshop(workshop: Workshop) {
        val textColor = when (workshop.isDistributionCenter) {
            true -> R.color.blueDark
            false -> R.color.blueGrey
        }

        setTextColor(ContextCompat.getColor(context, textColor))
        text = workshop.name
    }

    private fun TextView.setTextAndVisibility(value: String?) {
        // Hides the view for null, blank, or the literal text "null". Text is set only in the
        // visible case, so a hidden recycled view keeps its old text.
        visibility = when (!value.isNullOrBlank() && value != "null") {
            true -> {
                text = value
                View.VISIBLE
            }
            false -> View.GONE
        }
    }

    private fun Button.setAvailability(availability: Boolean) {
        // The lookup searches within the receiver itself. When the receiver is the bCall button,
        // View.findViewById returns that same view.
        findViewById<Button>(R.id.bCall).alpha =
            when (availability) {
                true -> 1f
                false -> 0.5f
            }

        findViewById<Button>(R.id.bCall).isEnabled = availability
    }
}

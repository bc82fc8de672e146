/*
 * Shows a detail popup for one commercial item, built in onCreateDialog from the item and section
 * code read back out of the fragment arguments. The header names the section, and the title and
 * image come from the item. A question button opens the new-question screen, and the close icon
 * dismisses the popup. For events, the plain description is hidden and a block with dates,
 * description, location and an add-to-calendar link is shown instead. Every other code shows only
 * the description. Callers build the dialog with the two-argument constructor and open it through
 * show(manager).
 */
package com.cylerel.pla.ui.commercial

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.extensions.parseToDateInMillis
import com.cylerel.pla.mobilelab.utils.ImageUtils
import com.cylerel.pla.models.api.CommercialItemDto
import com.cylerel.pla.ui.questions.message.NewQuestionActivity

/**
 * The item and its code are kept in the arguments, so the framework can recreate this dialog
 * after process death or a configuration change.
 */
class CommercialItemDialog() : DialogFragment() {

    constructor(commercialItem: CommercialItemDto, eventCode: Int) : this() {
        arguments = Bundle().apply {
            putParcelable(ARG_ITEM, commercialItem)
            putInt(ARG_CODE, eventCode)
        }
    }

    /**
     * Read from the arguments on every access rather than cached. The non-null assertion means an
     * item must have been stored there by the secondary constructor.
     */
    private val commercialItem get() = requireArguments().getParcelable<CommercialItemDto>(ARG_ITEM)!!
    /**
     * Bundle.getInt returns 0 when the key is missing, and 0 matches NEWS_CODE.
     */
    private val eventCode get() = requireArguments().getInt(ARG_CODE)

    companion object{
        private val TAG = CommercialItemDialog::class.simpleName
        private const val ARG_ITEM = "ARG_ITEM"
        private const val ARG_CODE = "ARG_CODE"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Lets the dialog be cancelled, for example with back, as well as through the close icon.
        isCancelable = true
        return Dialog(requireContext(), R.style.PlaUI_Dialog).apply {
            setContentView(R.layout.commercial_item_dialog)
            findViewById<TextView>(R.id.tvCommercialTitle).apply {
                text = getEventTypeName(eventCode)
            }

            findViewById<TextView>(R.id.tvTitle).apply {
                text = commercialItem.title
            }

            ImageUtils.loadIntoImageView(commercialItem.imageUrl, findViewById(R.id.ivCommercialImage))

            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }

            findViewById<Button>(R.id.btCommercialQuestion).setOnClickListener {
                startActivity(NewQuestionActivity.newInstance(requireContext()))
            }


            // Example: a card from the events row (code 2) takes this branch, while news (0) and
            // promotions (1) take the else branch.
            if (eventCode == CommercialFragment.EVENTS_CODE){
                //Hide description
                findViewById<LinearLayout>(R.id.llNewEventContainer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDescription).visibility = View.GONE
                findViewById<TextView>(R.id.tvDates).apply {
                    text = commercialItem.datesFromTo
                }
                findViewById<TextView>(R.id.tvNewEventDescription).apply {
                    text = commercialItem.description
                }
                findViewById<TextView>(R.id.tvLocation).apply {
                    text = commercialItem.location
                }
                findViewById<TextView>(R.id.tvAddToCalendar).setOnClickListener {
                    addToCalendar(commercialItem)
                }


            } else {
                //Show description
                findViewById<LinearLayout>(R.id.llNewEventContainer).visibility = View.GONE
                findViewById<TextView>(R.id.tvDescription).apply {
                    visibility = View.VISIBLE
                    text = commercialItem.description
                }
            }
        }

    }

    /**
     * Opens the system calendar's insert screen, pre-filled through the CalendarContract extras.
     * The begin and end times are dateFrom and dateTo parsed into milliseconds, and the user
     * confirms the event on that screen.
     */
    private fun addToCalendar(commercialItem: CommercialItemDto) {
        startActivity(Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, commercialItem.dateFrom?.parseToDateInMillis())
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, commercialItem.dateTo?.parseToDateInMillis())
            .putExtra(CalendarContract.Events.TITLE, commercialItem.title)
            .putExtra(CalendarContract.Events.DESCRIPTION, commercialItem.description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, commercialItem.location))

    }

    fun show(manager: FragmentManager) {
        // Uses the class's simple name as the fragment tag.
        show(manager, TAG)
    }

    /**
     * Picks the header text. Any code other than news or promotions, such as EVENTS_CODE 2, gets
     * the next-events label.
     */
    private fun getEventTypeName(eventCode: Int): String = when(eventCode) {
        CommercialFragment.NEWS_CODE -> PlaApplication.getString(R.string.commercial_news)
        CommercialFragment.PROMOTIONS_CODE -> PlaApplication.getString(R.string.commercial_promotions)
        else -> PlaApplication.getString(R.string.commercial_next_events)
    }

}

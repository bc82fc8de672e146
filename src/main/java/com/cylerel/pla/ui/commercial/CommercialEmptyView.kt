/*
 * Shows a placeholder in place of an empty commercial row. It inflates commercial_empty_view into
 * itself, and populateData then sets its single image and text pair to match the section code. All
 * three private fillers write the same two views, so the latest call decides what is shown. Codes
 * are compared with CommercialFragment's NEWS_CODE and PROMOTIONS_CODE, and every other value gets
 * the events look.
 */
package com.cylerel.pla.ui.commercial

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cylerel.pla.R

class CommercialEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing true attaches the inflated children directly to this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.commercial_empty_view, this, true)
    }

    private fun populateEmptyNews() {
        findViewById<ImageView>(R.id.ivCommercialEmpty).setImageResource(R.drawable.ic_news_empty)
        findViewById<TextView>(R.id.tvCommercialEmpty).apply {
            text = context.getString(R.string.commercial_news_empty)
        }
    }

    private fun populatePromotionsEmpty() {
        findViewById<ImageView>(R.id.ivCommercialEmpty).apply {
            setImageResource(R.drawable.ic_promotions_empty)
        }

        findViewById<TextView>(R.id.tvCommercialEmpty).apply {
            text  = context.getString(R.string.commercial_promotions_empty)
        }
    }

    private fun populateEventsEmpty() {
        findViewById<ImageView>(R.id.ivCommercialEmpty).apply {
            setImageResource(R.drawable.ic_calendar_empty)
        }
        findViewById<TextView>(R.id.tvCommercialEmpty).apply {
            text = context.getString(R.string.commercial_next_events_empty)
        }
    }

    // Any code other than news or promotions shows the events empty state
    fun populateData(eventCode: Int = 3) {
        // Example: 1 picks the promotions drawable and text, while 2, or the default 3, both give
        // the calendar image.
        when(eventCode) {
            CommercialFragment.NEWS_CODE -> populateEmptyNews()
            CommercialFragment.PROMOTIONS_CODE -> populatePromotionsEmpty()
            else -> populateEventsEmpty()
        }
    }
}

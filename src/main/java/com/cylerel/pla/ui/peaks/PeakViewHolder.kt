/*
 * Shows one Peak as a list row: a colour swatch, label and value lines, a collapsible detail
 * section opened by an arrow, and a favourite icon. Each label line comes from formatText, which
 * appends the value in bold after a string resource. bindTo rewrites every view and replaces both
 * click listeners on each call, because RecyclerView reuses holders for other peaks. The holder
 * keeps no state of its own; favourite clicks are only forwarded to the listener.
 */
package com.cylerel.pla.ui.peaks

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Peak

import kotlinx.android.synthetic.main.row_peak.view.*

class PeakViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    // Must be called for every bind. A recycled holder still shows the previous peak until this
    // runs.
    internal fun bindTo(peak: Peak, listener: PeaksAdapter.OnPeakListener) {
        with(itemView) {

            (vColor.background as GradientDrawable).setColor(Color.parseColor("#${peak.colorCode}"))

            tvIso.text = peak.colorCodeTemplate

            tvBrand.text = formatText(
                itemView.context.getString(R.string.text_peak_brand),
                peak.brand
            )

            // Only the model value gets scale 1.2f, so it is drawn 20% larger than its label; the
            // other lines keep the default 1f.
            tvModel.text = formatText(
                itemView.context.getString(R.string.text_peak_model),
                peak.model,
                1.2f
            )

            tvDescription.text = formatText(
                itemView.context.getString(R.string.text_peak_description),
                peak.description
            )

            // The pressures are shown through toString, so their number format is whatever that
            // type prints.
            tvMinPressure.text = formatText(
                itemView.context.getString(R.string.text_peak_min_press),
                peak.minPressure.toString()
            )

            tvMaxPressure.text = formatText(
                itemView.context.getString(R.string.text_peak_max_press),
                peak.maxPressure.toString()
            )

            tvJet.text = formatText(
                itemView.context.getString(R.string.text_peak_jet),
                peak.jetType
            )

            tvJetStr.text = formatText(
                itemView.context.getString(R.string.text_peak_jet_str),
                peak.jetTypeId.toString()
            )

            // Collapsing before the listener is set matters because a recycled holder left
            // expanded for an earlier peak would otherwise show this peak's details opened.
            ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_36dp)
            llSubItem.visibility = View.GONE

            ivArrow.setOnClickListener {
                // Expanded state lives only in the view and is reset to collapsed on every
                // bind.
                if (llSubItem.visibility == View.VISIBLE) {
                    ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_36dp)
                    llSubItem.visibility = View.GONE
                } else {
                    ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_36)
                    llSubItem.visibility = View.VISIBLE
                }
            }

            // The click handler below does not change this icon; it only reports the peak. The
            // icon changes only when the row is bound again with new data.
            ivFavourite.setImageResource(if (peak.isFavourite) R.drawable.ic_favorited else R.drawable.ic_unfavorited)

            ivFavourite.setOnClickListener { listener.onFavouriteClicked(peak) }
        }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the view to its parent itself.
         */
        internal fun from(parent: ViewGroup): PeakViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.row_peak, parent, false)
            return PeakViewHolder(view)
        }
    }

    // Builds "label value" with only the value styled. For normalText "Model:" and boldText "X1",
    // the label plus a space is 7 characters, X1 fills positions 7 to 9, and both spans cover
    // 7..9.
    private fun formatText(
        normalText: String,
        boldText: String,
        scale: Float = 1f
    ): SpannableStringBuilder {

        val mutableNormalText = SpannableStringBuilder(normalText).append(" ")

        val boldSpan = StyleSpan(Typeface.BOLD)

        val scaleSpan = RelativeSizeSpan(scale)


        // start and middle are both read before the append, so they are equal and the bold and
        // size spans cover the same range.
        val start = mutableNormalText.length

        val middle = mutableNormalText.length
        mutableNormalText.append(boldText)
        val end = mutableNormalText.length

        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range takes the span and
        // text inserted at its end does not. A scale of 1f adds the span with no visible change.
        mutableNormalText.setSpan(scaleSpan, middle, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Bold span over the appended text
        mutableNormalText.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return mutableNormalText
    }
}

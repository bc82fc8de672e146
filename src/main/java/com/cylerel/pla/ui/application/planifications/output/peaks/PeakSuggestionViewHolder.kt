/*
 * Shows one peak suggestion as a list row with a colour tag, the peak's brand, description and
 * model, and its speed and pressure ranges. create inflates the row layout, and bindTo fills it
 * each time RecyclerView hands the holder a new item, so every field is set on every bind because
 * recycled rows keep their old values.
 */
package com.cylerel.pla.ui.application.planifications.output.peaks

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.PeakSuggestion

import kotlinx.android.synthetic.main.row_peak_suggestion.view.*

import java.util.Locale

class PeakSuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the row to the parent itself.
         */
        fun create(parent: ViewGroup) = PeakSuggestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_peak_suggestion, parent, false))
    }

    fun bindTo(peakSuggestion: PeakSuggestion) {
        // Reuse the existing gradient background, otherwise create one with rounded left corners
        val drawable = if (itemView.vColor.background != null && itemView.vColor.background is GradientDrawable) {
            itemView.vColor.background as GradientDrawable
        } else {
            GradientDrawable().apply {
                // Radii come as x/y pairs per corner, in the order top-left, top-right,
                // bottom-right, bottom-left, so only the first and last pairs are 10.
                cornerRadii = floatArrayOf(10f, 10f, 0f, 0f, 0f, 0f, 10f, 10f)
                itemView.vColor.background = this
            }
        }
        // peak must be non-null or the !! throws. colorCode is stored without the '#', so "1E88E5"
        // becomes "#1E88E5". A malformed code makes parseColor throw IllegalArgumentException.
        if (peakSuggestion.peak!!.colorCode != null) {
            drawable.setColor(Color.parseColor("#${peakSuggestion.peak!!.colorCode}"))
        } else {
            drawable.setColor(Color.LTGRAY)
        }
        itemView.tvBrand.text = peakSuggestion.peak!!.brand
        itemView.tvDescription.text = peakSuggestion.peak!!.description
        itemView.tvModel.text = peakSuggestion.peak!!.model
        // The speed_range format gets min then max. Locale.US is used here only for the format
        // call itself; the numbers come already formatted from the AsString helpers.
        itemView.tvMinSpeed.text = String.format(Locale.US, itemView.context.getString(R.string.speed_range), peakSuggestion.minSpeedAsString(), peakSuggestion.maxSpeedAsString())
        itemView.tvMinPressure.text = String.format(Locale.US, itemView.context.getString(R.string.pressure_range), peakSuggestion.minPressureAsString(), peakSuggestion.maxPressureAsString())
    }

}

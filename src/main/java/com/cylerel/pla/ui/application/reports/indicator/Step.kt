/*
 * Holds a report step's id and title plus mutable state flags, and maps those flags to the
 * drawables, colours and visibility that a row uses.
 */
package com.cylerel.pla.ui.application.reports.indicator

import android.view.View

import com.cylerel.pla.R

/**
 * Only id and name take part in equals and hashCode; the flags and description declared in the
 * body do not.
 */
data class Step(
        val id: Int,
        val name: String) {

    var description: String? = null
    var isDone = false
    var isNext = false
    var isOptional = false

    fun getStateBackgroundRes(): Int {
        return if (isDone) R.drawable.ic_circle_done
                else R.drawable.ic_circle_undone
    }

    fun getStateIconRes(): Int {
        return if (isDone) R.mipmap.ic_baseline_check_white_18
                else 0
    }

    fun getStateBackgroundColor(): Int {
        return if (isDone) R.color.greenDark
                else R.color.red
    }

    fun getBackgroundRes(): Int {
        return if (isDone) R.color.greyLight
                else R.drawable.yellow_selector
    }

    fun getDetailVisibility(): Int {
        return if (isOptional || description != null) View.VISIBLE
                else View.GONE
    }
}

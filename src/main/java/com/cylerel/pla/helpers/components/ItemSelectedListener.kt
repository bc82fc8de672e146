/*
 * A reusable selection listener whose action can change between bindings.
 */
package com.cylerel.pla.helpers.components

import android.view.View
import android.widget.AdapterView

/** An OnItemSelectedListener whose action, given the selected position, can be swapped when a row is bound again. */
class ItemSelectedListener : AdapterView.OnItemSelectedListener {

    /**
     * Null until updateAction is called, so selections before then are ignored.
     */
    private var action: ((Int) -> Unit)? = null

    fun updateAction(action: (Int) -> Unit) {
        this.action = action
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        action?.invoke(position)
    }

    /**
     * Clearing the selection leaves the action uncalled.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}

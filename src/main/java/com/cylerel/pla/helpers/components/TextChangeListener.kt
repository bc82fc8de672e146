/*
 * A reusable TextWatcher that passes only the text after each change to an action set per binding.
 */
package com.cylerel.pla.helpers.components

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher whose action, given the new text, can be swapped when a row is bound again. */
class TextChangeListener : TextWatcher {

    /**
     * Null until updateAction is called, so changes before then are ignored.
     */
    private var action: ((String) -> Unit)? = null

    fun updateAction(action: (String) -> Unit) {
        this.action = action
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is reported as "".
        action?.invoke(s?.toString().orEmpty())
    }

    /**
     * Only the final text matters, so the other callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}

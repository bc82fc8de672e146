/*
 * An InputFilter that builds the whole text an edit would produce and checks that, not just the
 * inserted characters.
 */
package com.cylerel.pla.components.filters

import android.text.InputFilter
import android.text.Spanned

/** Accepts an edit only when the resulting text is a number from min to max; a partial number such as "" or "." is let through. */
class InputFilterMinMax(private val min: Float, private val max: Float) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int,
                        dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // If dest is "12", the cursor is at the end and "5" is typed, this gives "125". With max
        // 100 the edit is dropped and "12" stays.
        val result = dest.substring(0, dstart) + source.substring(start, end) + dest.substring(dend)
        // Text that is not a number, such as "1a", is dropped.
        val value = result.toFloatOrNull() ?: return if (result.isEmpty() || result == ".") null else ""
        // null keeps the edit, "" drops it.
        return if (value in min..max) null else ""
    }
}

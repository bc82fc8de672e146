/*
 * An InputFilter that checks only the characters an edit inserts, so text already in the field is
 * never filtered again.
 */
package com.cylerel.pla.components.filters

import android.text.InputFilter
import android.text.Spanned

/** Drops every typed or pasted character found in excluded; the rest of the input is kept. */
class InputFilterExclude(private val excluded: String) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int,
                        dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder(end - start)
        for (i in start until end) {
            // With excluded ",;" and "a,b;c" pasted, only "abc" is kept.
            if (excluded.indexOf(source[i]) < 0) kept.append(source[i])
        }
        // null keeps the source unchanged (and its spans) when nothing was dropped.
        return if (kept.length == end - start) null else kept
    }
}

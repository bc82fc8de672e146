/*
 * Lets fragments hear back presses relayed by BaseActivity before default handling.
 */
package com.cylerel.pla.ui.base

interface OnBackPressed {
    fun onBackPressed() : Unit
}

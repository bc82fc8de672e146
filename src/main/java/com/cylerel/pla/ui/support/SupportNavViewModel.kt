/*
 * Keeps the pending ticket Completable and its completion callback across activity recreation.
 */
package com.cylerel.pla.ui.support

import androidx.lifecycle.ViewModel

import io.reactivex.Completable

class SupportNavViewModel : ViewModel() {
    var observable: Completable? = null
    var operation: (() -> Unit)? = null
}

/*
 * Holds the pending reset Completable across fragment recreation.
 */
package com.cylerel.pla.ui.login.reset

import androidx.lifecycle.ViewModel

import io.reactivex.Completable

internal class ResetViewModel : ViewModel() {
    var observable: Completable? = null
}

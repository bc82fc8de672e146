/*
 * Holds the pending password update across view recreation; the value is null when no update is
 * pending.
 */
package com.cylerel.pla.ui.main.password

import androidx.lifecycle.ViewModel

import io.reactivex.Completable

class PasswordViewModel : ViewModel() {
    //region Attributes
    var observable: Completable? = null
    //endregion
}

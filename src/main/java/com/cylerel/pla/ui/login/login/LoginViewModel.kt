/*
 * Holds the in-flight sign-in request across configuration changes; null when idle.
 */
package com.cylerel.pla.ui.login.login

import androidx.lifecycle.ViewModel
import io.reactivex.Completable

class LoginViewModel : ViewModel() {
    var observable: Completable? = null
}

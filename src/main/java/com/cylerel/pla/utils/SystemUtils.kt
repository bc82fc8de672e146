/*
 * Checks whether Google Play services are usable in an activity, and reads the decimal separator
 * for the current locale.
 */
package com.cylerel.pla.utils

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import java.text.DecimalFormatSymbols

import timber.log.Timber

object SystemUtils {

    /**
     * Returns true only when the services report success. If the problem is invalid services or
     * cannot be fixed by the user, the activity is closed. Otherwise the library's error dialog is
     * shown, with resolveError as its request code. Both failure paths return false.
     */
    fun arePlayServicesAvailable(activity: AppCompatActivity, resolveError: Int): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val isAvailable = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        if (isAvailable != ConnectionResult.SUCCESS) {
            if (isAvailable == ConnectionResult.SERVICE_INVALID || !googleApiAvailability.isUserResolvableError(isAvailable)) {
                Timber.e("This device does not support Google Services ($isAvailable)")
                activity.finish()
            } else {
                googleApiAvailability.getErrorDialog(activity, isAvailable, resolveError).show()
            }
            return false
        }
        return true
    }

    /**
     * Reads the separator for the default locale on each call.
     */
    fun getDecimalSeparator(): Char = DecimalFormatSymbols.getInstance().decimalSeparator
}

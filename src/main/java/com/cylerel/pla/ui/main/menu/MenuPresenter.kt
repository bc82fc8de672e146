/*
 * Builds the version label from the package info of the application context; for example,
 * versionName 1.2.0 and versionCode 15 give v1.2.0 (15).
 */
package com.cylerel.pla.ui.main.menu

import android.annotation.SuppressLint
import android.content.pm.PackageInfo

import com.cylerel.pla.PlaApplication

import java.util.Locale

class MenuPresenter : MenuContract.Presenter() {

    //region Internal override methods
    @SuppressLint("DefaultLocale")
    override fun getVersionName(): String {
        PlaApplication.getContext().let {
            val packageInfo: PackageInfo = it.packageManager.getPackageInfo(it.packageName, 0)
            // Locale.US keeps the digits of the code in ASCII form.
            return String.format(Locale.US, "v%s (%d)", packageInfo.versionName, packageInfo.versionCode)
        }
    }
    //endregion
}

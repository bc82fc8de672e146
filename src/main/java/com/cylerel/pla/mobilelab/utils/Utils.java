/*
 * Builds a version label for the running app from its package info.
 */
package com.cylerel.pla.mobilelab.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.Locale;

public class Utils {

    /**
     * Returns text like "v1.2 (12)" from versionName and versionCode. If the package lookup fails,
     * it returns an empty string, which keeps the NonNull promise.
     */
    @NonNull
    public static String getVersionInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            String version = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;

            return String.format(Locale.US, "v%s (%d)", version, versionCode);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

}

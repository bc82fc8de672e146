/*
 * Checks and requests a runtime permission from an Activity or a Fragment. Both requestPermission
 * overloads return true at once when the permission is already granted. Otherwise they start a
 * request and return false. When the platform says a rationale should be shown, they first show a
 * non-cancelable dialog with that rationale. The outcome arrives later in the caller's permission
 * result callback under requestId, so the caller must handle it there.
 */
package com.cylerel.pla.mobilelab.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false while a request is pending, including while only the rationale dialog is
     * showing. In that case the system prompt appears after the user taps OK.
     */
    @SuppressLint("RestrictedApi")
    public static boolean requestPermission(Activity activity, int messageId, String permission, int requestId) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                final StringBuilder message = new StringBuilder();
                // getString receives one format argument, an empty string, which fills a
                // placeholder if the message has one.
                message.append(activity.getString(messageId, ""));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                DialogInterface.OnClickListener onGPSClickListener = (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
                // The dialog cannot be cancelled, so the user leaves it only through OK, and OK
                // goes on to the system prompt.
                builder.setCancelable(false).setMessage(message).setPositiveButton(android.R.string.ok, onGPSClickListener).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Same flow as the Activity version, but requests go through the fragment. The result
     * therefore comes back to the fragment's own callback with requestId.
     */
    @SuppressLint("RestrictedApi")
    public static boolean requestPermission(Fragment fragment, int messageId, String permission, int requestId) {
        // getActivity() is null when the fragment is not attached, so call this only while the
        // fragment is attached.
        final Activity activity = fragment.getActivity();
        if (ContextCompat.checkSelfPermission(activity, permission) != PERMISSION_GRANTED) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                final StringBuilder message = new StringBuilder();
                message.append(activity.getString(messageId, ""));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                DialogInterface.OnClickListener onGPSClickListener = (dialog, which) ->
                        fragment.requestPermissions(new String[]{permission}, requestId);
                builder.setCancelable(false).setMessage(message).setPositiveButton(android.R.string.ok, onGPSClickListener).show();
            } else {
                fragment.requestPermissions(new String[]{permission}, requestId);
            }
        } else {
            return true;
        }
        return false;
    }
}

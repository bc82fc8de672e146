/*
 * Static helpers for hiding the soft keyboard, converting dp to pixels and telling an upright
 * phone from other screens.
 */
package com.cylerel.pla.mobilelab.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    public static void hideSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was shown. The window token ties the request to
        // the view's window.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of the view that has the focus, if any. */
    public static void hideKeyboard(Activity activity) {
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            hideSoftKeyboard(view);
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system-wide display density, not an activity's resources. For example, 16dp at
        // density 2.75 gives 44px, and 3dp gives round(8.25) = 8.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** A phone (narrower than 600dp) held upright. */
    public static boolean isPortraitPhone(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        // A tablet held upright (smallest width 600dp or more) returns false, as does any screen
        // in landscape.
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT && configuration.smallestScreenWidthDp < 600;
    }
}

/*
 * Keeps the open dialogs in a WeakHashMap keyed by activity, so an activity that is gone can be
 * collected with its entry. showIndicator creates the dialog through the activity's support
 * FragmentManager and records it. hideIndicator removes the record and dismisses the dialog.
 */
package com.cylerel.pla.mobilelab.utils.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cylerel.pla.helpers.dialogs.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows one loading indicator (the app's ProgressDialog) per activity; showing it twice keeps the
 * first one, and hiding it when none is shown does nothing.
 */
public class LoadingIndicatorHelper {

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static LoadingIndicatorHelper instance;

    private final Map<Activity, ProgressDialog> indicators = new WeakHashMap<>();

    private LoadingIndicatorHelper() {
    }

    public static LoadingIndicatorHelper getInstance() {
        if (instance == null) {
            instance = new LoadingIndicatorHelper();
        }
        return instance;
    }

    public void showIndicator(Activity activity) {
        // A plain Activity has no support FragmentManager, so nothing is shown for it.
        if (!(activity instanceof FragmentActivity) || indicators.containsKey(activity)) return;
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        // A dialog can't be added once the activity's state is saved.
        if (fragmentManager.isStateSaved()) return;
        // The entry stays until hideIndicator removes it. If the dialog is dismissed any other
        // way, later showIndicator calls for that activity still return early.
        indicators.put(activity, new ProgressDialog.Builder(activity).show(fragmentManager));
    }

    public void hideIndicator(Activity activity) {
        // A null activity is accepted and does nothing.
        ProgressDialog indicator = activity == null ? null : indicators.remove(activity);
        if (indicator != null) {
            // Allowing state loss lets hiding work even after the activity's state is saved, which
            // showing refuses.
            indicator.dismissAllowingStateLoss();
        }
    }
}

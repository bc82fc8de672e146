/*
 * Contract for a screen that creates its own presenter and shows feedback to the user: progress,
 * confirmation prompts with positive and negative callbacks, validation errors, toasts, and
 * messages that can report their dismissal. Most message methods come in pairs, one taking literal
 * text and one taking a string resource id. It also exposes a dialog builder and a Context, so
 * callers can build their own dialogs.
 */
package com.cylerel.pla.mobilelab.architecture.interfaces;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public interface BaseView<T extends com.cylerel.pla.mobilelab.architecture.BasePresenter> {

    T createPresenter();

    void showProgressDialog(boolean shouldShow);

    void showConfirmationMessage(String message, OnConfirmationMessageClickListener listener);

    void showConfirmationMessage(int resId, OnConfirmationMessageClickListener listener);

    void showValidationMessage(String errorMessage);

    void showToastMessage(int resId);

    void showToastMessage(String message);

    void showMessage(String message);

    void showMessage(int resId);

    void showMessage(String message, OnDismissMessageListener listener);

    void showMessage(int resId, OnDismissMessageListener listener);

    AlertDialog.Builder getDialogBuilder();

    Context getContext();

    /**
     * Lets the caller continue a flow after the user closes a shown message.
     */
    interface OnDismissMessageListener {

        void onDismiss();
    }

    /**
     * Receives which button the user pressed on a confirmation prompt.
     */
    interface OnConfirmationMessageClickListener {

        void onPositiveClick();

        void onNegativeClick();
    }
}

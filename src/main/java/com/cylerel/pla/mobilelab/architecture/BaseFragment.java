/*
 * Fragment counterpart of BaseActivity. It inflates the layout from getLayout, binds it with
 * ButterKnife, then passes the root view to the subclass's two-argument onCreateView. A
 * PresenterLoader, started or reused in onActivityCreated, supplies the presenter, which is
 * attached in onResume and detached in onPause. onDestroy hides the progress indicator and unbinds
 * the views. Dialogs are built on the host activity with no title, and toasts use the application
 * context.
 */
package com.cylerel.pla.mobilelab.architecture;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylerel.pla.PlaApplication;
import com.cylerel.pla.R;
import com.cylerel.pla.mobilelab.architecture.interfaces.BaseView;
import com.cylerel.pla.mobilelab.utils.ui.LoadingIndicatorHelper;

import timber.log.Timber;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment
        implements LoaderManager.LoaderCallbacks<P>, BaseView<P> {

    private static final int LOADER_ID = 0;

    /**
     * Null until the loader delivers or an existing loader is found, and null again after a reset.
     */
    protected P presenter;
    /**
     * Set only when onCreateView ran; onDestroy uses it to decide whether to hide the indicator
     * and unbind.
     */
    protected Unbinder unbinder;

    public abstract int getLayout();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        onCreateView(view, savedInstanceState);
        return view;
    }

    public abstract void onCreateView(View rootView, @Nullable Bundle saveInstance);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the loader already exists, as after a configuration change, its stored presenter is
        // read directly; that presenter can still be null if the loader has not loaded yet.
        // Otherwise, initLoader creates the loader, which delivers the presenter through
        // onLoadFinished.
        Loader<P> loader = getLoaderManager().getLoader(LOADER_ID);
        if (loader == null) {
            getLoaderManager().initLoader(LOADER_ID, null, this);
        } else {
            presenter = ((PresenterLoader<P>) loader).getPresenter();
        }

        Timber.d("creating fragment " + getClass().getName());
    }

    @NonNull
    @Override
    public PresenterLoader<P> onCreateLoader(int id, @Nullable Bundle args) {
        // The fragment is the BaseView whose createPresenter the loader calls; getContext supplies
        // the host context.
        return new PresenterLoader<>(getContext(), this);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<P> loader, P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<P> loader) {
        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Hiding the indicator before unbinding keeps it from lingering after the fragment
            // goes away. Unbinding clears ButterKnife's view references.
            showProgressDialog(false);
            unbinder.unbind();
        }
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        // Unlike in BaseActivity, no title is set. getActivity returns null once the fragment is
        // detached, so dialogs need an attached fragment.
        return new AlertDialog.Builder(getActivity());
    }

    @Override
    public void showMessage(String message, OnDismissMessageListener listener) {
        getDialogBuilder()
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // onDismiss runs only from the OK button and only when a listener was
                    // supplied.
                    if (listener != null) {
                        listener.onDismiss();
                    }
                } )
                .show();
    }

    @Override
    public void showMessage(int message, OnDismissMessageListener listener) {
        // Resolving a string resource needs the fragment to be attached to a context.
        showMessage(getString(message), listener);
    }

    @Override
    public void showMessage(String message) {
        showMessage(message, null);
    }

    @Override
    public void showMessage(int message) {
        showMessage(getString(message));
    }

    @Override
    public void showValidationMessage(String message) {
        TextView messageTextView = (TextView) View.inflate(getContext(), R.layout.dialog_single_text, null);
        // The message is rendered as HTML in the dialog_single_text TextView.
        messageTextView.setText(Html.fromHtml(message));

        getDialogBuilder()
                .setView(messageTextView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showConfirmationMessage(String message, OnConfirmationMessageClickListener listener) {
        getDialogBuilder()
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // Each button calls its listener method only when a listener was supplied.
                        listener.onPositiveClick();
                    }
                } )
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                })
                .show();
    }

    @Override
    public void showConfirmationMessage(int message, OnConfirmationMessageClickListener listener) {
        showConfirmationMessage(getString(message), listener);
    }

    @Override
    public void showProgressDialog(boolean show) {
        if (show) {
            // The indicator is keyed to the host activity returned by getActivity.
            LoadingIndicatorHelper.getInstance().showIndicator(getActivity());
        } else {
            LoadingIndicatorHelper.getInstance().hideIndicator(getActivity());
        }
    }

    @Override
    public void showToastMessage(int messageId) {
        // Resolves the id here and delegates, so every fragment toast goes through the application
        // context below.
        showToastMessage(getString(messageId));
    }

    @Override
    public void showToastMessage(String message) {
        // The application context does not depend on the fragment being attached, unlike
        // getActivity.
        Toast.makeText(PlaApplication.Companion.getContext(), message, Toast.LENGTH_LONG).show();
    }

}

/*
 * Base activity that keeps a presenter across configuration changes through a PresenterLoader and
 * implements the BaseView dialog, toast and progress helpers. onCreate starts the loader, and
 * onLoadFinished stores the presenter it delivers. onResume and onActivityResult attach this
 * activity as the presenter's view, and onPause detaches it, so the presenter holds the view only
 * from resume until pause. The presenter field is null until the loader delivers, so every use is
 * null-checked. Message dialogs are built through getDialogBuilder, so they all share the app-name
 * title.
 */
package com.cylerel.pla.mobilelab.architecture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.cylerel.pla.R;
import com.cylerel.pla.mobilelab.architecture.interfaces.BaseView;
import com.cylerel.pla.mobilelab.utils.ui.LoadingIndicatorHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import timber.log.Timber;

/**
 * Base class for all activities in the application
 *
 * In order to use in derived classes:
 * - Extend
 * - Implement createPresenter() returning MY_PRESENTER
 * - Presenter retrieved through the field "presenter"
 */

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<P>, BaseView<P> {

    /**
     * One loader per activity; the id only needs to be unique within this activity's
     * LoaderManager.
     */
    private static final int LOADER_ID = 0;

    protected P presenter;
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this layout-id overload binds, so subclasses get their ButterKnife fields filled
        // right after calling setContentView with a resource id.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An activity result can be delivered before onResume, so the view is attached here too;
        // attachView runs the presenter's onCreate only on the first attach.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLoader reuses an existing loader after a configuration change, so the same presenter
        // is delivered again instead of a new one being created.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);

        Timber.d("creating activity " + this.getClass().getName());
    }

    @Override
    public Loader<P> onCreateLoader(int id, Bundle args) {
        // The activity itself is the BaseView whose createPresenter the loader calls.
        return new PresenterLoader<>(this, this);
    }

    @Override
    public void onLoadFinished(Loader<P> loader, P presenter) { this.presenter = presenter; }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        // After a reset the loader has destroyed the presenter, so the reference is dropped and
        // the lifecycle methods skip it.
        this.presenter = null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        return builder;
    }

    @Override
    public void showMessage(String message, OnDismissMessageListener listener) {
        getDialogBuilder()
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The OK button calls onDismiss only when a listener was given; closing the
                    // dialog another way does not call it.
                    if (listener != null) {
                        listener.onDismiss();
                    }
                } )
                .show();
    }

    @Override
    public void showMessage(int message, OnDismissMessageListener listener) {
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
        // The text is parsed as HTML into the dialog_single_text TextView, so markup such as bold
        // tags is rendered.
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
            // The shared LoadingIndicatorHelper instance shows or hides its indicator for this
            // activity.
            LoadingIndicatorHelper.getInstance().showIndicator(this);
        } else {
            LoadingIndicatorHelper.getInstance().hideIndicator(this);
        }
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}

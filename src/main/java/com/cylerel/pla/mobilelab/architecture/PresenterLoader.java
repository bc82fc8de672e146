/*
 * Loader that creates a presenter once through its view's createPresenter and keeps it across
 * configuration changes. It redelivers the stored presenter on later starts and destroys it on
 * reset.
 */
package com.cylerel.pla.mobilelab.architecture;

import android.content.Context;

import androidx.loader.content.Loader;

import com.cylerel.pla.mobilelab.architecture.interfaces.BaseView;

public class PresenterLoader<T extends BasePresenter> extends Loader<T> {

    private BaseView<T> view;
    private T presenter = null;

    public PresenterLoader(Context context, BaseView view) {
        super(context);
        this.view = view;
    }

    @Override
    protected void onStartLoading() {
        if (presenter != null) {
            deliverResult(presenter);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        presenter = (T) view.createPresenter();
        // Dropping the view after creation stops the loader, which is retained across
        // configuration changes, from holding on to it. Later starts reuse the stored presenter
        // and never call createPresenter again.
        view = null;
        deliverResult(presenter);
    }

    /**
     * On reset the presenter is destroyed and cleared.
     */
    @Override
    protected void onReset() {
        if (this.presenter != null) {
            this.presenter.destroy();
            this.presenter = null;
        }
    }

    public T getPresenter() {
        return presenter;
    }
}

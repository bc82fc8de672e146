/*
 * Base presenter that tracks its current view and gives subclasses lifecycle hooks and error
 * messages. attachView stores the view, calls onCreate only on the first attach, then calls
 * onViewAttached; detachView clears the view and calls onViewDetached. Context and string lookups
 * return null while no view is attached.
 */
package com.cylerel.pla.mobilelab.architecture;

import android.content.Context;

import com.cylerel.pla.R;
import com.cylerel.pla.managers.network.NetworkError;
import com.cylerel.pla.mobilelab.architecture.interfaces.BaseView;

import timber.log.Timber;

public abstract class BasePresenter<V extends BaseView> implements com.cylerel.pla.mobilelab.architecture.interfaces.BasePresenter<V> {

    protected V view;
    private boolean isInitialized = false;

    @Override
    public void attachView(V view) {
        this.view = view;
        // Because the flag is set after the first attach, onCreate runs once per presenter
        // instance, even though the view reattaches on every resume.
        if(!isInitialized){
            onCreate();
        }
        isInitialized = true;
        onViewAttached();
    }

    @Override
    public void detachView() {
        this.view = null;
        onViewDetached();
    }

    protected Context getContext(){
        if(view != null && view.getContext() != null){
            return view.getContext();
        }
        return null;
    }

    protected String getString(int value){
        if(getContext() != null){
            return getContext().getString(value);
        }

        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onViewAttached() {

    }

    @Override
    public void onViewDetached() {

    }

    @Override
    public void destroy() {

    }

    protected String getMessageForError(NetworkError error) {
        // Starts from the generic unknown message, which is null without a view, and the switch
        // replaces it for known types. For example, NETWORK_UNAVAILABLE gives
        // error_internet_unavailable. The cause is logged even when no view is attached.
        String message = getString(R.string.error_unknown);
        if (getContext() != null) {
            switch (error.getErrorType()) {
                case NETWORK_UNAVAILABLE:
                    message = getContext().getString(R.string.error_internet_unavailable);
                    break;
                case UNAUTHORIZED:
                    message = getContext().getString(R.string.error_unauthorized_velravex);
                    break;
                case UNKNOWN_SERVER_RESPONSE:
                    message = getContext().getString(R.string.error_unknown_response);
                    break;
                case UNKNOWN:
                default:
                    break;
            }
        }
        if(error.getCause() != null) {
            Timber.e(error.getCause());
        }
        return message;
    }
}

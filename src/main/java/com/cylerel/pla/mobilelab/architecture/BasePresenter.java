package com.cylerel.pla.mobilelab.architecture;

import android.content.Context;

import com.cylerel.pla.R;
import com.cylerel.pla.extensions.NetworkErrorExtensionKt;
import com.cylerel.pla.managers.network.NetworkError;
import com.cylerel.pla.mobilelab.architecture.interfaces.BaseView;


/**
 * Base presenter: onCreate runs once on the first attach, and the view reference is held only
 * while it is attached.
 */
public abstract class BasePresenter<V extends BaseView> implements com.cylerel.pla.mobilelab.architecture.interfaces.BasePresenter<V> {

    protected V view;
    private boolean isInitialized = false;

    @Override
    public void attachView(V view) {
        this.view = view;
        // isInitialized ensures onCreate runs only on the first attach, even across repeated
        // resume or pause cycles.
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

    /**
     * Returns null while detached, so callers must handle a missing context.
     */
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

    /**
     * Without a context the message is null, because getString returns null; UNKNOWN keeps the
     * generic error text.
     */
    protected String getMessageForError(NetworkError error) {
        // The mapping (and the logging of the cause) is shared with the Kotlin presenters.
        int message = NetworkErrorExtensionKt.getMessageResIdForError(error);
        return getContext() != null ? getContext().getString(message) : getString(R.string.error_unknown);
    }
}

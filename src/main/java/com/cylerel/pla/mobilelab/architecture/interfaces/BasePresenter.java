/*
 * Declares the lifecycle a presenter exposes to its view: attaching, creation, detaching and
 * destruction.
 */
package com.cylerel.pla.mobilelab.architecture.interfaces;

public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void onCreate();

    void onViewAttached();

    void detachView();

    void onViewDetached();

    void destroy();
}

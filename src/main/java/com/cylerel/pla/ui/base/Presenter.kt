package com.cylerel.pla.ui.base

import androidx.lifecycle.Lifecycle

/**
 * The view and the presenter each refer to the other's concrete type, mirroring BaseView.
 */
interface Presenter<Self : Presenter<Self, T>, T : BaseView<T, Self>> {

    /** Attaches the target view that will receive commands from this presenter. */
    fun attach(view: T, lifecycle: Lifecycle)

    /** Detaches the presenter from the view so there are no references to this. */
    fun detach()

    /** [true] if a view is attached to this and has not been detached. */
    fun isViewAttached(): Boolean

    /**
     * No call to subscribe or unsubscribe appears in the base view classes, so the view does not
     * drive them itself.
     */
    fun subscribe() : Unit

    fun unsubscribe() : Unit

    /** Returns the attached target view or null if [isViewAttached] is false. */
    fun getView(): T?

    /** Returns the attached target view or throws a runtime exception if the view
     * is not attached (checking [isViewAttached] is not necessary).
     * Use this method when you're sure that the view is attached. */
    @Throws(IllegalArgumentException::class)
    fun getViewOrThrow(): T
}

package com.cylerel.pla.ui.base

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Follows the lifecycle given to [attach]: subscribe() when it starts, unsubscribe() and the
 * disposal of what [autoDispose] holds when it stops, detach() when it is destroyed.
 */
abstract class BasePresenter<Self : Presenter<Self, V>, V : BaseView<V, Self>> : Presenter<Self, V> {

    private var view: V? = null
    private var lifecycle: Lifecycle? = null
    private val disposables = CompositeDisposable()

    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> subscribe()
            Lifecycle.Event.ON_STOP -> {
                unsubscribe()
                disposables.clear()
            }
            Lifecycle.Event.ON_DESTROY -> detach()
            else -> Unit
        }
    }

    @CallSuper
    override fun attach(view: V, lifecycle: Lifecycle) {
        this.view = view
        this.lifecycle = lifecycle
        lifecycle.addObserver(observer)
    }

    @CallSuper
    override fun detach() {
        lifecycle?.removeObserver(observer)
        lifecycle = null
        view = null
        disposables.clear()
    }

    override fun isViewAttached(): Boolean = view != null

    val isViewAttached: Boolean
        @JvmName("viewAttached") get() = isViewAttached()

    override fun subscribe() {}

    override fun unsubscribe() {}

    override fun getView(): V? = view

    override fun getViewOrThrow(): V = view ?: throw IllegalArgumentException("No view attached to $this")

    val viewOrThrow: V
        @JvmName("attachedViewOrThrow") get() = getViewOrThrow()

    /** Disposes [disposable] when the view stops or the presenter detaches. */
    fun autoDispose(disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmName("autoDisposeThis") fun Disposable.autoDispose() = autoDispose(this)
}

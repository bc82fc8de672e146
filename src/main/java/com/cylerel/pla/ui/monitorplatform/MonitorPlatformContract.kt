/*
 * Binds the monitor-platform activity and presenter types to each other through the base MVP
 * classes, with no added methods.
 */
package com.cylerel.pla.ui.monitorplatform

import com.cylerel.pla.ui.base.BaseActivity
import com.cylerel.pla.ui.base.BasePresenter

interface MonitorPlatformContract {
    abstract class View : BaseActivity<View, Presenter>() {
    }

    abstract class Presenter : BasePresenter<Presenter, View>() {
    }
}

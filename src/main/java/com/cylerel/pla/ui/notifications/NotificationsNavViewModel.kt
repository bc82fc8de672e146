/*
 * Holds the current navigation index so it survives activity recreation.
 */
package com.cylerel.pla.ui.notifications

import androidx.lifecycle.ViewModel

class NotificationsNavViewModel: ViewModel() {

    var navItemIndex: Int = 0

}

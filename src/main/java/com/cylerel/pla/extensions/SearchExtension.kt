/*
 * Helpers that wire the SearchView in an activity's options menu into the platform search flow,
 * and reset it.
 */
package com.cylerel.pla.extensions

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.view.Menu
import android.widget.SearchView

import androidx.annotation.MenuRes

import com.cylerel.pla.R

/**
 * Inflates a menu whose item R.id.search holds a SearchView, joins that view to the activity's
 * searchable setup (a query comes back to the activity as an ACTION_SEARCH intent) and calls
 * onClose when the search view closes.
 */
fun configureSearchMenu(activity: Activity, @MenuRes menuRes: Int, menu: Menu, onClose: () -> Unit): Boolean {
    activity.menuInflater.inflate(menuRes, menu)
    val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
    (menu.findItem(R.id.search).actionView as SearchView).apply {
        // Ties the view to the searchable setup declared for this activity, so a submitted query
        // starts it with ACTION_SEARCH.
        setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
        setOnCloseListener {
            onClose()
            // false keeps the default behaviour: the view clears its focus and collapses.
            false
        }
    }
    // Returning true makes the menu show, as onCreateOptionsMenu expects.
    return true
}

/**
 * Empties and collapses the activity's search view. The close listener is not called: the
 * callers reload their list themselves.
 */
fun Activity.clearSearchText() {
    // Nothing happens if no view with R.id.search is found.
    findViewById<SearchView>(R.id.search)?.onActionViewCollapsed()
}

/**
 * A copy for Java callers. Without the new JVM name it would have the same signature as the
 * extension above.
 */
@JvmName("clearSearchTextOf")
fun clearSearchText(activity: Activity) = activity.clearSearchText()

/*
 * Hosts a pager fragment in flContent and routes search to it. Search intents reaching a running
 * instance go to the pager's searchPeaks, and clearing the search calls its resetSearch. Up and
 * Back first close an open search view, and only leave when it is already iconified. The pager is
 * found again by TAG_PAGER, so loadFragment must have run before any search, clear or navigation
 * call.
 */
package com.cylerel.pla.ui.peaks

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.SearchView

import androidx.appcompat.app.AppCompatActivity

import com.cylerel.pla.R
import com.cylerel.pla.extensions.addOrShow
import com.cylerel.pla.extensions.clearSearchText
import com.cylerel.pla.extensions.configureSearchMenu

class PeaksActivity : AppCompatActivity() {

    var adapter: PeaksAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent)
        prepareUI()

    }

    private fun prepareUI() {
        loadFragment()

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    fun loadFragment() {
        val pagerFragment = PeaksPagerFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        // TAG_PAGER is the tag that getPagerFragment uses later to find this fragment.
        transaction.addOrShow(R.id.flContent, pagerFragment, TAG_PAGER)
        transaction.commit()
    }

    /**
     * Only intents delivered to a running instance reach handleIntent; onCreate does not read its
     * launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            // A null or empty query is ignored. The !! holds because TextUtils.isEmpty returns
            // true for null.
            if (!TextUtils.isEmpty(query)) {
                getPagerFragment().searchPeaks(query!!)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return configureSearchMenu(this, R.menu.menu_peak_search, menu, ::clearSearch)
    }

    fun clearSearch() {
        getPagerFragment().resetSearch()
    }

    /**
     * Resets the pager's results first, then clears the text in the search view.
     */
    private fun resetSearch() {
        clearSearch()
        clearSearchText(this)
    }

    /**
     * Throws if no fragment has the tag or it is not a PeaksPagerFragment.
     */
    private fun getPagerFragment() = supportFragmentManager.findFragmentByTag(TAG_PAGER) as PeaksPagerFragment

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {

                val searchView = findViewById<SearchView>(R.id.search)

                // An open search view takes the Up press and is closed; the activity finishes only
                // when search is already collapsed. Both paths report the item as handled.
                if (!searchView.isIconified) {
                    resetSearch()
                } else {
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun goToAllFragment(): PeaksFragment {
        return getPagerFragment().getAllFragment()
    }


    override fun onBackPressed() {
        val searchView = findViewById<SearchView>(R.id.search)

        // Back follows the same rule as Up: close an open search first, otherwise do the default
        // back handling.
        if (!searchView.isIconified) {
            resetSearch()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val TAG_PAGER = "TAG_PAGER"
        /**
         * REORDER_TO_FRONT brings an existing instance forward instead of creating a new one, and
         * that instance then receives the intent in onNewIntent.
         */
        fun newInstance(context: Context): Intent {
            return Intent(context, PeaksActivity::class.java)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) }
        }
    }
}

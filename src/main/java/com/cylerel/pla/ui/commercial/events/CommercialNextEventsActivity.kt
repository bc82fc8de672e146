/*
 * Hosts the next-events screen. Callers build the launch intent with newInstance, which puts the
 * events list into the extras. onCreate then takes that list from the extras into a new fragment
 * in the content container. An up button in the action bar goes back.
 */
package com.cylerel.pla.ui.commercial.events

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.cylerel.pla.R
import com.cylerel.pla.models.api.CommercialItemDto

class CommercialNextEventsActivity : AppCompatActivity() {

    companion object {
        const val EVENTS_EXTRA = "EVENTS_EXTRA"

        fun newInstance(context: Context, events: List<CommercialItemDto>): Intent
                = Intent(context, CommercialNextEventsActivity::class.java).apply {
            // The list is copied into an ArrayList because the extra takes one, and the items must
            // be Parcelable.
            putParcelableArrayListExtra(EVENTS_EXTRA, ArrayList(events))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Runs on every onCreate, recreation included, so any restored fragment is replaced by one
        // built from the same extras.
        supportFragmentManager.beginTransaction()
                .replace(R.id.flContent,
                        CommercialNextEventsFragment
                            .newInstance(intent.extras?.getParcelableArrayList(EVENTS_EXTRA)))
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home is handled as back, yet the result of super is still returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}

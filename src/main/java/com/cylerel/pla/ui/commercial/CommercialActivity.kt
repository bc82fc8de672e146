/*
 * Hosts the commercial screen: on creation it inflates the shared parent layout, turns on the
 * action bar's up arrow and puts a new CommercialFragment into the flContent container. The
 * options menu is inflated from menu_sub_menu. The up arrow acts as back, and the my-questions
 * entry opens the new-question screen.
 */
package com.cylerel.pla.ui.commercial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.ui.questions.message.NewQuestionActivity
import androidx.appcompat.app.AppCompatActivity

class CommercialActivity : AppCompatActivity()  {

    companion object {
        fun newInstance(context : Context) = Intent(context, CommercialActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.flContent, CommercialFragment.newInstance())
            commit()
        }
    }



    /**
     * Handled items still fall through to the superclass, and its result is the value returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> { onBackPressed() }
            R.id.action_my_questions -> startActivity(NewQuestionActivity.newInstance(PlaApplication.context!!))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sub_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }
}

/*
 * Hosts the question screen in flContent. On first creation the presenter picks the fragment tag,
 * and loadFragment builds a NewQuestionFragment with the category from the intent, or with null
 * when started without one. The up button goes back.
 */
package com.cylerel.pla.ui.questions.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.QuestionCategory

/**
 * Hosts the question screen; started with a category it opens that category's history.
 */
class NewQuestionActivity : NewQuestionNavContract.View() {

    companion object {
        const val TAG_NEW_QUESTION = "TAG_NEW_QUESTION"
        private const val EXTRA_CATEGORY = "EXTRA_CATEGORY"

        fun newInstance(context: Context): Intent = Intent(context, NewQuestionActivity::class.java)

        /**
         * The QuestionCategory travels as a Parcelable extra, read back in loadFragment.
         */
        fun newInstance(context: Context, category: QuestionCategory): Intent =
                newInstance(context).putExtra(EXTRA_CATEGORY, category)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent)
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            presenter.prepareDefaultFragment()
        }
    }

    override fun createPresenter() = NewQuestionNavPresenter()

    override fun loadFragment(tag: String) {
        // If a fragment with this tag is already present, it is kept rather than replaced.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            // Null when the intent came from the one-argument newInstance.
            val category = intent.getParcelableExtra<QuestionCategory>(EXTRA_CATEGORY)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.flContent, NewQuestionFragment.newInstance(category), tag)
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}

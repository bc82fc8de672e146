/*
 * Shows the question categories that already hold a question, or an empty state when none do. Each
 * onResume asks the presenter to load the categories, and each call to updateQuestionCategories
 * builds a new adapter. Choosing a category opens NewQuestionActivity for that category, and the
 * button opens it without a category. onCreate also sets the unread-chats flag to false.
 */
package com.cylerel.pla.ui.questions.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.helpers.ChatSharedPreferencesHelper
import com.cylerel.pla.models.database.entities.QuestionCategory
import com.cylerel.pla.ui.questions.message.NewQuestionActivity

import kotlinx.android.synthetic.main.activity_my_questions.*

class QuestionCategoriesActivity:QuestionCategoriesContract.View(), QuestionCategoriesAdapter.CategorySelectListener {

    companion object {
        fun newInstance(context:Context): Intent {
            return Intent(context, QuestionCategoriesActivity::class.java).apply {
                // With REORDER_TO_FRONT, an instance already in the task is moved to the front
                // rather than started again, and onCreate does not run a second time for it.
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }
    }

    // A new adapter is assigned on every update rather than reusing one.
    private lateinit var adapter: QuestionCategoriesAdapter

    override fun updateQuestionCategories(questionCategories: List<QuestionCategory>) {
        // This uses the same test as the filter below, so the list shown here is never empty. For
        // example, with three categories where only one has a last question, one row is shown.
        // With none, the empty views are shown.
        if (hasAnyMessage(questionCategories)) {
            rvMyQuestions.visibility = View.VISIBLE
            tvEmptyQuestions.visibility = View.GONE
            ivEmptyQuestions.visibility = View.GONE

            // Only categories that already contain a question are listed
            adapter = QuestionCategoriesAdapter(this, questionCategories.filter {
                it.lastQuestion != null
            })
            val linearLayoutManager = LinearLayoutManager(this)
            rvMyQuestions.layoutManager = linearLayoutManager
            rvMyQuestions.adapter = adapter

        } else {
            ivEmptyQuestions.visibility = View.VISIBLE
            tvEmptyQuestions.visibility = View.VISIBLE
            rvMyQuestions.visibility = View.GONE
        }
    }

    private fun hasAnyMessage(questionCategories: List<QuestionCategory>): Boolean = questionCategories.any { it.lastQuestion != null }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only when the activity is created, so an instance brought back to the front
        // does not reset the flag again.
        ChatSharedPreferencesHelper.setUnreadChats(false)
        setContentView(R.layout.activity_my_questions)

        // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into a back
        // press.
        supportActionBar?.apply{
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        prepareUI()
    }


    private fun prepareUI() {
        setTitle(R.string.action_questions)
        btNewQuestion.setOnClickListener {
            // The intent is built with PlaApplication.getContext(), which !! requires to be
            // non-null, and it carries no category, unlike onCategorySelected.
            startActivity(NewQuestionActivity
                .newInstance(PlaApplication.getContext()!!))
        }
    }

    override fun onResume() {
        super.onResume()
        // Categories are reloaded each time the screen resumes, for example after returning from
        // NewQuestionActivity.
        presenter.getCategories()
    }


    override fun createPresenter(): QuestionCategoriesContract.Presenter = QuestionCategoriesPresenter()

    override fun onCategorySelected(category: QuestionCategory) = startActivity(NewQuestionActivity.newInstance(this, category))

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // After the back press, the call still falls through to super and returns its
                // result.
                onBackPressed()
            }
            else ->{

            }
        }

        return super.onOptionsItemSelected(item)
    }
}

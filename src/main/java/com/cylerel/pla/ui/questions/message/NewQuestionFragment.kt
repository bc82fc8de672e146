/*
 * Lets the user pick a question category in a spinner, read that category's questions and send a
 * new one. Categories arrive through updateQuestionCategory. Each spinner selection calls
 * setCategoryId and then getQuestionHistorial on the presenter. The history comes back through
 * updateQuestions, which swaps in a new adapter and scrolls to the newest question. Sending needs
 * a selected category and non-blank text.
 */
package com.cylerel.pla.ui.questions.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Question
import com.cylerel.pla.models.database.entities.QuestionCategory

import kotlinx.android.synthetic.main.fragment_new_question.*

class NewQuestionFragment : NewQuestionContract.View(), AdapterView.OnItemSelectedListener {

    companion object {
        private const val ARG_CATEGORY = "ARG_CATEGORY"

        /**
         * The category to open travels as a parcelable argument; without one the first category
         * is selected.
         */
        fun newInstance(category: QuestionCategory?): NewQuestionFragment {
            return NewQuestionFragment().apply {
                arguments = Bundle().apply {
                    // A null category is stored as it is, and reading it back gives null.
                    putParcelable(ARG_CATEGORY, category)
                }
            }
        }
    }

    // Kept so that selections and sends look up categories in the list the spinner currently
    // shows; null until the first category list arrives.
    private var categoriesAdapter: ToQuestionsCategoryAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter(): NewQuestionContract.Presenter = NewQuestionPresenter()

    override fun updateQuestionCategory(questionCategories: List<QuestionCategory>) {
        // Keeps the category on screen when the list is stored again; the one given at start is
        // used only until the user picks another.
        val selected = getSelectedCategory() ?: arguments?.getParcelable(ARG_CATEGORY)
        // Only categories passing isValidCategory are offered, so positions count in the filtered
        // list.
        val adapter = ToQuestionsCategoryAdapter(requireContext(), questionCategories.filter { it.isValidCategory() })
        categoriesAdapter = adapter
        spCategories.adapter = adapter
        if (selected != null) {
            // The id string is parsed with toLong, so it must hold a whole number. A changed
            // selection reaches onItemSelected, which loads that category's history.
            spCategories.setSelection(adapter.getPositionById(selected.questionCategoryId.toLong()))
        }
    }

    override fun updateQuestions(questions: List<Question>) {
        // A fresh adapter replaces the old one each time and holds the whole list.
        rvQuestions.adapter = NewQuestionAdapter(questions)
        scrollToLastQuestion()
    }

    override fun onFinishLoadingHistory() {
        scrollToLastQuestion()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Nothing to do until a category list has arrived.
        val category = categoriesAdapter?.getItem(position) ?: return
        presenter.setCategoryId(category.questionCategoryId)
        presenter.getQuestionHistorial()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    private fun prepareUI() {
        setTitle(getString(R.string.core_action_new_question))

        rvQuestions.layoutManager = LinearLayoutManager(requireContext())
        spCategories.onItemSelectedListener = this

        bSend.setOnClickListener {
            val category = getSelectedCategory()
            // The text is trimmed, so a field of only spaces counts as empty and is not sent.
            val text = etQuestion.text.toString().trim()
            if (category != null && text.isNotEmpty()) {
                presenter.sendQuestion(category.questionCategoryId, text)
                // The field is cleared only after the question has been handed to the presenter.
                etQuestion.text = null
            }
        }
    }

    // selectedItemPosition is -1 (INVALID_POSITION) when nothing is selected; that case and an
    // empty adapter both give null.
    private fun getSelectedCategory(): QuestionCategory? =
            categoriesAdapter?.takeIf { spCategories.selectedItemPosition >= 0 && !it.isEmpty }
                    ?.getItem(spCategories.selectedItemPosition)

    private fun scrollToLastQuestion() {
        // With 12 questions the list scrolls to position 11; with none there is no row to scroll
        // to.
        val count = rvQuestions.adapter?.itemCount ?: 0
        if (count > 0) {
            rvQuestions.scrollToPosition(count - 1)
        }
    }
}

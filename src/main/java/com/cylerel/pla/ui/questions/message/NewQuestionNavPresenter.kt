/*
 * Tells the question activity to load its one fragment; viewOrThrow throws if no view is attached.
 */
package com.cylerel.pla.ui.questions.message

class NewQuestionNavPresenter : NewQuestionNavContract.Presenter() {

    /**
     * The question screen is the only one this activity hosts.
     */
    override fun prepareDefaultFragment() {
        viewOrThrow.loadFragment(NewQuestionActivity.TAG_NEW_QUESTION)
    }
}

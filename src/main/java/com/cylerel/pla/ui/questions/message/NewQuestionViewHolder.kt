/*
 * Shows one message of the question history as a card, styled by who wrote it.
 */
package com.cylerel.pla.ui.questions.message

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.extensions.getColor
import com.cylerel.pla.models.database.entities.Question

class NewQuestionViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Inflates without attaching to the parent, since RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): NewQuestionViewHolder =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_my_questions, parent, false)
                        .let(::NewQuestionViewHolder)

    }

    fun bindTo(question: Question) {
        itemView.findViewById<TextView>(R.id.tvQuestionText).text = question.text
        val background: Int
        val textColor: Int
        val gravity: Int
        // User messages get a dark card, white text and end alignment; others get a light card,
        // black text and start alignment. Both branches set all three values, so a recycled row
        // never keeps the previous message's look.
        if (question.isUserOrigin()) {
            background = R.color.darkGray
            textColor = R.color.white
            gravity = Gravity.END
        } else {
            background = R.color.lightGray
            textColor = R.color.black
            gravity = Gravity.START
        }
        itemView.findViewById<CardView>(R.id.cardContainer).setCardBackgroundColor(getColor(background))
        // These are color resource ids, resolved here against the row's context.
        itemView.findViewById<TextView>(R.id.tvQuestionText).setTextColor(ContextCompat.getColor(itemView.context, textColor))
        itemView.findViewById<TextView>(R.id.tvQuestionText).gravity = gravity

    }
}

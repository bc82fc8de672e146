/*
 * Fills one category row with a title, a round badge showing the name's initial in the category's
 * colours, and the last question's text and date. create inflates the row. bindTo resets every
 * field and the click target on each bind, so recycled views show only the current category.
 */
package com.cylerel.pla.ui.questions.category

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.amulyakhare.textdrawable.TextDrawable
import com.cylerel.pla.R
import com.cylerel.pla.extensions.getInitial
import com.cylerel.pla.extensions.parseColor
import com.cylerel.pla.extensions.showDateOrTime
import com.cylerel.pla.models.database.entities.QuestionCategory

/**
 * Because the constructor is private, holders can only come from create.
 */
class QuestionCategoriesViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Returns Unit when the category has a last question and null otherwise. The adapter ignores
     * this value.
     */
    fun bindTo(
        category: QuestionCategory,
        listener: QuestionCategoriesAdapter.CategorySelectListener
    ): Unit? {
        // The listener is replaced on each bind, so a recycled row reports its current category.
        itemView.findViewById<ConstraintLayout>(R.id.llContent).setOnClickListener {
            listener.let {
                it.onCategorySelected(category)
            }
        }
        itemView.findViewById<TextView>(R.id.tvTitle).text = category.name

        // parseColor is given Color.BLUE for the text and Color.YELLOW for the background. The
        // badge is rebuilt on every bind.
        val drawable = TextDrawable.builder()
            .beginConfig()
            .textColor(category.fontColor.parseColor(Color.BLUE))
            .endConfig()
            .buildRound(
                category.name.getInitial(),
                category.backColor.parseColor(Color.YELLOW)
            )

        itemView.findViewById<ImageView>(R.id.imageInitial).apply {
            setImageDrawable(drawable)
        }

        // Rows without a last question clear the message fields, so a recycled view does not
        // keep older text.
        return category.lastQuestion?.run{
            // Inside run, text and creationDate belong to lastQuestion, not to the category.
            itemView.findViewById<TextView>(R.id.tvLastMessage).text = text
            itemView.findViewById<TextView>(R.id.tvLastMessageDate).text = creationDate.showDateOrTime()
        } ?: run {
            itemView.findViewById<TextView>(R.id.tvLastMessage).text = ""
            itemView.findViewById<TextView>(R.id.tvLastMessageDate).text = ""
            // This explicit null makes the elvis branch match the Unit? return type.
            null
        }
    }


    companion object {

        fun create(parent: ViewGroup): QuestionCategoriesViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_category_questions, parent, false)
            return QuestionCategoriesViewHolder(view)
        }
    }
}

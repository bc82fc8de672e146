/*
 * Supplies spinner rows for question categories, drawing the closed field and the open list with
 * the same platform layout and showing each category's name.
 */
package com.cylerel.pla.ui.questions.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.cylerel.pla.models.database.entities.QuestionCategory

class ToQuestionsCategoryAdapter(context: Context,
                                 private val categories: List<QuestionCategory>)
    : ArrayAdapter<QuestionCategory>(context, 0, categories) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent)
    }

    /**
     * Reuses convertView when one is given and reads its holder from the tag; a freshly inflated
     * view gets a new holder stored in its tag, so later reuse finds the text view without another
     * lookup.
     */
    private fun createItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val viewHolder: QuestionCategoryViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
            val holder = QuestionCategoryViewHolder()
            holder.tvName = view.findViewById(android.R.id.text1)

            view.tag = holder
            viewHolder = holder
        } else {
            view = convertView
            viewHolder = view.tag as QuestionCategoryViewHolder
        }

        viewHolder.tvName.text = item!!.name

        return view
    }

    /**
     * Linear scan over all items, comparing each id converted to Long; when no item matches, or
     * the adapter is empty, it returns 0, so the first row is chosen.
     */
    fun getPositionById(questionCategoryId: Long): Int {
        for (i in 0 until count) {
            val item = getItem(i)!!
            if (item.questionCategoryId.toLong() == questionCategoryId) {
                return i
            }
        }
        return 0
    }


    class QuestionCategoryViewHolder {
        lateinit var tvName: TextView
    }
}

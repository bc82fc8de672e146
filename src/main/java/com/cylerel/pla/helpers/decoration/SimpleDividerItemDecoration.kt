/*
 * getItemOffsets reserves space below each row and onDraw paints the divider into it. Both skip
 * the last row.
 */
package com.cylerel.pla.helpers.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R

/** Draws a thin line under every row but the last, across the list's padded width. */
class SimpleDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * One dp truncated to whole pixels. Density 2.75 gives 2 px, and 0.75 gives 0, which is raised
     * to 1.
     */
    private val height = Math.max(1, context.resources.displayMetrics.density.toInt())
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.lightGray) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Rows being removed have NO_POSITION and get no space.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) outRect.set(0, 0, 0, height)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // state.itemCount - 1 is the last row, which gets no divider.
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // Adding translationY keeps the line under a row that is moving in an animation.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin + child.translationY
            canvas.drawRect(left, top, right, top + height, paint)
        }
    }
}

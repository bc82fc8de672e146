/*
 * Binds one editable product row: name and dose fields, a position label and a delete icon. The
 * two text watchers are attached once per holder, and only their actions are swapped on each bind.
 * A recycled row therefore writes edits into whichever product it currently shows. Without a
 * listener the row becomes read-only.
 */
package com.cylerel.pla.ui.application.reports.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.extensions.hide
import com.cylerel.pla.extensions.parseToFloat
import com.cylerel.pla.helpers.components.TextChangeListener
import com.cylerel.pla.models.database.entities.Product
import kotlinx.android.synthetic.main.row_report_product.view.*

class ProductViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Each field keeps one watcher for the holder's lifetime, since adding a watcher on every bind
    // would stack watchers on recycled rows.
    private val nameListener = TextChangeListener()
    private val doseListener = TextChangeListener()

    init {
        with(itemView) {
            etName.addTextChangedListener(nameListener)
            etDose.addTextChangedListener(doseListener)
        }
    }

    companion object {

        fun create(parent: ViewGroup): ProductViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.row_report_product, parent, false
            )
            return ProductViewHolder(view)
        }
    }

    // Listeners are updated before the fields are filled because setText fires the watchers. In
    // the other order, filling a recycled row would write the new product's text into the
    // previously bound product.
    fun bindTo(product: Product, listener: ProductsAdapter.ProductSelectListener?) {
        updateListeners(product)
        updateData(product)
        updateActions(product, listener)
    }

    // Writes the edited fields back into the bound product
    private fun updateListeners(product: Product) {
        nameListener.updateAction { product.name = it }
        doseListener.updateAction { product.dose = it.parseToFloat() }
    }

    private fun updateData(product: Product) {
        with(itemView) {
            // The label uses the holder's adapter position, which RecyclerView counts from zero.
            tvIndex.text = context.getString(R.string.text_planification_product, adapterPosition)
            etName.setText(product.name)
            etDose.setText(product.dose_2)
        }
    }

    // A null listener means no deletion: both fields lose focusability and hide(true) is applied
    // to the delete icon.
    private fun updateActions(product: Product, listener: ProductsAdapter.ProductSelectListener?) {
        if (listener != null) {
            itemView.ivDelete.setOnClickListener {
                listener.onProductDeleted(product)
            }
        } else {
            disableViews(itemView)
        }
    }

    private fun disableViews(view: View) {
        with (view) {
            etDose.isFocusable = false
            etName.isFocusable = false
            ivDelete.hide(true)
        }
    }
}

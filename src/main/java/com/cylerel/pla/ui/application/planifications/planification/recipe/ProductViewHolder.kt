/*
 * Binds one editable product row of a recipe list: a name field with autocomplete suggestions, a
 * dose field, a formulation spinner and a delete icon. The three listeners are attached to the
 * views once in init. Each bindTo gives them new actions that capture the current Product, so user
 * edits go straight into that object. bindTo then fills the views, wires deletion or disables the
 * row, and sets the suggestion list.
 */
package com.cylerel.pla.ui.application.planifications.planification.recipe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.hide
import com.cylerel.pla.extensions.parseToFloat
import com.cylerel.pla.helpers.components.ItemSelectedListener
import com.cylerel.pla.helpers.components.TextChangeListener
import com.cylerel.pla.models.database.entities.Product
import com.cylerel.pla.ui.application.planifications.planification.recipe.ProductsAdapter.ProductSelectListener

import kotlinx.android.synthetic.main.row_planification_product.view.*

class ProductViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Kept as fields so a recycled holder reuses the same watcher instances and only changes which
    // product they write to, instead of adding more watchers to the views on every bind.
    private val nameListener = TextChangeListener()
    private val doseListener = TextChangeListener()
    private val formulationListener = ItemSelectedListener()

    private var phytosanitaryList: List<String>? = null

    companion object {
        fun create(parent: ViewGroup): ProductViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_planification_product, parent, false)
            return ProductViewHolder(view)
        }
    }

    init {
        itemView.etName.addTextChangedListener(nameListener)
        itemView.etDose.addTextChangedListener(doseListener)
        itemView.sFormulation.onItemSelectedListener = formulationListener
    }

    fun bindTo(
        product: Product,
        listener: ProductSelectListener?,
        phytosanitaryList: List<String>?
    ) {
        // Order matters: setText in updateData notifies the text watchers, so the actions are
        // pointed at this product first; the other way round, the new text could be written into
        // the product this holder showed before.
        updateListeners(product)
        updateData(product)
        updateActions(product, listener)
        updatePhytosanitaryList(phytosanitaryList)
    }

    private fun updateListeners(product: Product) {
        val productTypes = itemView.context.resources.getStringArray(R.array.formulation_type_codes)
        nameListener.updateAction { product.name = it }
        doseListener.updateAction { product.dose = it.parseToFloat() }
        // The spinner position indexes formulation_type_codes, so the spinner entries must follow
        // that array's order; position 2 stores the third code.
        formulationListener.updateAction { product.formulation = productTypes[it] }
    }

    private fun updateData(product: Product) {
        // adapterPosition is zero-based, so the first row is formatted with 0.
        itemView.tvIndex.text = itemView.context.getString(R.string.text_planification_product, adapterPosition)
        itemView.etName.setText(product.name)
        itemView.etDose.setText(product.dose_2)
        // Without a formulation, setSelection is skipped and the spinner keeps whatever selection
        // the recycled view already had.
        if (product.formulation != null) itemView.sFormulation.setSelection(product.getFormulationIndex()!!)

        // Rows with a blank name, such as those from addEmptyProduct, take focus so the name can
        // be typed right away.
        if (product.name.isNullOrBlank()) {
            itemView.etName.requestFocus()
        }
    }

    private fun updateActions(product: Product, listener: ProductSelectListener?) {
        if (listener != null) {
            itemView.ivDelete.setOnClickListener { listener.onProductDeleted(product) }
        } else {
            // With no listener the row is read-only: the inputs are disabled and the delete icon
            // is hidden.
            disableViews(itemView)
        }
    }

    private fun updatePhytosanitaryList(phytosanitaryList: List<String>?) {
        // A null list leaves the field's current adapter in place, so suggestions from an earlier
        // bind remain.
        if (phytosanitaryList != null) {
            itemView.etName.setAdapter(ArrayAdapter<String>(itemView.context, android.R.layout.select_dialog_item, phytosanitaryList))
        }
    }

    private fun disableViews(view: View) {
        view.etDose.isEnabled = false
        view.etName.isEnabled = false
        view.sFormulation.isEnabled = false
        view.ivDelete.hide(true)
    }

}

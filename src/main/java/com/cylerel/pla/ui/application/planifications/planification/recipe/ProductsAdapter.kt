/*
 * Holds the products shown as editable rows and hands each one to a ProductViewHolder, along with
 * the delete listener and the suggestion names. Rows write edits directly into the Product
 * objects, so products reflects what the user typed. refresh, addEmptyProduct and remove change
 * the list and notify the RecyclerView.
 */
package com.cylerel.pla.ui.application.planifications.planification.recipe

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.models.database.entities.Product

class ProductsAdapter(
    private val listener: ProductSelectListener?,
    private var phytosanitaryList: List<String>?
) : RecyclerView.Adapter<ProductViewHolder>() {

    /**
     * Other code can read this list, but only this class changes it; refresh copies the given
     * items rather than keeping the caller's list.
     */
    var products = ArrayList<Product>()
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductViewHolder.create(parent)

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        holder.bindTo(product, listener, phytosanitaryList)
    }

    override fun getItemCount() = products.size

    fun refresh(products: List<Product>) {
        this.products.clear()
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    fun addEmptyProduct() {
        this.products.add(Product())
        // With three products before the call, the size becomes 4 and the insert is reported at
        // index 3.
        notifyItemInserted(products.size - 1)
    }

    fun remove(product: Product) {
        // Removes the first element equal to product; if none matches, nothing changes but all
        // rows are still redrawn.
        this.products.remove(product)
        notifyDataSetChanged()
    }

    fun setPhytosanitaryList(phytosanitaryList: List<String>) {
        // No notification is sent, so only rows bound after this call get the new suggestions.
        this.phytosanitaryList = phytosanitaryList
    }

    interface ProductSelectListener {
        fun onProductDeleted(product: Product)
    }

}

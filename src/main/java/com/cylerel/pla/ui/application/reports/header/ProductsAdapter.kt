/*
 * Keeps its own copy of the product list for a RecyclerView and binds each row with the optional
 * delete listener. A list passed to refresh, or mapped from DTOs, replaces the whole content. Rows
 * edit the Product objects in place, so the list returned by getProducts reflects user edits.
 */
package com.cylerel.pla.ui.application.reports.header

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.models.api.ProductDto
import com.cylerel.pla.models.database.entities.Product

class ProductsAdapter(private val listener: ProductSelectListener? = null) : RecyclerView.Adapter<ProductViewHolder>() {

    private val products = arrayListOf<Product>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductViewHolder.create(parent)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        holder.bindTo(product, listener)
    }

    fun refresh(products: List<Product>) {
        this.products.clear()
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    fun refreshFromDtos(productDtos: List<ProductDto>) {
        val products: List<Product> = productDtos.map { Product.fromDto(it) }
        this.products.clear()
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    /**
     * Notifies only the new last index: with two products, the empty one is added at index 2.
     */
    fun addEmptyProduct() {
        this.products.add(Product())
        notifyItemInserted(products.size - 1)
    }

    /**
     * Deletes the first element equal to product and redraws every row.
     */
    fun remove(product: Product) {
        products.remove(product)
        notifyDataSetChanged()
    }

    interface ProductSelectListener {
        fun onProductDeleted(product: Product)
    }

    /**
     * Returns the internal list itself, not a copy, so changing it directly skips the adapter's
     * notifications.
     */
    fun getProducts(): ArrayList<Product> {
        return this.products
    }
}

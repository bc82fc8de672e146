/*
 * Serializes a product through Gson and can build that payload from a stored Product entity.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.models.database.entities.Product
import com.google.gson.annotations.SerializedName

data class ProductDto(
    @SerializedName("nombre") var name: String? = null,
    @SerializedName("formulacion") var formulation: String? = null,
    @SerializedName("dosis") var dose: Float? = null
) {
    companion object {
        /**
         * Copies name, formulation and dose in constructor order, so swapping the first two
         * parameters would silently swap those String values.
         */
        fun fromProduct(product: Product): ProductDto {
            return ProductDto(product.name, product.formulation, product.dose)
        }
    }
}

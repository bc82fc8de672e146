package com.cylerel.pla.models.database.entities

data class Phytosanitary
constructor(
        var name: String
) {
    companion object {
        /**
         * Throws if the product name is null; only the first letter is upper-cased.
         */
        fun fromProduct(product: Product) = Phytosanitary(name = product.name!!.capitalize())
    }
}

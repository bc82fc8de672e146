/*
 * Stores a phytosanitary product name, capitalized, as its own primary key; fromProduct throws
 * when the product's name is null.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "phytosanitary")
data class Phytosanitary
constructor(
        @PrimaryKey var name: String
) {
    companion object {
        fun fromProduct(product: Product) = Phytosanitary(name = product.name!!.capitalize())
    }
}

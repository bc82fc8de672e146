/*
 * Product read through Gson from Spanish JSON keys or mapped from ProductDto. It adds mutable
 * tank-volume fields outside the constructor, so those fields take no part in equals, hashCode or
 * toString.
 */
package com.cylerel.pla.models.database.entities

import com.cylerel.pla.R
import com.cylerel.pla.extensions.indexInArray
import com.cylerel.pla.extensions.toStringOrEmpty
import com.cylerel.pla.models.api.ProductDto
import com.google.gson.annotations.SerializedName

data class Product
constructor(
        @SerializedName("nombre") var name: String? = null,
        @SerializedName("formulacion") var formulation: String? = null,
        @SerializedName("dosis") var dose: Float? = null
) {

    companion object {
        private const val NUMERIC_FORMAT = "%.2f"
        fun fromDto(productDto: ProductDto) = Product(
                name = productDto.name,
                formulation = productDto.formulation,
                dose = productDto.dose
        )

        /**
         * Shifts a zero-based index up by two, so index 0 gives dose id 2.
         */
        fun fromIndexToDoseId(index: Int) = index + 2
    }

    // Formats dose with NUMERIC_FORMAT through toStringOrEmpty, so 1.5 gives "1.50".
    val dose_2 get() = dose.toStringOrEmpty(NUMERIC_FORMAT)

    var totalNeededLiters: Float? = null

    var litersPerTank: Float? = null

    var litersPerLastTank: Float? = null

    // Null when formulation is null; otherwise the result of indexInArray against the formulation
    // type codes resource.
    fun getFormulationIndex(): Int? = formulation?.indexInArray(R.array.formulation_type_codes)
}

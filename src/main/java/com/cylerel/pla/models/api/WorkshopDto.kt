/*
 * Holds a workshop record as Gson reads it from JSON, with nested classes for its role, address,
 * contact details and type. Each @SerializedName ties a property to its JSON key.
 */
package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * Marked with the key "workshop". Some JSON keys differ from the property names: "firstName" fills
 * name and "workshopType" fills type, which is nullable, so a workshop may have no type.
 */
@InnerKey("workshop")
data class WorkshopDto(

        @SerializedName("id")
        var id: Long,

        @SerializedName("firstName")
        var name: String,

        @SerializedName("email")
        var email: String,

        @SerializedName("role")
        var role: RoleDto,

        @SerializedName("address")
        var address: AddressDto,

        @SerializedName("contactInfo")
        var contactInfo: ContactInfoDto,

        @SerializedName("workshopType")
        var type: WorkshopTypeDto?,

        @SerializedName("fullWeek")
        var fullWeek: List<String>

) {

    data class RoleDto(
            @SerializedName("code")
            var code: String,
            @SerializedName("name")
            var name: String
    )

    /**
     * Coordinates come from the keys "latitud" and "longitud" and are nullable, so an address may
     * have no position.
     */
    data class AddressDto(

            @SerializedName("country")
            var country: String,

            @SerializedName("latitud")
            var latitude: Double?,

            @SerializedName("longitud")
            var longitude: Double?,

            @SerializedName("streetInfo")
            var streetInfo: String

    )

    data class ContactInfoDto(

            @SerializedName("contactName")
            var contactName: String,

            @SerializedName("phoneNumber")
            var phoneNumber: String
    )

    /**
     * Here id is a String, unlike the workshop's own Long id.
     */
    data class WorkshopTypeDto(

            @SerializedName("id")
            var id: String,

            @SerializedName("code")
            var code: String,

            @SerializedName("name")
            var name: String
    )
}

package com.cylerel.pla.models.api

import com.cylerel.pla.managers.network.annotations.InnerKey
import com.google.gson.annotations.SerializedName

/**
 * Response model class containing all possible values of the machine configuration.
 * @property id id of the machine.
 * @property denomination string representation of the machine.
 * @property imageUrl fetchable image url of the machine.
 * @property imageCompressedUrl fetchable compressed image url of the machine.
 * @property typeId id of this machine type.
 * @property material id of the material.
 * @property materialGroupId id of the material group.
 */
@InnerKey("configMachine")
data class ConfigMachineDto(
        @SerializedName("id") var id: Long,
        @SerializedName("denomination") var denomination: String,
        @SerializedName("image") var imageUrl: String?,
        @SerializedName("imageCompressed") var imageCompressedUrl: String?,
        @SerializedName("machineType") var typeId: Long,
        @SerializedName("material") var material: Long,
        @SerializedName("materialGroup") var materialGroupId: String
)

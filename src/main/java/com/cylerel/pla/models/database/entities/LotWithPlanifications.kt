/*
 * A Room result holder that pairs a lot with its planifications, loaded where lot_id equals the
 * lot's id.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation

data class LotWithPlanifications(
    @Embedded var lot: Lot
) {
    @Relation(parentColumn = "id", entityColumn = "lot_id")
    var planifications: List<Planification> = emptyList()
    /**
     * Not stored, and reset to false each time Room builds the object.
     */
    @Ignore
    var isOpened: Boolean = false
}

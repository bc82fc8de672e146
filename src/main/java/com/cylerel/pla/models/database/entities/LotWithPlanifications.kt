package com.cylerel.pla.models.database.entities

data class LotWithPlanifications(
    var lot: Lot
) {
    /**
     * These two fields sit outside the constructor, so equals, hashCode and copy ignore them and a
     * copy resets them to their defaults.
     */
    var planifications: List<Planification> = emptyList()
    var isOpened: Boolean = false
}

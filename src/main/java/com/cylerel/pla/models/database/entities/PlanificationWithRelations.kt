/*
 * Query result that pairs a planification with the machine and lot names, read from the aliased
 * columns machine_name and lot_name, and builds a display label from them.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import java.text.SimpleDateFormat
import java.util.Locale

data class PlanificationWithRelations(@Embedded var planification: Planification,
                                 @ColumnInfo(name = "machine_name") var machineName: String,
                                 @ColumnInfo(name = "lot_name") var lotName: String) {

    /**
     * Rebuilt on every access: a leading space, the lot name, a dash, then the application date as
     * day/month/year.
     */
    val description: String get() {
        val formattedDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(planification.dateOfApplication)
        return String.format(Locale.getDefault(), " %s - %s", lotName, formattedDate)
    }
}

/*
 * Turns the filter's string fields into query arguments. By default it covers every date and every
 * lot name, and only unfinished statuses.
 */
package com.cylerel.pla.ui.application.planifications.planifications.filter

import com.cylerel.pla.extensions.parseToDateWithTime
import java.util.Date

data class PlanificationFilter(
        val dateFrom : String = "01/01/1000",
        val dateTo : String = "31/12/9999",
        val lotName : String  = "",
        var arePlanificitacionsFinished : Boolean = false)  {

    /**
     * For example, dateFrom "05/03/2020" becomes "05/03/2020 00:00:00". The !! throws if the text
     * fails to parse.
     */
    fun getDateFromWithTime(): Date = "$dateFrom 00:00:00".parseToDateWithTime()!!
    fun getDateToWithTime(): Date = "$dateTo 23:59:59".parseToDateWithTime()!!
    /**
     * The default empty lotName yields "%%", which matches every lot.
     */
    fun getLotNameForLike() = "%$lotName%"
    // Status codes: 3 and 4 for finished planifications, 0 to 2 otherwise
    fun getStatusFilter(): List<Int> {
        return if (arePlanificitacionsFinished) listOf(3, 4)
        else listOf(0, 1, 2)

    }
}

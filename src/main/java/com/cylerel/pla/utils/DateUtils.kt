/*
 * Finds the next Monday from today's date, or today itself when it is already Monday.
 */
package com.cylerel.pla.utils

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

object DateUtils {
    fun getNextWeekMonday(): LocalDate {
        var now = LocalDate.now()
        // Day values run from Monday 1 to Sunday 7, so Wednesday (3) adds 5 days and Sunday (7)
        // adds 1.
        return if (now.dayOfWeek == DayOfWeek.MONDAY) now else now.plusDays((8 - now.dayOfWeek.value).toLong())
    }
}

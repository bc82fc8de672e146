/*
 * Date and Calendar helpers that format and parse with a new SimpleDateFormat on each call. They
 * use the default time zone unless UTC is asked for.
 */
package com.cylerel.pla.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Has no zone part, so the text carries the device's local time.
 */
private const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
private const val PERIOD_FORMAT = "dd/MM/yyyy HH:mm"

fun Date.formatToDate(format: String = "dd/MM/yyyy", locale: Locale = Locale.getDefault()): String =
        SimpleDateFormat(format, locale).format(this)

fun Date.formatToDayAndMonth(): String = formatToDate("dd/MM")

fun Date.formatToHourAndMinutes(): String = formatToDate("HH:mm")

/** The server's date and time form, as [String.showDateOrTime] reads it back. */
fun Date.formatToTicketDate(): String = formatToDate(ISO_FORMAT, Locale.US)

fun Date.formatToReportDate(): String = formatToDate(ISO_FORMAT, Locale.US)

/**
 * E.g. with "HH:mm", 14:30 in a zone two hours ahead of UTC gives "12:30".
 */
fun Date.formatToUTCDate(format: String): String =
        SimpleDateFormat(format, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)

/**
 * Multiplying by a Long gives Long arithmetic, so 1,000 hours (3.6e9 ms) does not overflow an Int.
 */
fun Date.increaseByHours(hours: Int): Date = Date(time + hours * 3_600_000L)

/** The zone's offset from UTC at this calendar's time, e.g. "+02:00". */
fun Calendar.getTimezoneOffset(): String {
    // A -3:30 zone gives -12,600,000 ms, which is -210 minutes. Taking abs before splitting gives
    // "-03:30", since -210 / 60 is -3 and -210 % 60 is -30.
    val minutes = timeZone.getOffset(timeInMillis) / 60_000
    val sign = if (minutes < 0) "-" else "+"
    return String.format(Locale.US, "%s%02d:%02d", sign, Math.abs(minutes) / 60, Math.abs(minutes) % 60)
}

/**
 * Uses the default locale, the same as loadFromPeriod's default pattern.
 */
fun Calendar.toPeriod(): String = time.formatToDate(PERIOD_FORMAT)

/** Sets this calendar to the date in [period]; text that is not a date leaves it as it is. */
fun Calendar.loadFromPeriod(period: String, format: String = PERIOD_FORMAT) {
    try {
        SimpleDateFormat(format, Locale.getDefault()).parse(period)?.let { time = it }
    } catch (e: ParseException) {
    }
}

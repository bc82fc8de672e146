package com.cylerel.pla.extensions

import android.graphics.Color
import android.text.format.DateUtils
import android.util.Patterns

import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.utils.SystemUtils

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

fun String.isValidEmail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Returns the string index in the array
 */
fun String.indexInArray(array: Array<String>): Int = array.indexOf(this)

/**
 * Returns the string index in the array resource id
 */
fun String.indexInArray(@ArrayRes array: Int): Int {
    val stringArray = PlaApplication.context.resources.getStringArray(array)
    return indexInArray(stringArray)
}

fun String.parseToDate(format: String = "dd/MM/yyyy"): Date? {
    return try {
        SimpleDateFormat(format, Locale.getDefault()).parse(this)
    } catch (e: ParseException) {
        null
    }
}

fun String.parseToDateWithTime() :Date?{
    return try {
        // Uses HH, the 0-23 hour field, so the hour is read in 24-hour form.
        SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}

fun String.parseToDateInMillis(): Long? {
    return try {
        // Any ParseException is caught inside parseToDate, so this call yields null rather than
        // throwing.
        replace(Regex("(\\.\\d{3})\\d+"), "\$1").parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")?.time
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}

fun String.parseToFloat(): Float? {
    return try {
        // Swaps every "." for the locale separator so NumberFormat reads "3.5" as 3.5 where the
        // separator is a comma.
        val localized = this.replace(".", SystemUtils.getDecimalSeparator().toString(), false)
        NumberFormat.getInstance().parse(localized).toFloat()
    } catch (e: ParseException) {
        null
    }

}

fun String.getUnbreakable(): String {
    // Replaces the literal two characters backslash and s, not whitespace, because a plain String
    // is not a regex.
    return this.replace("\\s", " ")
}

fun String.toCapital(): String {
    return this.capitalize()
}

fun String.removeSlashAndSpacesAndDash(): String {
    return this.replace(" ", "", false)
           .replace("/", "", false)
           .replace("-", "",false)

}

/**
 * Display the date or time depending of the condition
 * returns, date or time, string formatted
 */
fun String.showDateOrTime(): String {
    val subStr = this.split("T")
    val date = subStr[0].parseToDate("yyyy-MM-dd")
    // Throws when the part before "T" is not a yyyy-MM-dd date, because the parse result is forced
    // non-null.
    return if (DateUtils.isToday(date?.time!!)) {
        // Takes the first five characters after "T", e.g. "2020-01-05T14:30:00" gives "14:30";
        // input without "T" fails here.
        subStr[1].substring(0, 5)
    } else {
        date.formatToDate("dd/MM/yy")
    }
}

fun String.getInitial(): String {
    // Throws on an empty string.
    return (this[0].toUpperCase()).toString()
}

/**
 * Transform a String to a Color, if it can't, returns the passed color
 */
fun String.parseColor(@ColorInt defaultColor:Int): Int {
    return try {
        // Color.parseColor throws IllegalArgumentException for unknown formats, which falls back
        // to defaultColor.
        Color.parseColor(this)
    } catch (e: Exception) {
        Timber.d("couldn´t parse to color string $this")
        defaultColor
    }
}

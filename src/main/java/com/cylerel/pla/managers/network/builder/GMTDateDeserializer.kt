package com.cylerel.pla.managers.network.builder

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * This class converts a string to a Date and a Date to a string
 *
 * @property dateFormat: a string like this "yyyy-MM-dd"
 * @property timeZoneFormat: a string like this "GMT-05:00"
 */
class GMTDateDeserializer(dateFormat: String, timeZoneFormat: String) : JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Date converter: from String to Date
     */
    private val formatterOut = SimpleDateFormat(dateFormat, Locale.getDefault())

    /**
     * Date converter: from Date to String, in the given time zone
     */
    private val formatterIn = SimpleDateFormat(dateFormat, Locale.US).apply {
        // Only dates written out are shifted to this zone; parsing uses the device default zone,
        // so a round trip can move the time by the offset difference.
        timeZone = TimeZone.getTimeZone(timeZoneFormat)
    }

    /**
     * date to string
     */
    override fun serialize(date: Date?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
            JsonPrimitive(formatterIn.format(date))

    /**
     * string to date
     */
    override fun deserialize(element: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? =
            try {
                // SimpleDateFormat is not thread-safe, so one instance shared by concurrent Gson
                // calls can corrupt results.
                formatterOut.parse(element.asString)
            } catch (e: ParseException) {
                // Wrapping keeps Gson's own error type so callers see one failure kind for bad
                // JSON and bad dates.
                throw JsonParseException("Failed to parse Date due to:", e)
            }
}

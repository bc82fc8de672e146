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
 * Parses incoming strings as UTC but formats outgoing dates in the device default zone, so the two
 * directions are not symmetric.
 */
class UTCDateSerializer(dateFormat: String) : JsonSerializer<Date>, JsonDeserializer<Date> {

    companion object {
        private const val TIMEZONE = "GMT+00:00"
    }

    /**
     * Date converter: from UTC format String to Date
     */
    private val outFormatter = SimpleDateFormat(dateFormat, Locale.getDefault()).apply {
        // Because the pattern has no zone field, "2020-01-01T10:00:00" is read as 10:00 UTC
        // whatever the device zone.
        timeZone = TimeZone.getTimeZone(TIMEZONE)
    }

    /**
     * Date converter: from Date to format String
     */
    private val inFormatter = SimpleDateFormat(dateFormat, Locale.US)

    /**
     * date to string; one conversion at a time, as a SimpleDateFormat is not thread-safe
     */
    @Synchronized
    override fun serialize(date: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(inFormatter.format(date))

    /**
     * string to date; one conversion at a time (the syncs parse in parallel on the io threads)
     */
    @Synchronized
    override fun deserialize(element: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? =
            try {
                // A JSON null or non-string element fails here with Gson's own exception, not the
                // ParseException below.
                outFormatter.parse(element.asString)
            } catch (e: ParseException) {
                throw JsonParseException("Failed to parse Date due to:", e)
            }
}

/*
 * Supplies the type converters that AppDatabase registers, and Room picks a pair by field type.
 * Dates are stored as epoch milliseconds, Gson JSON trees as their text, and lists of Date or
 * Product as JSON arrays, all through one shared Gson instance.
 */
package com.cylerel.pla.managers.database

import androidx.room.TypeConverter

import com.cylerel.pla.models.database.entities.Product
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Date

/**
 * Class used for create room compatible converters
 */
class Converters {
    private val gson = Gson()


    @TypeConverter
    fun dateFromTimestamp(value: Long?): Date? {
        // Null passes through in both directions, so a nullable Date column keeps SQL NULL; a
        // stored 0 reads back as the epoch.
        return if (value == null) null else Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun jsonToString(data: JsonObject?): String? {
        return data?.toString()
    }

    @TypeConverter
    fun jsonFromString(value: String?): JsonObject? {
        return value?.let { gson.fromJson(it, JsonObject::class.java) }
    }

    @TypeConverter
    fun arrayToString(data: JsonArray?): String? {
        return data?.toString()
    }

    @TypeConverter
    fun arrayFromString(value: String?): JsonArray? {
        return value?.let { gson.fromJson(it, JsonArray::class.java) }
    }

    /**
     * A null column becomes an empty list rather than null. The token names List, and Gson builds
     * an ArrayList for List types, which matches the declared return type.
     */
    @TypeConverter
    fun stringToDates(data: String?):  ArrayList<Date>{
        if (data == null)
            return ArrayList()

        val listType = object : TypeToken<List<Date>>() {}.type

        return gson.fromJson< ArrayList<Date>>(data, listType)
    }

    @TypeConverter
    fun datesToString(dates:  ArrayList<Date>): String {
        return gson.toJson(dates)
    }

    @TypeConverter
    fun stringToProducts(data: String?):  ArrayList<Product>{
        if (data == null)
            return ArrayList()

        val listType = object : TypeToken<List<Product>>() {}.type

        return gson.fromJson< ArrayList<Product>>(data, listType)
    }

    @TypeConverter
    fun productsToString(products:  ArrayList<Product>): String {
        return gson.toJson(products)
    }
}

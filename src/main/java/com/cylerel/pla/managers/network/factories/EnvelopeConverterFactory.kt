package com.cylerel.pla.managers.network.factories

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Handles the Envelope object that has the "results" key and serializes the content to the provided T object type.
 *
 * e.g.
 * ```
 * {
 *  "results": {
 *      "id": 1,
 *      ...
 *  }
 * }
 * ```
 */
class EnvelopeConverterFactory private constructor(private val gson: Gson): Converter.Factory() {

    companion object {
        fun create(gson: Gson): EnvelopeConverterFactory {
            return EnvelopeConverterFactory(gson)
        }

    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Wraps the requested type as Envelope<type>, so a call declared to return Foo is parsed
        // as Envelope<Foo> and unwrapped.
        val envelopeType: Type = TypeToken.getParameterized(Envelope::class.java, type).type
        return EnvelopeConverter<Any>(envelopeType)
    }

    inner class EnvelopeConverter<T>(private val type: Type): Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T {
            // Reads the whole body into a string, so the body is consumed once.
            val envelope = gson.fromJson<Envelope<T>>(value.string(), type)
            // A missing or null "results" key throws here rather than returning null.
            return envelope.data!!
        }
    }

    /**
     * The wrapper for the api response, generic over the type of its "results" content.
     */
    data class Envelope<T>(
        @SerializedName("detail") var detail: String?,
        @SerializedName("results") var data: T?
    )
}

/*
 * Chooses how Retrofit reads response bodies for each service method. If the method's annotations
 * include ApiOne, the body is unwrapped from the results envelope by EnvelopeConverterFactory;
 * otherwise Gson's converter factory parses it as plain JSON. Request bodies always go through the
 * Gson factory. Both delegate factories share the one Gson passed to create and are built lazily.
 */
package com.cylerel.pla.managers.network.factories

import com.cylerel.pla.managers.network.annotations.ApiOne
import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class QualifiedTypeConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        fun create(gson: Gson): QualifiedTypeConverterFactory {
            return QualifiedTypeConverterFactory(gson)
        }
    }

    /**
     * Each delegate is created on first access and then reused for every later converter lookup.
     */
    private val jsonFactory by lazy { GsonConverterFactory.create(gson) }
    private val envelopeFactory by lazy { EnvelopeConverterFactory.create(gson) }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Only the presence of ApiOne counts, and the loop returns on the first match, so the
        // other annotations and their order change nothing.
        for (annotation in annotations) {
            if (annotation is ApiOne) {
                return envelopeFactory.responseBodyConverter(type, annotations, retrofit)
            }
        }

        return jsonFactory.responseBodyConverter(type, annotations, retrofit)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}

/*
 * Retrofit converter factory that unwraps enveloped JSON responses for types marked with InnerKey.
 * Request bodies pass unchanged to Gson's own converter. For responses, responseBodyConverter
 * inspects the target type. An annotated class, or a List whose element class is annotated, gets
 * an EnvelopeConverter. That converter parses the Envelope, throws ApiException on an error, and
 * reads the payload from items under the annotation's key. Every other type gets a
 * GenericConverter, which parses the whole body directly.
 */
package com.cylerel.pla.managers.network.factories;

import com.cylerel.pla.helpers.exceptions.ApiException;
import com.cylerel.pla.managers.network.annotations.InnerKey;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//POJO: {value: param}


public class InnerKeyConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final GsonConverterFactory jsonFactory;

    private InnerKeyConverterFactory(Gson gson) {
        this.gson = gson;
        jsonFactory = GsonConverterFactory.create(gson);
    }

    public static InnerKeyConverterFactory create(Gson gson) {
        return new InnerKeyConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[]
            methodAnnotations, Retrofit retrofit) {

        return jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        final TypeToken<?> typeT = TypeToken.get(type);
        String key = null;

        // For list types, the element class comes from the first type argument, and only that
        // class's annotation is consulted.
        if (typeT.getRawType().isAssignableFrom(List.class)) {
            Type innerType = ((ParameterizedType) type).getActualTypeArguments()[0];
            InnerKey an = TypeToken.get(innerType).getRawType().getAnnotation(InnerKey.class);
            if (an == null) {
                return new GenericConverter<>(gson, type);
            }
            // Lists use the plural of the annotation value. For example, value "order" reads
            // items.orders.
            key = an.value().concat("s");
        } else {
            if (!typeT.getRawType().isAnnotationPresent(InnerKey.class)) {
                return new GenericConverter<>(gson, type);
            }
            key = typeT.getRawType().getAnnotation(InnerKey.class).value();
        }


        return new EnvelopeConverter<>(gson, type, key);

    }

    static class GenericConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        GenericConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Reads the whole body as a string and parses it straight into the requested type,
            // with no unwrapping.
            String json = value.string();
            return gson.fromJson(json, type);
        }
    }

    static class EnvelopeConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;
        private final String root;

        EnvelopeConverter(Gson gson, Type type, String root) {
            this.gson = gson;
            this.type = type;
            this.root = root;

        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            String json = value.string();
            Envelope e = gson.fromJson(json, Envelope.class);
            // throws api exceptions
            handleExceptions(e);

            // A missing root key returns an empty ArrayList rather than null. For example, items
            // {} with root "orders" yields [].
            if (!e.item.has(root)) {
                return (T) new ArrayList<>();
            }

            return gson.fromJson(e.item.get(root), type);
        }

        /**
         * Any error object in the body, whatever its code, becomes an ApiException carrying that
         * code and message, and it is thrown before the payload is read.
         */
        private void handleExceptions(Envelope e) {
            if (e.error != null) {
                throw new ApiException(e.error.code, e.error.message);
            }
        }

    }

}

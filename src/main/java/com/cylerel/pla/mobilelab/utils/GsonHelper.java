/*
 * Wraps one lazily built Gson instance and routes every serialize and parse call through it. That
 * instance pretty-prints its output and formats dates as yyyy-MM-dd'T'HH:mm:ss. The overloads
 * differ only in how the target type is given: a Class, an explicit Type, a JSON array under a
 * named key of an object, or a UTF-8 input stream.
 */
package com.cylerel.pla.mobilelab.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

public class GsonHelper {

    private static Gson gson;

    private static final boolean PRETTY_PRINTING = true;

    /**
     * Builds the shared instance on first use. Each public method calls this rather than reading
     * the field, so the configuration is always applied.
     */
    private static Gson gson() {
        if (GsonHelper.gson == null) {
            GsonBuilder builder = new GsonBuilder();
            if (PRETTY_PRINTING) {
                builder.setPrettyPrinting();
            }
            builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            GsonHelper.gson = builder.create();
        }
        return GsonHelper.gson;
    }

    public static String toJson(Object json) {
        return GsonHelper.gson().toJson(json);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonHelper.gson().fromJson(json, clazz);
    }

    public static <T> T fromJsonArray(String json) {
        Type listType = new TypeToken<List<T>>() {}.getType();
        return GsonHelper.gson().fromJson(json, listType);
    }

    /**
     * Parses with an explicit Type, such as one from a TypeToken, so generic element types like
     * List<Foo> bind correctly.
     */
    public static <T> T fromJsonArray(String json, Type type) {
        return GsonHelper.gson().fromJson(json, type);
    }

    /**
     * Parses the whole text as a JSON object, takes the array under key, and re-serializes it so
     * Gson can bind it to type. A missing key gives a null array and a NullPointerException at
     * toString. Text that is not a JSON object throws IllegalStateException.
     */
    public static <T> T fromJsonArray(String key, String json, Type type) {
        JsonObject jsonObject = gson().fromJson(json, JsonElement.class).getAsJsonObject();
        JsonArray featuresArray = jsonObject.getAsJsonArray(key);
        return GsonHelper.gson().fromJson(featuresArray.toString(), type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonHelper.gson().fromJson(json, type);
    }

    public static <T> T fromInputStream(InputStream in, Type type) {
        try {
            // The stream is wrapped but never closed here, so the caller keeps ownership and must
            // close it.
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            return gson().fromJson(new JsonReader(inputStreamReader), type);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}

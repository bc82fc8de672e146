/*
 * Stores and reads two base URLs and the current user through Hawk's key-value storage. Each entry
 * sits under a key prefixed with the package's string form, and the URL getters fall back to the
 * caller's default.
 */
package com.cylerel.pla.helpers;

import com.cylerel.pla.models.api.UserDto;
import com.orhanobut.hawk.Hawk;

public class PrefsHelper  {

    /**
     * Package.toString() gives text beginning with "package " and the package name, and the key
     * names are appended to it with no separator.
     */
    private static final String BASE_KEY = PrefsHelper.class.getPackage().toString();
    private static final String KEY_VELRAVEX_BASE_URL = BASE_KEY + "KEY_VELRAVEX_BASE_URL";
    private static final String KEY_BSF_BASE_URL = BASE_KEY + "KEY_BSF_BASE_URL";
    private static final String PREF_USER = BASE_KEY + "PREF_USER";

    public static void setVelravexBaseUrl(String baseUrl) {
        Hawk.put(KEY_VELRAVEX_BASE_URL, baseUrl);
    }

    public static String getVelravexBaseUrl(String def) {
        return Hawk.get(KEY_VELRAVEX_BASE_URL, def);
    }

    public static void setBsfBaseUrl(String baseUrl) {
        Hawk.put(KEY_BSF_BASE_URL, baseUrl);
    }

    public static String getBsfBaseUrl(String def) {
        return Hawk.get(KEY_BSF_BASE_URL, def);
    }

    public static void setUser(UserDto user) {
        Hawk.put(PREF_USER, user);
    }

    public static UserDto getUser() {
        // No default is passed here, unlike the two URL getters.
        return Hawk.<UserDto>get(PREF_USER);
    }
}

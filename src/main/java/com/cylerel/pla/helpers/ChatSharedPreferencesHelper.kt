/*
 * Keeps one flag for unread chat answers in private SharedPreferences and lets screens watch it
 * change. It goes through PlaApplication, so it works only after the application's onCreate has
 * run.
 */
package com.cylerel.pla.helpers

import android.content.Context
import android.content.SharedPreferences
import com.cylerel.pla.PlaApplication

/** Whether an answer to the user's questions arrived that they haven't seen yet. */
object ChatSharedPreferencesHelper {

    private const val PREFERENCES = "chat_preferences"
    private const val KEY_UNREAD_CHATS = "KEY_UNREAD_CHATS"

    /**
     * Looked up on each access. The platform returns the same instance for a given name within a
     * process.
     */
    private val preferences: SharedPreferences
        get() = PlaApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background, but readers see the new value at once.
     */
    fun setUnreadChats(unread: Boolean) = preferences.edit().putBoolean(KEY_UNREAD_CHATS, unread).apply()

    /**
     * Returns false until a value has been saved.
     */
    fun areChatsUnread(): Boolean = preferences.getBoolean(KEY_UNREAD_CHATS, false)

    /**
     * The preferences hold listeners weakly, so the caller must keep its own reference for
     * callbacks to keep coming.
     */
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
            preferences.registerOnSharedPreferenceChangeListener(listener)

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
}

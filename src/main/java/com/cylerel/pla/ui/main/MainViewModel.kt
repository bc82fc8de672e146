/*
 * Exposes whether chats are unread as a LiveData. It reads ChatSharedPreferencesHelper and listens
 * to its preference changes only while something observes it.
 */
package com.cylerel.pla.ui.main

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.helpers.ChatSharedPreferencesHelper

class MainViewModel : ViewModel() {

    /** Follows the stored flag while it is observed, so an answer that arrives meanwhile shows. */
    private val unreadChats = object : LiveData<Boolean>(), SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onActive() {
            // Changes made while nobody observed were not heard, so the flag is read again on each
            // activation before listening resumes.
            value = ChatSharedPreferencesHelper.areChatsUnread()
            ChatSharedPreferencesHelper.registerListener(this)
        }

        override fun onInactive() = ChatSharedPreferencesHelper.unregisterListener(this)

        override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
            // The changed key is not checked, so any change rereads the flag; postValue delivers
            // it on the main thread whichever thread calls in.
            postValue(ChatSharedPreferencesHelper.areChatsUnread())
        }
    }

    fun getUnreadChats(): LiveData<Boolean> = unreadChats
}

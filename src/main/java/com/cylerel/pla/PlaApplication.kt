/*
 * Holds the running Application in a static field so code without a Context can reach it, and sets
 * up Hawk storage at launch.
 */
package com.cylerel.pla

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import com.orhanobut.hawk.Hawk

class PlaApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // PrefsHelper reads the saved user through Hawk as soon as AuthManager is first touched.
        Hawk.init(this).build()
    }

    companion object {
        /**
         * Set only in onCreate. Reading context, getContext or getString before then throws,
         * because the lateinit field is still unset.
         */
        private lateinit var instance: PlaApplication

        val context: Context
            /**
             * Renamed on the JVM because this getter would otherwise clash with getContext below,
             * so Java callers see appContext().
             */
            @JvmName("appContext") get() = instance

        fun getContext(): Context = instance

        fun getString(@StringRes resId: Int): String = instance.getString(resId)
    }
}

/*
 * Implements Saver over a private SharedPreferences file named SorakaDataSaver, opened from
 * Soraka's application context on first use. Only String values are handled: get returns the
 * stored string when the default is a String, and put writes only String values. For other types,
 * get falls back to the default and put stores nothing. Empty keys are rejected by both.
 */
package com.bx.soraka.storage

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.bx.soraka.Soraka

object LocalDataSaver  : Saver{

    private var preferences: SharedPreferences? = null

    override fun <T> get(key: String, defaultValue: T): T? {
        getPreferences()?.let { p ->
            if (!TextUtils.isEmpty(key)) {
                (defaultValue as? String)?.let {
                    @Suppress("UNCHECKED_CAST")
                    (p.getString(key, it) as? T)?.let { value -> return value }
                }
            }
        }

        return defaultValue
    }


    override fun  <T> put(key: String, value: T) {
        if(TextUtils.isEmpty(key)) {
            return
        }

        val p = getPreferences() ?: return

        (p.edit() as? SharedPreferences.Editor)?.let { editor ->
            (value as? String)?.let { value ->
                editor.putString(key, value as? String)
            }
            // apply writes asynchronously and runs even when no value was put.
            editor.apply()
        }
    }


    private fun getPreferences(): SharedPreferences? {
        if (preferences == null) {
            preferences = Soraka.instance.applicationContext.getSharedPreferences("SorakaDataSaver", Context.MODE_PRIVATE)
        }
        return preferences
    }
}

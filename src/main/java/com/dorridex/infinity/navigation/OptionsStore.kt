package com.dorridex.infinity.navigation

import android.content.Context
import com.dorridex.infinity.utils.StorageConfig

/**
 * The app's secure options (customer hash, linked profiles, keys), in their own private
 * preferences file, apart from the default preferences of SharedPrefsStore.
 */
class OptionsStore(context: Context) : KeyValueStore {

    private val prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    override fun getString(key: String): String = prefs.getString(key, "") ?: ""

    override fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    override fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    // Writes the file once, after a scan found no threat; from then on StorageConfig is ready.
    fun createFileIfMissing() {
        prefs.edit().commit()
        StorageConfig.ready = true
    }

    companion object {
        private const val FILE_NAME = "infinity_secure_storage"
    }
}

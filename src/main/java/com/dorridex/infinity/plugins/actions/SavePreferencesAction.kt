/*
 * Stores two values from the arguments as JSON strings, with index 0 saved as industries and index
 * 1 as categories.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.google.gson.Gson
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.prefs.SharedPrefsStore
import org.json.JSONArray

class SavePreferencesAction(private val sharePreferences: SharedPrefsStore) : JsonAction {

    override fun execute(context: Context?, array: JSONArray?, callback: ResultCallback?) {
        // A null array, or one with fewer than two entries, stores nothing, and no reply is sent
        // in any case.
        if ((array?.length() ?: 0) > 1) {
            val industries = array?.get(0)
            val categories = array?.get(1)
            // Each value is serialized with Gson before saving.
            val mapper = Gson()

            val temp1 = mapper.toJson(industries)
            val temp2 = mapper.toJson(categories)
            sharePreferences.setIndustries(temp1.toString())
            sharePreferences.setCategories(temp2.toString())
        }
    }
}

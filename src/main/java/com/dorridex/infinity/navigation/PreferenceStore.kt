/*
 * Returns the app's default SharedPreferences, the store behind both language keys.
 */
package com.dorridex.infinity.navigation

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object PreferenceStore {

    fun getPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}

/*
 * Process-wide holder for the E2E allow list parsed with Gson from the bundled asset file;
 * getAllowList returns null until loadAllowList has read a non-empty file.
 */
package com.dorridex.infinity.utils

import android.content.Context
import com.google.gson.Gson
import com.dorridex.infinity.data.model.E2EAllowList
import com.dorridex.infinity.helpers.readAssetText

object E2EAllowListHolder {
    private var allowList: E2EAllowList? = null

    fun getAllowList(): E2EAllowList? {
        return allowList
    }

    fun loadAllowList(context: Context) {
        val jsonString = context.readAssetText("e2e-allow-list.json")

        // Null or empty asset text leaves any previously loaded list untouched.
        jsonString?.takeIf { it.isNotEmpty() }?.let {
            allowList = Gson().fromJson(it, E2EAllowList::class.java)
        }

    }
}

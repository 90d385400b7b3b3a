package com.dorridex.infinity.ui.ekyc

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Clears the EKYC cache by deleting the "ekyc" directory in internal storage.
 */
fun Context.clearEkycCache() {
    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
        // Deletes the folder and everything under it; if the folder does not exist, nothing is
        // deleted and no error is raised.
        val ekycDir = File(filesDir.path + "/ekyc/")
        ekycDir.deleteRecursively()
    }
}

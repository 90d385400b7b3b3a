package com.dorridex.infinity

import android.content.Context
import com.dorridex.infinity.utils.ProcessUtils

/**
 * The app's own start-up (logging, Koin, keypad, analytics) runs in the main process only.
 */
object AppInitGuard {
    fun shouldInitialize(context: Context): Boolean = ProcessUtils().isMainProcess(context)
}

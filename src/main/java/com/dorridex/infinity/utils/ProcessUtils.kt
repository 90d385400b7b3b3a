/*
 * Finds the current process name by matching its PID against ActivityManager's running processes,
 * which lets isMainProcess tell the main process apart from others.
 */
package com.dorridex.infinity.utils

import android.app.ActivityManager
import android.content.Context

class ProcessUtils {

    fun getProcessName(context: Context): String? {
        try {
            val pid = android.os.Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No match, or a thrown exception, gives an empty string, so isMainProcess then returns
        // false.
        return ""
    }

    fun isMainProcess(context: Context): Boolean {
        return context.packageName == getProcessName(context)
    }

}

package com.dorridex.infinity.utils

import android.app.ActivityManager
import android.content.ComponentName

/**
 * Extension function to get the top activity component name from a RecentTaskInfo.
 */
fun ActivityManager.RecentTaskInfo.getTopActivity(): ComponentName? {
    // Nullable, so callers must handle a task that has no top activity.
    return this.topActivity
}

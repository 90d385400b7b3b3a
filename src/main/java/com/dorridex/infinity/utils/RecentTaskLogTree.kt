/*
 * A Timber tree that logs through DebugTree and also sends tagged messages to
 * NetworkLoggerProvider. Each forwarded message carries the current time and the short class name
 * of the top activity in the app's first task. Messages are not forwarded while that top activity
 * is the logger's own activity. If the task lookup throws, the message is still forwarded with a
 * null screen name. Untagged messages go only to DebugTree.
 */
package com.dorridex.infinity.utils

import android.app.ActivityManager
import android.content.Context
import timber.log.Timber

/**
 * Logs the messages in the network logger.
 */
class RecentTaskLogTree(private val applicationContext: Context) : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        if (tag != null) {
            try {
                // appTasks[0] throws when the app has no tasks, and the catch below handles that
                // case.
                val taskInfo = applicationContext.getSystemService(Context.ACTIVITY_SERVICE)
                    .let { it as ActivityManager }.appTasks[0].taskInfo
                val topActivity = taskInfo.getTopActivity()
                // A new NetworkLoggerProvider is built for this check and again for the log call.
                if (topActivity?.className != NetworkLoggerProvider().activityClassName)
                    NetworkLoggerProvider().logMessage(
                        priority,
                        message,
                        tag,
                        System.currentTimeMillis(),
                        extractShortName(topActivity?.shortClassName)
                    )
            } catch (ex: Exception) {
                // The fallback keeps the message, but without a screen name.
                NetworkLoggerProvider().logMessage(
                    priority,
                    message,
                    tag,
                    System.currentTimeMillis(),
                    null
                )
            }
        }
    }

    override fun createStackElementTag(element: StackTraceElement): String? {
        return super.createStackElementTag(element)
    }

    /**
     * Returns the text after the last dot, for example ".ui.Home" gives "Home". With no dot,
     * lastIndexOf gives -1 and the whole string is returned.
     */
    private fun extractShortName(fullClassName: String?): String? {
        if (fullClassName == null) {
            return null
        }
        try {
            val index = fullClassName.lastIndexOf(".")
            return fullClassName.substring(index + 1, fullClassName.length)
        } catch (ex: Exception) {
        }
        return fullClassName
    }
}

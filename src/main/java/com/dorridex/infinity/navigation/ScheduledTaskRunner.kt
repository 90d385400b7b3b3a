package com.dorridex.infinity.navigation

import android.app.Activity
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs the login screen's timers. When one runs out, the activity (a ResultCallback) is told its
 * id on its UI thread. shutdownExecutor drops every pending timer; the next schedule starts afresh.
 */
object ScheduledTaskRunner {
    private var executor: ScheduledExecutorService? = null

    fun schedule(taskId: Int, activity: Activity, delay: Long, unit: TimeUnit) {
        val runner = executor ?: Executors.newSingleThreadScheduledExecutor().also { executor = it }
        runner.schedule({
            activity.runOnUiThread { (activity as ResultCallback).onTimerFinished(taskId) }
        }, delay, unit)
    }

    fun shutdownExecutor() {
        executor?.shutdownNow()
        executor = null
    }
}

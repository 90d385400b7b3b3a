package com.dorridex.infinity.navigation

/**
 * Implemented by the screen that starts ScheduledTaskRunner timers; told the id of each timer that
 * runs out.
 */
interface ResultCallback {
    fun onTimerFinished(taskId: Int)
}

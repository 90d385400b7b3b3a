/*
 * Runs each task on the main thread by posting it to a main-looper Handler, so the task is queued
 * rather than run inline.
 */
package com.dorridex.infinity.biometric

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor : Executor {
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun execute(command: Runnable) {
        mainHandler.post(command)
    }
}

package com.dorridex.infinity.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver : LifecycleObserver {

    private lateinit var backgroundAction: () -> Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // backgroundAction is a lateinit property, so it runs only once it has been assigned.
        if (::backgroundAction.isInitialized) backgroundAction.invoke()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {

    }

}

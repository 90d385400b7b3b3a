package com.dorridex.infinity.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver : LifecycleObserver {

    private lateinit var backgroundAction: () -> Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // Reading backgroundAction before it is assigned throws
        // UninitializedPropertyAccessException, since a lateinit property has no default.
        backgroundAction.invoke()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {

    }

}

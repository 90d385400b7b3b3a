package com.dorridex.infinity.utils

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Broadcaster over the process-wide LocalBroadcastManager. Params travel as string extras of the
 * intent; register listens on the one app-local ACTION.
 */
class LocalBroadcastAdapter(private val manager: LocalBroadcastManager) : Broadcaster {

    private val receivers = mutableMapOf<Broadcaster.BroadcastListener, MutableList<BroadcastReceiver>>()

    override fun register(listener: Broadcaster.BroadcastListener) {
        dispatch(listener, ACTION)
    }

    override fun sendBroadcast(action: String, params: Map<String, String>) {
        val intent = Intent(action)
        params.forEach { (key, value) -> intent.putExtra(key, value) }
        manager.sendBroadcast(intent)
    }

    /**
     * Hands every broadcast of the given action to the listener until it is unregistered.
     */
    override fun dispatch(listener: Broadcaster.BroadcastListener, action: String) {
        val receiver = object : ActionBroadcastReceiver() {
            override fun onBroadcast(action: String, params: Map<String, String>) {
                listener.onBroadcast(action, params)
            }
        }
        receivers.getOrPut(listener) { mutableListOf() }.add(receiver)
        manager.registerReceiver(receiver, IntentFilter(action))
    }

    override fun unregister(listener: Broadcaster.BroadcastListener) {
        receivers.remove(listener)?.forEach { manager.unregisterReceiver(it) }
    }

    companion object {
        const val ACTION = "com.dorridex.infinity.LOCAL_BROADCAST"
    }
}

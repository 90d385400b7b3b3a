/*
 * A contract for action-based broadcasts. Listeners register, receive each action with a string
 * parameter map, and unregister. sendBroadcast defaults the map to empty.
 */
package com.dorridex.infinity.utils

interface Broadcaster {
    fun register(listener: BroadcastListener)
    fun sendBroadcast(action: String, params: Map<String, String> = emptyMap())
    fun dispatch(listener: BroadcastListener, action: String)
    fun unregister(listener: BroadcastListener)
    interface BroadcastListener {
        fun onBroadcast(action: String, params: Map<String, String>)
    }
}

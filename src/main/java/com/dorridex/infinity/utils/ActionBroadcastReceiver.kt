/*
 * Forwards each broadcast to onBroadcast as its action plus its extras read as strings.
 */
package com.dorridex.infinity.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class ActionBroadcastReceiver : BroadcastReceiver(), Broadcaster.BroadcastListener {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing intent or a non-string extra becomes an empty string.
        onBroadcast(intent?.action ?: "", intent?.extras?.keySet().orEmpty().associateWith { key ->
            intent?.getStringExtra(key) ?: ""
        })
    }
}

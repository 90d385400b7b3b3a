// Stand-in for Firebase Cloud Messaging's service base (not on Maven Central): a plain Service
// that nothing binds; messages and new tokens arrive only through the two callbacks.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}

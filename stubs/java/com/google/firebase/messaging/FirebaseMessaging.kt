// Stand-in for Firebase Cloud Messaging (not on Maven Central): no push service is reached. The
// token is made once per process, as the service hands one to an app instance, and topic
// subscriptions are kept in memory; each call completes at once through a Play services Task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val topics = mutableSetOf<String>()

    val token: Task<String>
        get() = Tasks.forResult(instanceToken)

    fun subscribeToTopic(topic: String): Task<Void?> {
        synchronized(topics) { topics.add(topic) }
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void?> {
        synchronized(topics) { topics.remove(topic) }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()
        private val instanceToken = UUID.randomUUID().toString().replace("-", "")

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}

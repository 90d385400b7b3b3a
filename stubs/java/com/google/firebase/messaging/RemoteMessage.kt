// Stand-in for Firebase Cloud Messaging's message (not on Maven Central): the data payload and the
// optional notification title and body.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {

    class Notification(val title: String?, val body: String?)
}

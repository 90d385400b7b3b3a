// Stand-in for Firebase Dynamic Links (not on Maven Central): no link service is asked; the link
// is the one the launching intent carries, as the service hands it back once resolved.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object FirebaseDynamicLinks {
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> =
        Tasks.forResult(intent?.data?.let { PendingDynamicLinkData(it) })
}

class PendingDynamicLinkData(val link: Uri?)

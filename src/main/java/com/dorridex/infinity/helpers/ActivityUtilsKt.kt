/*
 * Extension helpers let an Activity switch screens and load images. The navigation helpers build
 * an Intent with extras or with the clear-task and new-task flags, start it, and often finish the
 * current activity; each helper orders finishing and starting in its own way. The two image
 * loaders build a Glide request through GlideHelper, and both pass it to applyImage, which alone
 * decides on a cross-fade and binds the request to the ImageView.
 */
package com.dorridex.infinity.helpers

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.GlideHelper
import com.dorridex.infinity.ImageRequest
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.plugins.actions.NavigationAction
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.ui.splash.SplashActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.SessionHolder
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

fun Activity.checkSessionTimeout(timestamp: Long?): Long? {
    val SESSION_MAX_IN_MINUTE = 30
    var currTimestamp: Long = 0

    // The timestamp must be in minutes, because it is compared with the current time in minutes; a
    // null timestamp throws here.
    if (timestamp!! > 0) {
        currTimestamp = TimeUnit.MILLISECONDS.toMinutes(
            System.currentTimeMillis()
        )
    }

    // If timestamp is 0 or less, currTimestamp stays 0, so diff is -timestamp: 0 never expires,
    // while -40 gives 40 and does expire.
    val diff = (currTimestamp - timestamp)

    // Expiry needs a gap of more than 30 minutes. For example, stored 1000 and now 1031 gives 31
    // and redirects to the splash screen, while a gap of exactly 30 does not.
    if (diff > SESSION_MAX_IN_MINUTE) {
        val i = Intent(this, SplashActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        finish()
    }
    // Always 0, whether or not the session has expired
    return 0L
}

fun Activity.openInAppPage(url: String?) {
    val action = NavigationAction()
    if (url != null) {
        action.openLink(this, url)
    }
}

/**
 * Shows the system app picker every time, rather than letting a default handler open the link
 * silently.
 */
fun Activity.openWithChooser(url: String, finishAction: (() -> Unit)? = null) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    val chooser = Intent.createChooser(
        intent,
        getString(R.string.open_this_url_with)
    )
    // The callback runs before the chooser is started, so it cannot depend on the chooser's
    // result.
    finishAction?.invoke()
    startActivity(chooser)
}

fun Activity.openMainWithUrl(
    url: String,
    integer: Int? = null,
    onFinish: (() -> Unit)? = null
) {
    // The callback runs before MainActivity is started.
    onFinish?.invoke()

    val intent = Intent(this, MainActivity::class.java).apply {
        putExtra("launchUrl", url)
        putExtra("layoutParams", integer)
    }
    startActivity(intent)

    // The current activity finishes only while the session is not ready; otherwise it stays on the
    // back stack under MainActivity.
    if (!SessionHolder.isReady) {
        finish()
    }
}

fun Activity.openMainFromPush(
    refId: String?,
    hash: String?,
    approvalCategory: String?,
    language: String?,
    countryCode: String?
) {
    val intent = Intent(this, MainActivity::class.java).apply {
        putExtra("refId", refId)
        putExtra("hash", hash)
        putExtra("approvalCategory", approvalCategory)
        putExtra("isFromPush", true)
        putExtra("language", language)
        putExtra("countryCode", countryCode)
    }
    startActivity(intent)
    // Unlike openMainWithUrl, this always finishes the current activity.
    finish()
}

fun Activity.restartApp() {
    // Does nothing when countries are already loaded.
    if (AppConfig.countries.isEmpty()) {
        val imt = Intent(this, SplashActivity::class.java)
        imt.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(imt)
        // Kills the process right after the splash launch is requested, so nothing after this line
        // runs.
        exitProcess(0)
    }
}

fun Activity.showMaintenance(title: String, message: String) {
    val intent = Intent(this, LoginActivity::class.java).apply {
        putExtra("isUnderMaintenance", true)
        putExtra("maintenanceTitle", title)
        putExtra("maintenanceMessage", message)
        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }
    // The activity is finished before the maintenance screen starts; the clear-task flag also
    // removes any other activities in the task.
    finish()
    startActivity(intent)
}

fun Activity.showBlockingDialog(title: String, message: String) {
    // Skips the call while any alert is showing, so repeated calls do not stack dialogs.
    if (!AlertDialogs.isAlertShowing()) {
        AlertDialogs.showMaintenance(this, title, message, onPositive = { finishAffinity() })
    }
}

fun Activity.openInBrowser(link: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(link)
    // There is no chooser and no catch, so if no app can view the link, ActivityNotFoundException
    // reaches the caller.
    startActivity(intent)
}

fun isGifUrl(url: String): Boolean {
    // Trims before a case-insensitive suffix check: "IMG.GIF " is true, but "a.gif?x=1" is false.
    val cleanUrl = url.trim()
    return cleanUrl.endsWith(".gif", ignoreCase = true)
}

fun Activity.loadImageCenterCrop(
    url: String,
    placeholder: Int,
    imageView: ImageView,
    isCrossFade: Boolean,
    useCenterCrop: Boolean? = false
) {
    val isGif = isGifUrl(url)

    val glideRequest = GlideHelper
        .withActivity(this)
        .run {
            // GIF URLs are decoded as animated GIFs; all others load as ordinary drawables.
            if (isGif) asGif().load(url)
            else load(url)
        }
        .placeholder(placeholder)
        .run {
            // Cropping happens only for true; null and false both leave the request unchanged,
            // despite the function's name.
            if (useCenterCrop == true) centerCrop() else this
        }

    applyImage(isCrossFade, imageView, glideRequest)
}

/**
 * Unlike loadImageCenterCrop, this has no GIF branch and applies applyDefaultOptions before the
 * placeholder.
 */
fun Activity.loadImage(url: String, placeholder: Int, imageView: ImageView, isCrossFade: Boolean) {
    val glideRequest = GlideHelper
        .withActivity(this)
        .load(url)
        .applyDefaultOptions()
        .placeholder(placeholder)

    applyImage(isCrossFade, imageView, glideRequest)
}

private fun applyImage(
    isCrossFade: Boolean,
    imagePreview: ImageView,
    glideRequest: ImageRequest<out Drawable>
) {
    if (isCrossFade) {
        // With cross-fade enabled, the placeholder fades out while the image fades in, instead of
        // the image simply drawing over it.
        val crossFadeFactory = DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build()

        glideRequest
            .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
            .into(imagePreview)
    } else {
        glideRequest.into(imagePreview)
    }
}

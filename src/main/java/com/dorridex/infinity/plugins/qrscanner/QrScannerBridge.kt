package com.dorridex.infinity.plugins.qrscanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorridex.infinity.ScanAndPayActivity
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.Broadcaster
import com.dorridex.infinity.utils.LocalBroadcastAdapter
import com.dorridex.infinity.utils.StringResolver

/**
 * The QR bridge between the web shell and ScanAndPayActivity. Both sides hold one and talk over
 * the Broadcaster's one action, with the event and its response as extras. The scanner sends
 * "pendingResult" (the QR text) and "cancel" (closed by the user), which fire the web shell's
 * handlers of those names; the web shell's start sends the scanner "finish" or "invalid".
 */
class QrScannerBridge(
    private val context: Context,
    private val broadcaster: Broadcaster,
    private val strings: StringResolver
) : Broadcaster.BroadcastListener {

    private var dismissHandler: (() -> Unit)? = null
    private var cancelHandler: (() -> Unit)? = null
    private var resumeHandler: (() -> Unit)? = null
    private var pendingResultHandler: ((String) -> Unit)? = null
    private var defaultResultHandler: ((String) -> Unit)? = null
    private var resultHandler: ((String) -> Unit)? = null
    private var invalidQrListener: ((String) -> Unit)? = null
    private var finishListener: (() -> Unit)? = null

    fun initialize() = broadcaster.register(this)

    fun register() = broadcaster.register(this)

    fun release() = broadcaster.unregister(this)

    fun unregister() = broadcaster.unregister(this)

    fun setDismissHandler(handler: () -> Unit) { dismissHandler = handler }
    fun setCancelHandler(handler: () -> Unit) { cancelHandler = handler }
    fun setResumeHandler(handler: () -> Unit) { resumeHandler = handler }
    fun setPendingResultHandler(handler: (String) -> Unit) { pendingResultHandler = handler }
    fun setDefaultResultHandler(handler: (String) -> Unit) { defaultResultHandler = handler }
    fun setResultHandler(handler: (String) -> Unit) { resultHandler = handler }
    fun setOnInvalidQrListener(listener: (String) -> Unit) { invalidQrListener = listener }
    fun setOnFinishListener(listener: () -> Unit) { finishListener = listener }

    /**
     * A blank status opens the scanner; the success status closes it; any other status is the
     * message telling the scanner the QR code was not valid, and it scans again.
     */
    fun start(status: String?) {
        when {
            status.isNullOrBlank() -> context.startActivity(
                Intent(context, ScanAndPayActivity::class.java).apply {
                    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            status == AppConstants.SUCCESS_STATUS -> {
                send("finish")
                dismissHandler?.invoke()
            }
            else -> send("invalid", status)
        }
    }

    // The scanner's side
    fun sendResult(response: String) = send("pendingResult", response)

    fun notifyClosed() = send("cancel")

    // The web shell's side: answers to the plugin calls
    fun sendResult(callback: ResultCallback?, message: String?) {
        callback?.success(message)
    }

    fun sendPendingResult(callback: ResultCallback?, message: String) {
        callback?.successJson(ScannerResult(AppConstants.SUCCESS_STATUS, message))
    }

    fun resume(callback: ResultCallback?) {
        callback?.successJson(ScannerResult("resume"))
    }

    fun cancel(callback: ResultCallback?) {
        callback?.successJson(ScannerResult("cancel"))
    }

    fun dismiss(callback: ResultCallback?) {
        callback?.successJson(ScannerResult("dismiss"))
    }

    private fun send(event: String, response: String = "") {
        broadcaster.sendBroadcast(LocalBroadcastAdapter.ACTION, mapOf(EVENT to event, RESPONSE to response))
    }

    override fun onBroadcast(action: String, params: Map<String, String>) {
        val response = params[RESPONSE].orEmpty()
        when (params[EVENT]) {
            "pendingResult" -> pendingResultHandler?.invoke(response)
            "cancel" -> cancelHandler?.invoke()
            "dismiss" -> dismissHandler?.invoke()
            "resume" -> resumeHandler?.invoke()
            "defaultResult" -> defaultResultHandler?.invoke(response)
            "result" -> resultHandler?.invoke(response)
            "invalid" -> invalidQrListener?.invoke(response)
            "finish" -> finishListener?.invoke()
        }
    }

    companion object {
        private const val EVENT = "event"
        private const val RESPONSE = "response"
    }
}

package com.dorridex.infinity.plugins

import android.content.Intent
import android.os.Looper
import android.webkit.JsPromptResult
import android.webkit.WebView
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.ui.DeviceUnderTest
import org.apache.cordova.CordovaActivity
import org.apache.cordova.CordovaBridge
import org.apache.cordova.CordovaWebView
import org.apache.cordova.engine.SystemWebViewEngine
import java.util.concurrent.ThreadPoolExecutor
import org.robolectric.Shadows.shadowOf

/** The web shell as openMainWithUrl opens it (the launch URL and soft-input mode it passes). */
fun DeviceUnderTest.openWebShell(url: String = "file:///android_asset/www/sg.html"): MainActivity =
    start(Intent(app, MainActivity::class.java).putExtra("launchUrl", url).putExtra("layoutParams", null as Int?))

/**
 * The page's side of Cordova's bridge in the web shell's own web view, as cordova.js works it: the
 * bridge secret from the chrome client's gap_init prompt, calls into the appView's PluginManager
 * (config.xml's features) and the answers pulled from its message queue, all through the
 * CordovaBridge that the page's _cordovaNative interface calls. A call returns once the plugin
 * threads are done with it.
 */
class CordovaPlugins(private val shell: CordovaActivity) {

    private val appView = CordovaActivity::class.java.getDeclaredField("appView").apply { isAccessible = true }.get(shell) as CordovaWebView
    private val webView = appView.view as WebView
    private val bridge = SystemWebViewEngine::class.java.getDeclaredField("bridge").apply { isAccessible = true }.get(appView.engine) as CordovaBridge
    private val answers = mutableMapOf<String, Answer>()
    private var secret = -1
    private var calls = 0

    /** An answer as the page reads it: its status and its text (a plain text, or the JSON text of an object). */
    class Answer(val status: Int, val text: String)

    /** Calls the plugin; returns the id its answer will arrive under. */
    fun exec(service: String, action: String, args: String = "[]"): String {
        if (!bridge.isSecretEstablished) {
            val prompt = JsPromptResult {}
            webView.webChromeClient!!.onJsPrompt(webView, webView.url ?: "file:///android_asset/www/", "", "gap_init:0", prompt)
            secret = prompt.stringResult.toInt()
        }
        val id = "$service${calls++}"
        val threads = appView.pluginManager.getPlugin(service).cordova.threadPool as ThreadPoolExecutor
        // Tasks already on the plugin threads (the page load's timeout watch) are not this call's;
        // counted once the pool's count of finished tasks has caught up with the last call's.
        fun running() = threads.taskCount - threads.completedTaskCount
        var others = running()
        while (Thread.sleep(20).let { others != running() }) others = running()
        val finished = threads.completedTaskCount
        read(bridge.jsExec(secret, service, action, id, args))
        // An answer given at once needs no plugin thread; else the action's own task has to end.
        if (id !in answers) waitUntil { threads.completedTaskCount > finished && running() <= others }
        return id
    }

    /** The answer to the call, once it has come (null if none comes within 10 s). */
    fun result(id: String): Answer? {
        waitUntil { read(bridge.jsRetrieveJsMessages(secret, false)); id in answers }
        return answers[id]
    }

    fun call(service: String, action: String, args: String = "[]"): Answer? = result(exec(service, action, args))

    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Reads the queue's packed messages ("<length> <message>" each); a plugin answer is "S|F, keep, status, id, payload". */
    private fun read(packed: String?) {
        var at = 0
        while (packed != null && at < packed.length && packed[at] != '*') {
            val space = packed.indexOf(' ', at)
            val end = space + 1 + packed.substring(at, space).toInt()
            val message = packed.substring(space + 1, end)
            at = end
            if (message[0] != 'S' && message[0] != 'F') continue
            val (head, id, payload) = message.split(' ', limit = 3)
            answers[id] = Answer(head.substring(2).toInt(), when (payload.firstOrNull()) {
                's', 'n' -> payload.substring(1)
                't' -> "true"
                'f' -> "false"
                'N', null -> ""
                else -> payload
            })
        }
    }
}

package com.dorridex.infinity.plugins

import androidx.appcompat.app.AppCompatActivity
import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaWebView
import org.apache.cordova.PluginManager
import org.apache.cordova.PluginResult
import java.lang.reflect.Proxy
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit

/**
 * The features of res/xml/config.xml in Cordova's PluginManager, hosted by the given activity; each
 * call's answer is what the web view is handed for the page.
 */
class CordovaPlugins(activity: AppCompatActivity) {

    private val results = mutableMapOf<String, PluginResult>()
    private val plugins: PluginManager

    /** Runs each action on the calling thread, so its answer is there when exec returns. */
    private object SameThread : AbstractExecutorService() {
        override fun execute(command: Runnable) = command.run()
        override fun shutdown() {}
        override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
    }

    init {
        val config = ConfigXmlParser().apply { parse(activity) }
        val webView = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(CordovaWebView::class.java)
        ) { _, method, args ->
            when (method.name) {
                "sendPluginResult" -> results[args[1] as String] = args[0] as PluginResult
                "getContext" -> return@newProxyInstance activity
                "getPreferences" -> return@newProxyInstance config.preferences
            }
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as CordovaWebView
        plugins = PluginManager(webView, CordovaInterfaceImpl(activity, SameThread), config.pluginEntries)
        plugins.init()
    }

    /** Calls the plugin; returns the id its answer will arrive under. */
    fun exec(service: String, action: String, args: String = "[]"): String {
        val id = "$service.$action.${results.size}.${System.nanoTime()}"
        plugins.exec(service, action, id, args)
        return id
    }

    fun call(service: String, action: String, args: String = "[]"): PluginResult? = results[exec(service, action, args)]

    fun result(id: String): PluginResult? = results[id]
}

/** The answer as the page reads it: a plain text, or the JSON text of an object. */
val PluginResult.text: String get() = strMessage ?: message

package com.dorridex.biz.mobi.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import bankserver.BankServer
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.writePng
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README, `-Prun-app`): starts the bank server stand-in, launches the manifest's
 * launcher inside the real Application, prints each screen's visible texts with their view ids,
 * types into fields and clicks views named in `-Dsteps` ("type:id=text click:id"), follows the
 * activities the app starts, and writes a PNG of each screen to app/target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        // Frames come with the clock, so the screens' view animations (quick start's zoom, fade) run to their end.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val server = BankServer.start(System.getProperty("port", "8480").toInt())
        try {
            useStandIn(server)
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()
            if (launcher == null) {
                println("The manifest names no launcher activity.")
                return
            }
            var intent: Intent? = launch.setClassName(app, launcher.activityInfo.name)
            val steps = System.getProperty("steps", "").split(' ').filter { it.isNotBlank() }.toMutableList()
            while (intent != null) {
                val screen = open(intent)
                intent = shadowOf(app).nextStartedActivity
                while (intent == null && steps.isNotEmpty()) {
                    step(screen.get(), steps.removeAt(0))
                    show(screen)
                    intent = shadowOf(app).nextStartedActivity
                }
                if (intent != null) println("-> starts ${intent.component?.className ?: intent}")
            }
        } finally {
            server.stop()
        }
    }

    private fun open(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val screen = Robolectric.buildActivity(cls, intent).setup()
        show(screen)
        return screen
    }

    /**
     * Lets the clock run (frames and network answers). A screen's recreate() (a language change)
     * is carried out by its controller; its last step, the window focus, fails in Robolectric
     * when the rebuilt window has no view root yet: the rebuilt activity is shown on.
     */
    private fun idle() {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        } catch (e: NullPointerException) {
            if (e.stackTrace.none { it.methodName == "recreate" }) throw e
            println("   (recreated)")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
    }

    private fun show(screen: ActivityController<out Activity>) {
        idle()
        val activity = screen.get()
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        texts(root)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity in listOf(null, activity) }?.let {
            println("   (dialog)")
            texts(it.window!!.decorView)
        }
        if (root.width > 0 && root.height > 0) {
            val file = File(out, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
            root.writePng(file)
            println("   screenshot ${file.absolutePath}")
        }
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { if (view is EditText) "(hint) ${view.hint ?: ""}" else "" }
            if (text.isNotBlank()) println("   [${name(view)}] $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }

    private fun name(view: View) =
        if (view.id == View.NO_ID) view.javaClass.simpleName
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())

    private fun step(activity: Activity, step: String) {
        val (action, arg) = step.split(':', limit = 2)
        val (idName, text) = (arg.split('=', limit = 2) + "").let { it[0] to it[1] }
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        val view = activity.window.decorView.findViewById<View>(id) ?: error("no view $idName on ${activity.javaClass.simpleName}")
        println("-> $step")
        when (action) {
            "type" -> (view as TextView).text = text
            "click" -> view.performClick()
            else -> error("unknown step $step")
        }
    }

    /**
     * The settings a tester sets on a device to reach the stand-in: the device's proxy (the stand-in's
     * proxy port) and the app's allow-self-signed setting, applied as the app applies its settings
     * on every activity start.
     */
    private fun useStandIn(server: BankServer) {
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", server.proxyPort().toString())
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_ALLOW_SELF_SIGNED", true).commit()
        // HIDE_OVERLAY_WINDOWS is granted at install; the person allows notifications when the app asks.
        shadowOf(app).grantPermissions("android.permission.HIDE_OVERLAY_WINDOWS", "android.permission.POST_NOTIFICATIONS")
        val prefs = SharedPrefsStore(app)
        (app as MainApplication).applyCountryConfig(prefs, EnvironmentConfigRepository(prefs).getCountryConfigs(prefs.getUpdatedEnvironmentBaseUrl()), app)
    }
}

/*
 * Application entry point that sets up process-wide services once, when AppInitGuard allows it.
 * onCreate reads the stored log preference and then either plants a Timber tree or deletes old log
 * files. It then installs the dependency-injection modules, sets static layout resources on the
 * secure keypad and initializes AnalyticsLogger, in that order. The application context and every
 * activity context are wrapped with the saved locale through LanguageManager, and a network logger
 * is attached when each activity starts and released when it stops.
 */
package com.dorridex.infinity

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import analytics.AnalyticsLogger
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.di.networkModule
import com.dorridex.infinity.di.repositoryModule
import com.dorridex.infinity.di.storageModule
import com.dorridex.infinity.di.utilsModule
import com.dorridex.infinity.di.viewModelModule
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.utils.AppConfig2
import com.dorridex.infinity.utils.NetworkLoggerProvider
import com.dorridex.infinity.utils.RecentTaskLogTree
import timber.log.Timber
import com.caldefen.android.secure.keyboard.VKeySecureKeypad
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

class MainApplication : NextGenApp(), KoinModuleProvider {

    /**
     * Only setCurrentActivity writes this, and it takes a non-null Activity, so once set the field
     * stays non-null inside this class.
     */
    private var currentActivity: Activity? = null

    fun getCurrentActivity(): Activity? = currentActivity

    fun setCurrentActivity(currentActivity: Activity) {
        this.currentActivity = currentActivity
    }

    /**
     * These are static fields on VKeySecureKeypad, so the layouts and attributes apply to every
     * later use of that class in the process, not to a single activity.
     */
    private fun configureVKeypad() {
        VKeySecureKeypad.VKSecureKeyboardLayout = R.xml.vk_input1
        VKeySecureKeypad.VKSecureEditTextAttrs = R.styleable.VKSecureEditText
        VKeySecureKeypad.VKSecureEditTextInDialogIdx = 0
        VKeySecureKeypad.VKSecureEditTextRandomizedIdx = 1
        VKeySecureKeypad.qwertyLayout = R.xml.vk_keyboard_qwerty
        VKeySecureKeypad.qwertyCapsLayout = R.xml.vk_keyboard_qwerty_caps
        VKeySecureKeypad.numbersSymbolsLayout = R.xml.vk_keyboard_numbers_symbols
        VKeySecureKeypad.numbersSymbolsLayout2 = R.xml.vk_keyboard_numbers_symbols2
        VKeySecureKeypad.numbersLayout = R.xml.vk_keyboard_numbers
    }

    /**
     * The locale-wrapped context goes to super, so resources resolved through the application
     * context use the saved language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageManager.applyCurrentLocale(base))
    }

    /**
     * AppConfig2.isLogEnabled mirrors the stored log preference. When it is off, the Logs folder under the
     * external files dir is deleted with its contents. When it is on, a RecentTaskLogTree is
     * planted in Timber and AnalyticsLogger logging is enabled.
     */
    fun setupLogging(context: Context = applicationContext) {
        val prefStore = SharedPrefsStore(context)
        AppConfig2.isLogEnabled = prefStore.isLogEnabled()
        val yourAppLogDir =
            "${context.getExternalFilesDir("")?.absolutePath ?: ""}/Logs"
        // With logging off, any log files written while it was on are deleted.
        if (!AppConfig2.isLogEnabled) {
            val logDirectory = File(yourAppLogDir)
            if (logDirectory.exists()) logDirectory.deleteRecursively()

        } else {
            // A tree is planted on every call, so calling setupLogging twice adds a second
            // RecentTaskLogTree to Timber.
            Timber.plant(RecentTaskLogTree(context))
            AnalyticsLogger.enableLogging()
        }
    }

    fun initKoin(list: List<Module>) {
        // Koin's startKoin throws if a Koin application is already running, so this may run only
        // once per process.
        startKoin {
            androidContext(this@MainApplication)
            modules(list)

        }
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        // A new NetworkLoggerProvider is built for each call, and start and stop are paired for
        // each activity.
        NetworkLoggerProvider().initLogger(activity)

    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        NetworkLoggerProvider().releaseLogger(activity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapply saved locale if needed
        LanguageManager.applyCurrentLocale(this)
    }


    override fun onCreate() {
        super.onCreate()
        // When the guard refuses, all setup is skipped. setupLogging runs before
        // AnalyticsLogger.initialize, so enableLogging reaches AnalyticsLogger before initialize
        // does.
        if (AppInitGuard.shouldInitialize(this)) {
            applicationContext?.let {

                setupLogging()
            }
            installModules(
                this,
                listOf(
                    networkModule,
                    repositoryModule,
                    storageModule,
                    viewModelModule,
                    utilsModule,
                )
            )

            configureVKeypad()

            AnalyticsLogger.initialize(this, "your-launch-environment-id")
        }


    }


}

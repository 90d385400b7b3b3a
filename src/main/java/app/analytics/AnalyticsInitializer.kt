package app.analytics

import android.app.Application
import android.content.Context

import com.adobe.marketing.mobile.MobileCore

/**
 * Initializer for the Adobe Mobile SDK.
 */
class AnalyticsInitializer {
    private var appName: String = ""

    /**
     * Registers the application with the Adobe Mobile SDK.
     * @param context The application class instance
     */
    fun initialize(context: Context) {
        // The cast throws ClassCastException unless the Application itself is passed, not an
        // Activity or other Context.
        MobileCore.setApplication(context as Application)
        MobileCore.lifecycleStart(null)
    }

    /**
     * Shuts down the Adobe SDK.
     */
    fun shutdown() {
        MobileCore.lifecyclePause()
    }
}

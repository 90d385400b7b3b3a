/*
 * Checks how AnalyticsTracker.appendTrackingParams builds a query, and that fetchIdentity calls
 * back exactly once, even after time has run past its timeout.
 */
package analytics

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    @Test
    fun trackingParamsStartOrExtendTheQuery() {
        // With no fourth argument the user source is sampleapp; a path that already has a query
        // gets the new parameters after an &.
        assertEquals("/offers?i_cid=app_sg&user_source=sampleapp",
            AnalyticsTracker.appendTrackingParams("/offers", "app_country_code", "sg"))
        assertEquals("/offers?a=1&i_cid=app_my&user_source=web",
            AnalyticsTracker.appendTrackingParams("/offers?a=1", "app_country_code", "my", "web"))
    }

    @Test
    fun identityIsHandedBackOnceEvenAfterTheTimeout() {
        val urls = mutableListOf<String>()
        AnalyticsTracker.fetchIdentity("https://bank.example/apply") { urls.add(it) }
        // Moves the main looper one second ahead so that a delayed callback would also fire and
        // show up as a second URL.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(listOf("https://bank.example/apply"), urls)
    }
}

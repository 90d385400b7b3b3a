/*
 * Checks two kinds of design-kit resources under Robolectric. The first test compares resource ids
 * that shared objects return with the ids generated into R. The second test loads the Lottie JSON
 * of each loader animation from assets and checks that it has a marker for each progress segment
 * the loader plays. Both tests read only the test application's resources and assets.
 */
package com.dorridex.core_design

import android.content.Context
import com.airbnb.lottie.LottieCompositionFactory
import com.dorridex.core_design.loader.LoaderAnimation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KitResourcesTest {
    /**
     * The application that Robolectric builds for this run; its assets are where Lottie reads the
     * animation files.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun numbersWrittenInTheCodeAreTheIdsOfTheirResources() {
        // Each pair compares a generated R id with the constant returned by a shared object. Equal
        // numbers mean the object still names that resource once ids are regenerated.
        assertEquals(R.dimen.uds_space_m, DesignDimens.uds_space_m)
        assertEquals(R.dimen.uds_space_m, com.dorridex.ekyc.ui.Dimen.uds_space_m)
        assertEquals(R.drawable.cd_otp_curved_bg, DrawableResources.cd_otp_curved_bg)
        assertEquals(R.drawable.wp_error_icon, com.dorridex.ekyc.ui.DrawableIds.wp_error_icon)
        assertEquals(R.drawable.wp_error_icon, com.dorridex.liveness.DrawableIds.wp_error_icon)
        assertEquals(R.font.opensans_regular, FontResources.opensans_regular)
        assertEquals(R.bool.isTablet, com.dorridex.ekyc.ui.ResourceIds.isTablet)
    }

    @Test
    fun everyLoaderAnimationHasTheSegmentsItPlays() {
        listOf(LoaderAnimation.Otp(), LoaderAnimation.General(), LoaderAnimation.Secure()).forEach { animation ->
            val composition = LottieCompositionFactory.fromAssetSync(context, animation.animationJsonPath).value
            assertNotNull(animation.animationJsonPath, composition)
            listOf(animation.defaultProgress, animation.successProgress, animation.failureProgress).forEach {
                // The !! runs only after the assert above has passed. getMarker gives null for a
                // marker name the JSON lacks, and that name is reported as the failure.
                assertNotNull(it, composition!!.getMarker(it))
            }
        }
    }
}

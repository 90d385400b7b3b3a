/*
 * Builds ControlPanelActivity directly, without DeviceUnderTest, after writing a stored setting.
 * It then reads the switches of the activity's single preference fragment.
 */
package com.dorridex.infinity.ui.controlpanel

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.di.AppContainer
import com.dorridex.infinity.prefs.SharedPrefsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The control panel's switches write the settings the app reads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ControlPanelActivityTest {

    @After
    fun tearDown() {
        // Stopping Koin and clearing AppContainer lets the next test's Application set them up
        // again.
        stopKoin()
        AppContainer.setCurrent(null)
    }

    @Test
    fun switchesInProductionAreLockedAndShowTheStoredSettings() {
        // Written before the activity is built, so the switch picks it up when the fragment
        // creates it.
        SharedPrefsStore(RuntimeEnvironment.getApplication()).setScreenshotEnabled(true)
        val panel = Robolectric.buildActivity(ControlPanelActivity::class.java).setup().get()
        // single() fails the test if the activity holds no fragment or more than one.
        val fragment = panel.supportFragmentManager.fragments.single() as PreferenceFragmentCompat

        val screenshot = fragment.findPreference<SwitchPreference>("key_allow_screenshot")!!
        assertEquals(true, screenshot.isChecked)
        // The switch shows the stored value yet is disabled, and so is the fake OTP switch below.
        assertFalse(screenshot.isEnabled)
        assertFalse(fragment.findPreference<SwitchPreference>("fake_otp_enable")!!.isEnabled)
    }
}

/*
 * Builds a settings screen of environment and debug options inside one preference fragment. The
 * activity places ControlPanelFragment in its container on a fresh start only. The fragment
 * inflates the preference XML, locks environment selection and wires each switch so a toggle is
 * written back through SharedPrefsStore. Leaving with back ends the whole process.
 */
package com.dorridex.infinity.ui.controlpanel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import com.dorridex.infinity.utils.VTapManager
import org.koin.android.ext.android.inject
import kotlin.system.exitProcess

class ControlPanelActivity :
    AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

  class ControlPanelFragment : PreferenceFragmentCompat() {

    private val settings: SharedPrefsStore by inject()
    private val utils: EnvironmentConfigRepository by inject()

    override fun onDestroyView() {
      super.onDestroyView()
    }

    /**
     * Each init helper looks up its switch by key, applies the enabled flag and installs a
     * listener. If the key is absent, findPreference returns null and the block is skipped.
     */
    private fun initEkycNamePref(enabled: Boolean) {
      findPreference<SwitchPreference>("key_ekyc_name_editable")?.let { preference ->
        preference.isChecked = settings.isEkycMyKadNameEditable()
        preference.isEnabled = enabled
        // Returning true lets the switch accept and persist the new state. The Boolean cast relies
        // on a SwitchPreference delivering a Boolean.
        preference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
          settings.setEkycMyKadNameEditable(newValue as Boolean)
          true
        }
      }
    }

    private fun disableEnvironmentPref() {
      findPreference<ListPreference>("key_environment_url")?.let { preference ->
        preference.isEnabled = false
      }
    }

    private fun setupTroubleshootPref() {
      findPreference<Preference>("key_send_troubleshoot")?.let { preference ->
        preference.isEnabled = "support@helpdesk.example".isBlank().not()
        preference.setOnPreferenceClickListener {
          VTapManager(requireActivity()).setTokenSerial("from ControlPanelActivity")
          true
        }
      }
    }

    private fun onFakeOtpChanged(newValue: Any?) {
      val enabled = newValue as Boolean
      settings.setFakeOtpEnabled(enabled)
    }

    private fun initFakeOtpPref(enabled: Boolean) {
      val preference = findPreference<SwitchPreference>("fake_otp_enable")
      preference?.isEnabled = enabled
      preference?.onPreferenceChangeListener =
        Preference.OnPreferenceChangeListener { _, newValue ->
          onFakeOtpChanged(newValue)
          true
        }
    }

    private fun onLogChanged(newValue: Any?) {
      val enabled = newValue as Boolean
      settings.setLogEnabled(enabled)
    }

    private fun initLogPref(enabled: Boolean) {
      findPreference<SwitchPreference>("key_log_enable")?.let { preference ->
        preference.isChecked = settings.isLogEnabled()
        preference.isEnabled = enabled
        preference.onPreferenceChangeListener =
          Preference.OnPreferenceChangeListener { _, newValue ->
            onLogChanged(newValue)
            true
          }
      }
    }

    private fun onRemoteIdbWebChanged(newValue: Any?) {
      val enabled = newValue as Boolean
      // The flag is stored as an integer: 1 for on, 0 for off. On read-back only a stored 1 shows
      // as checked, so any other value displays as off.
      settings.setLoadRemoteIdbWeb(if (enabled) 1 else 0)
    }

    private fun initRemoteIdbPref(enabled: Boolean) {
      findPreference<SwitchPreference>("key_remote_idb_web")?.let { preference ->
        preference.isChecked = settings.getLoadRemoteIdbWeb() == 1
        preference.isEnabled = enabled
        preference.onPreferenceChangeListener =
          Preference.OnPreferenceChangeListener { _, newValue ->
            onRemoteIdbWebChanged(newValue)
            true
          }
      }
    }

    private fun onScreenshotChanged(newValue: Any?) {
      val enabled = newValue as Boolean
      settings.setScreenshotEnabled(enabled)
    }

    private fun initScreenshotPref(enabled: Boolean) {
      findPreference<SwitchPreference>("key_allow_screenshot")?.let { preference ->
        preference.isChecked = settings.isScreenshotEnabled()
        preference.isEnabled = enabled
        preference.onPreferenceChangeListener =
          Preference.OnPreferenceChangeListener { _, newValue ->
            onScreenshotChanged(newValue)
            true
          }
      }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
      // This must run before the helpers below, since findPreference only searches the hierarchy
      // inflated here.
      setPreferencesFromResource(R.xml.environment, rootKey)
      disableEnvironmentPref()
      setupTroubleshootPref()
      // Debug switches are only editable outside the production flavor
      val isProduction = "prod" == "prod"
      initLogPref(isProduction.not())
      initScreenshotPref(isProduction.not())
      initFakeOtpPref(isProduction.not())
      initEkycNamePref(isProduction.not())
      initRemoteIdbPref(isProduction.not())
    }
  }

  override fun onBackPressed() {
    // finishAffinity closes the task's activities, then exitProcess(1) terminates the process, so
    // back never reveals an earlier screen.
    super.onBackPressed()
    finishAffinity()
    exitProcess(1)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_control_panel)

    // On recreation the fragment manager restores the existing fragment itself. Adding it again
    // would stack a duplicate.
    if (savedInstanceState == null) {
      supportFragmentManager
        .beginTransaction()
        .replace(R.id.control_panel_container, ControlPanelFragment())
        .commit()
    }
  }

  override fun onPreferenceStartFragment(
    caller: PreferenceFragmentCompat,
    pref: Preference
  ): Boolean {

    // This returns true without navigating, so the preference library treats the request as
    // handled and does no default fragment switch.
    return true
  }
}

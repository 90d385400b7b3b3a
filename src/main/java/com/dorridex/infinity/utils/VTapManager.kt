/*
 * Wraps a device-security SDK for one Activity: a VGuard threat scanner, the VTap token interface
 * behind TokenStore, and JSON lists of linked user profiles and soft-token suppress entries kept
 * in OptionsStore. Startup runs through refreshVTap, which calls setupVGuard and setUpVTap; these
 * register local broadcast receivers and, when AppConfig.isFlagYes(), point VTap at the server and
 * start its setup. The SDK answers through broadcasts handled by scanReceiver, setupReceiver or
 * guardReceiver, which set threatDetected, call statusCallback or setupCallback, or send the user
 * back to SplashActivity. Token methods pass the serial through encryptData before every SDK call.
 * The companion flag receiversRegistered is shared by all instances and decides whether setUpVTap
 * runs setup again or only re-registers receivers.
 */
package com.dorridex.infinity.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Parcelable
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dorridex.infinity.plugins.linkage.SoftTokenSuppress
import com.dorridex.infinity.plugins.linkage.UserLinkProfile
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.ui.splash.SplashActivity
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo
import com.caldefen.android.vguard.ActivityLifecycleHook
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.caldefen.android.vguard.VGExceptionHandler
import com.caldefen.android.vguard.VGuard
import com.caldefen.android.vguard.VGuardBroadcastReceiver
import com.caldefen.android.vguard.VGuardFactory
import com.caldefen.android.vguard.VGuardLifecycleHook
import com.caldefen.android.vtap.VTapFactory
import com.caldefen.android.vtap.VTapInterface
import org.json.JSONArray
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Hashtable

/**
 * The Activity passed in serves as the Context for the SDK factories, storage classes, broadcasts
 * and the intents started from here.
 */
class VTapManager(mActivity: Activity) :
        VGExceptionHandler, TokenStore {
    /**
     * Assigned only in init, and only when AppConfig.isFlagYes() is true at construction.
     * getKeyHash checks isInitialized first; the token methods do not, so callers must only use
     * them when VTap was created.
     */
    lateinit var iVTapManager: VTapInterface
    /**
     * Called with true when a scan found a counted threat, and with false for a clean scan.
     */
    var statusCallback: ((Boolean) -> Unit)? = null
    /**
     * Invoked first when VTap reports setup status 40200, before the trusted time and OTP length
     * are set.
     */
    var setupCallback: (() -> Unit)? = null
    /**
     * Assigned in setupVGuard right after the VGuard instance is created; onPauseVTap and
     * onResumeVTap only evaluate it when vGuard is non-null.
     */
    lateinit var hook: VGuardLifecycleHook
    private var vtapInitialized = false
    /**
     * Holds the failed-PIN counter, the device id and the FCM token; it is a SharedPrefsStore set
     * in init.
     */
    private var tokenStatus: PrefsSettings? = null
    /**
     * One-shot flag: only the first clean scan result, with statusCallback set, takes the
     * abortBroadcast path in onScanReceived.
     */
    private var jailBrokenHandled = false
    /**
     * Set by both scan handlers and read by onScanReceived. scanReceiver only ever sets it to
     * true, while onScanComplete can overwrite it with AppConfig.isEnabled() on a matching entry.
     */
    private var threatDetected = false
    private val activity: Activity
    /**
     * Threat class compared with BasicThreatInfo.getThreatClass() on each scan result entry.
     */
    private val defaultThreatClass = "1000"
    private val vkeyCode = "VKEY_CODE_PLACEHOLDER"
    /**
     * Appended to the environment base URL in setUpVTap; for a base B the provisioning host
     * becomes B/gebng/public/api/provision.
     */
    private val provisionPath = "/gebng/public/api/provision"
    private val vtapPath = "/gebng/public/api/vtap"
    /**
     * Stays null until setupVGuard creates it; the null check there keeps a second call from
     * creating another VGuard.
     */
    private var vGuard: VGuard? = null
    private val storageWrapper: EnvironmentConfigRepository
    private var guardReceiver: VGuardBroadcastReceiver? = null
    /**
     * Keyed by activity.hashCode(). setUpVTap records scanReceiver here, and unregisterReceivers
     * only unregisters when it finds an entry for this activity.
     */
    private val receiversByActivity = Hashtable<Int, VGuardBroadcastReceiver>()
    /**
     * Zip file in the app files directory; setTokenSerial deletes and rebuilds it each time logs
     * are shared.
     */
    private val logZipPath =
            "${mActivity.applicationContext.filesDir}${File.separator}VTap_Troubleshooting_Logs.zip"
    /**
     * Default store for every profile and suppress method below that takes an optional
     * OptionsStore.
     */
    private val secureStorage: OptionsStore

    //PIN encryption tool
    private lateinit var mConverter: HexCodec

    /**
     * Companion state is shared by every VTapManager. Once receiversRegistered is true, after
     * setup status 40200 or any scan result, each later setUpVTap takes the re-register branch and
     * skips setupVTap.
     */
    companion object Singleton {
        var receiversRegistered = false
        private val setupStatusAction = "vkey.android.vtap.VTAP_SETUP_STATUS"
        /**
         * Returned in place of SDK output when isCR or isTX is true; every such call returns this
         * same ArrayList instance.
         */
        private val placeholderValues = arrayListOf("000000", "0")
    }

    /**
     * Runs before the receiver properties declared further down, because Kotlin runs property
     * initializers and init blocks in source order.
     */
    init {
        this.activity = mActivity
        secureStorage = OptionsStore(mActivity)
        // On a new instance the isInitialized check is always false, so only the AppConfig flag
        // decides whether VTap is created.
        if (!::iVTapManager.isInitialized && AppConfig.isFlagYes()) {
            iVTapManager = VTapFactory.getInstance(mActivity)
            vtapInitialized = true
        }
        if (!::mConverter.isInitialized) {
            mConverter = HexCodec()
        }

        tokenStatus = SharedPrefsStore(mActivity)
        // Wraps its own SharedPrefsStore; setUpVTap reads the environment base URL from it.
        storageWrapper = EnvironmentConfigRepository(SharedPrefsStore(mActivity))
    }

    /**
     * Load firmware mechanism with encrypted pin
     */
    fun loadFirmware(ts: String, apin: String, filepath: String): Int {
        // Passes its arguments straight to the SDK and returns its result code; replaceToken hands
        // in an already trimmed serial and a hex-decoded PIN.
        return iVTapManager.loadTokenFirmware(ts, apin, filepath)
    }

    /**
     * Removes the token firmware for the trimmed serial, then clears the failed-PIN count and the
     * stored profile list whatever code the SDK returned, and returns that code.
     */
    override fun removeToken(token: String, organizationID: String): Int {
        var result = iVTapManager.removeTokenFirmware(
                encryptData(
                        token
                )
        )
        tokenStatus?.resetFailedPinCount()
        reset()
        return result
    }

    /**
     * Changes the PIN, then runs storeToken, which checks the new PIN against the token. The
     * check's code is discarded and only the change result is returned.
     */
    override fun updateToken(oldPIN: String, newPIN: String, ts: String): Int {
        val result = iVTapManager.changeTokenPIN(
                oldPIN, newPIN,
                encryptData(ts)
        )
        storeToken(ts, true, newPIN)
        return result
    }

    /**
     * Registered in setUpVTap for Finish, SCAN_COMPLETE and VOS_READY, but it only acts on
     * SCAN_COMPLETE. It stops at the first counted threat, marks receivers as registered and hands
     * off to onScanReceived.
     */
    private val scanReceiver: VGuardBroadcastReceiver = object : VGuardBroadcastReceiver(mActivity) {
        override fun onReceive(
                context: Context?,
                intent: Intent
        ) {
            super.onReceive(context, intent)
            if ("vkey.android.vguard.SCAN_COMPLETE" == intent.action) {
                LogHelper.logMessage("V-KEY::: Action Scan complete called")
                // The result extra must be present, because a null list throws on this cast.
                val scanResult =
                        intent.getParcelableArrayListExtra<Parcelable>("vkey.android.vguard.SCAN_COMPLETE_RESULT") as ArrayList<Parcelable>
                for (eachResult in scanResult) {
                    //Check the threat is JB or not
                    if ((eachResult as BasicThreatInfo).getThreatClass() == defaultThreatClass &&
                            AppConfig.isEnabled()
                    ) {
                        LogHelper.logMessage("V-KEY:: threat detection detected")
                        threatDetected = true
                        break
                    }
                }
                receiversRegistered = true
                onScanReceived(this)
            }
        }
    }

    /**
     * Receiver which send updates by actions setup
     */
    private val setupReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The !! throws for an intent without an action; the filters this receiver is
            // registered with all name an action.
            val action = intent.action!!
            if ("vkey.android.vtap.VTAP_SETUP".equals(action, ignoreCase = true)) {
                // A missing status extra reads as 0, which only gets logged.
                val status = intent.getIntExtra(setupStatusAction, 0)
                LogHelper.logMessage("V-KEY::VTAP STATUS$status")
                // Only status 40200 runs the post-setup steps, and setupCallback fires first among
                // them. Any other status is logged and ignored.
                if (status == 40200) {
                    setupCallback?.invoke()
                    secureStorage.createFileIfMissing()
                    iVTapManager.getTrustedTime()
                    iVTapManager.setOtpLength(6)
                    // Stores the VTap DFP hash from getKeyHash as the device id; it is "" when
                    // VTap was never created.
                    tokenStatus?.setDeviceId(getKeyHash())
                    receiversRegistered = true
                }
            }
            if ("vkey.android.vguard.SCAN_COMPLETE" == intent.action) {
                onScanComplete(intent)
            }

            // A missing return-code extra reads as 0, which handleFirmwareReturnCode ignores.
            if ("vkey.android.vguard.VOS_READY" == intent.action) {
                handleFirmwareReturnCode(
                        intent.getLongExtra(
                                "vkey.android.vguard.FIRMWARE_RETURN_CODE",
                                0L
                        )
                )
            }
        }
    }

    /**
     * Unlike scanReceiver this loop does not stop early, so the last matching entry decides. For a
     * match it stores AppConfig.isEnabled(), which may be false. With no counted threat it makes
     * sure the secure storage file exists.
     */
    private fun onScanComplete(intent: Intent) {
        val scanResult = intent.getParcelableArrayListExtra<Parcelable>("vkey.android.vguard.SCAN_COMPLETE_RESULT") as ArrayList<Parcelable>
        for (eachResult in scanResult) {
            if ((eachResult as BasicThreatInfo).getThreatClass() == defaultThreatClass) {
                threatDetected = AppConfig.isEnabled()
            }
        }
        if (!threatDetected) secureStorage.createFileIfMissing()
    }

    /**
     * With a threat it restarts to the splash screen and then reports true. With a clean result
     * and jailBrokenHandled false, it reports false, sets the flag while a callback exists, and
     * aborts the broadcast. A later clean result reports false again through the else branch.
     */
    private fun onScanReceived(scanReceiver: VGuardBroadcastReceiver) {
        if (threatDetected) restartToSplash()
        if (!threatDetected && !jailBrokenHandled) {
            statusCallback?.apply {
                jailBrokenHandled = true
                invoke(false)
            }
            scanReceiver.abortBroadcast()
        } else {
            statusCallback?.invoke(threatDetected)
        }
    }


    /**
     * Zero and positive codes are ignored. -1005 finishes every activity of the task; any other
     * negative code, for example -1, restarts to the splash screen.
     */
    private fun handleFirmwareReturnCode(firmwareReturnCode: Long) {
        LogHelper.logMessage("firmwareReturnCode $firmwareReturnCode")
        if (firmwareReturnCode < 0) {
            if (firmwareReturnCode == -1005L) {
                activity.finishAffinity()
            } else {
                restartToSplash()
            }
        }
    }

    /**
     * Pauses VGuard and VTap first. With CLEAR_TOP and SINGLE_TOP, an existing SplashActivity in
     * the task has the activities above it cleared and receives the intent through onNewIntent.
     * The isJailBroken extra is true on both the threat path and the firmware-code path.
     */
    private fun restartToSplash() {
        onPauseVTap()
        val intentSplash = Intent(activity, SplashActivity::class.java)
        intentSplash.putExtra("isJailBroken", true)
        intentSplash.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intentSplash)
    }

    override fun handleException(ex: Exception) {
    }

    /**
     * The count starts at 0, the length of "". Only a matching serial increments the stored
     * failed-PIN count and reads it back, so each matching call has that side effect. Elvis binds
     * tighter than >=, so a count of 4 becomes 5 and the method returns false.
     */
    override fun hasToken(ts: String): Boolean {
        val result = iVTapManager.getTokenSerial()
        val isAvailable = result == encryptData(ts)
        var failedCount = ""?.length
        if (isAvailable) {
            tokenStatus?.incrementFailedPinCount()
            failedCount = tokenStatus?.getFailedPinCount()
        }
        return !(failedCount ?: 0 >= 5)
    }

    /**
     * Creates the token PIN, then checks it
     */
    override fun compareToken(ts: String, pin: String): Int {
        val encryptedSerial = encryptData(ts)
        val result = iVTapManager.createTokenPIN(pin, encryptedSerial)
        storeToken(ts, true, pin)
        return result
    }

    /**
     * Checks apin against the token of the trimmed serial through checkTokenPIN and returns the
     * SDK code.
     */
    override fun storeToken(ts: String, encrypt: Boolean, apin: String): Int {
        val encryptSerial = encryptData(ts)
        return iVTapManager.checkTokenPIN(apin, true, encryptSerial)
    }

    /**
     * Order matters: the firmware file must be written before loadFirmware receives its path, and
     * apin is hex-decoded by HexCodec first.
     */
    override fun replaceToken(ts: String, apin: String, firmware: String): Int {
        val encryptedSerial = encryptData(ts)
        val filepath = writeFirmwareFile(firmware)
        val pin = mConverter.decodeToHex(apin)
        return loadFirmware(encryptedSerial, pin, filepath)
    }

    /**
     * Writes the firmware to a file and returns its path
     */
    fun writeFirmwareFile(firmware: String): String {
        var fileOutputStream: FileOutputStream? = null
        val firmwareFile = File(activity.filesDir, "vtp_firmware")
        try {
            fileOutputStream = FileOutputStream(firmwareFile)
            fileOutputStream.write(firmware.toByteArray())
        } catch (fe: Exception) {
            fe.printStackTrace()
        } finally {
            try {
                fileOutputStream?.close()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
        }
        return firmwareFile.absolutePath
    }

    /**
     * Resets the failed PIN count when the token serial matches
     */
    override fun setActiveToken(ts: String) {
        val hasToken = iVTapManager.getTokenSerial()
        val isAvailable = hasToken == encryptData(ts)
        if (isAvailable) {
            tokenStatus?.resetFailedPinCount()
        }
    }

    /**
     * Forwards to VGuard when it was created, and to VTap only while the AppConfig flag is set.
     */
    fun onPauseVTap() {
        vGuard?.onPause(hook)
        if (AppConfig.isFlagYes()) iVTapManager.onPause()
    }

    fun onResumeVTap() {
        vGuard?.onResume(hook)
        if (AppConfig.isFlagYes()) iVTapManager.onResume()
    }

    /**
     * Method provide token serial, or an empty string when VTap is not in use
     */
    override fun getTokenSerial(): String {
        var result = ""
        if (AppConfig.isFlagYes()) {
            result = iVTapManager.getTokenSerial() ?: ""
        }
        return result
    }

    /**
     * Generate TOTP values
     */
    override fun fetchTokens(num: Int, isCR: Boolean): ArrayList<String> {
        val result = iVTapManager.generateTOTP(num) as ArrayList<String>
        if (result[0].toInt() == 41010) {
            // The task's result is never read; it only makes the SDK fetch trusted time off the
            // main thread.
            TrustedTimeTask().execute()
        }
        return if (isCR) placeholderValues else result
    }

    /**
     * Generate challenge-response values for the given message
     */
    override fun listTokensByType(msg: String, isCR: Boolean): ArrayList<String> {
        // generateCR is only called when isCR is false.
        return if (isCR) placeholderValues else iVTapManager.generateCR(msg) as ArrayList<String>
    }

    /**
     * Generate transaction signing values with account and amount
     */
    override fun listTokens(account: String, amount: String, isTX: Boolean): ArrayList<String> {
        // generateTxS runs before isTX is checked, so the SDK is called either way.
        val result = iVTapManager.generateTxS(account, amount) as ArrayList<String>
        return if (isTX) placeholderValues else result
    }

    /**
     * Delete stored user profiles from secure storage
     */
    override fun reset() {
        // Removes only the profile list; entries under "softTokenSuppress" stay.
        secureStorage.remove("vkeyStorageInfo")
    }

    /**
     * Does nothing unless AppConfig.isAvailable(). VGuard is set up here only when the flag is not
     * yes, and setUpVTap runs in both cases.
     */
    fun refreshVTap() {
        val appConfig = AppConfig
        if (AppConfig.isAvailable()) {
            if (!appConfig.isFlagYes()) {
                setupVGuard()
            }
            setUpVTap()
        }
    }

    /**
     * Set VTap before retrieving values from server
     */
    fun setUpVTap() {
        LogHelper.logMessage("V-KEY::setUpVtap")
        // The first branch registers the receivers before setupVTap, so the setup status broadcast
        // has a receiver. The else branch only re-registers all five filters and starts no setup,
        // including setupReceiver even when the flag is off.
        if (!receiversRegistered) {
            LogHelper.logMessage("V-KEY::initialize vtap")
            val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
            localBroadcastManager.registerReceiver(
                    scanReceiver,
                    IntentFilter("vkey.android.vguard.Finish")
            )
            localBroadcastManager.registerReceiver(
                    scanReceiver,
                    IntentFilter("vkey.android.vguard.SCAN_COMPLETE")
            )
            localBroadcastManager.registerReceiver(
                    scanReceiver,
                    IntentFilter("vkey.android.vguard.VOS_READY")
            )
            if (AppConfig.isFlagYes()) {
                // Both VTap hosts are built from one base URL plus the fixed paths above, and the
                // PKI host is the bare base URL.
                val environmentDomain = storageWrapper.getEnvironmentBaseUrl()
                iVTapManager.setHostName(
                        environmentDomain + provisionPath,
                        environmentDomain + vtapPath
                )
                iVTapManager.setPKIHostName(environmentDomain)
                localBroadcastManager.registerReceiver(
                        setupReceiver,
                        IntentFilter("vkey.android.vtap.VTAP_SETUP")
                )
                localBroadcastManager.registerReceiver(
                        setupReceiver,
                        IntentFilter("vkey.android.vguard.VOS_READY")
                )
                iVTapManager.setupVTap()
            }
        } else {
            LogHelper.logMessage("V-KEY::re-register receivers")
            val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
            localBroadcastManager.registerReceiver(
                    scanReceiver, IntentFilter(
                    "vkey.android.vguard.Finish"
            )
            )
            localBroadcastManager.registerReceiver(
                    scanReceiver,
                    IntentFilter("vkey.android.vguard.SCAN_COMPLETE")
            )
            localBroadcastManager.registerReceiver(
                    scanReceiver,
                    IntentFilter("vkey.android.vguard.VOS_READY")
            )
            localBroadcastManager.registerReceiver(
                    setupReceiver,
                    IntentFilter("vkey.android.vtap.VTAP_SETUP")
            )
            localBroadcastManager.registerReceiver(
                    setupReceiver,
                    IntentFilter("vkey.android.vguard.VOS_READY")
            )
        }
        // Stored so unregisterReceivers can find what this activity registered.
        receiversByActivity[activity.hashCode()] = scanReceiver
    }

    /**
     * Creates the VGuard instance and its receiver when not yet set up
     */
    fun setupVGuard() {
        LogHelper.logMessage("V-KEY::setupVGuard")
        if (vGuard == null) {
            guardReceiver = object : VGuardBroadcastReceiver(activity) {
                override fun onReceive(context: Context?, intent: Intent) {
                    super.onReceive(context, intent)
                    when (intent.action) {
                        "vkey.android.vguard.SCAN_COMPLETE" -> {
                            LogHelper.logMessage("V-KEY::ACTION_SCAN_COMPLETE")
                            // Marks receivers as registered, so later setUpVTap calls only
                            // re-register.
                            receiversRegistered = true
                            onScanComplete(intent)
                            onScanReceived(this)
                        }
                        "vkey.android.vguard.status" -> LogHelper.logMessage("V-KEY::V-GUARD_STATUS")
                        "vkey.android.vguard.PROFILE_LOADED" -> LogHelper.logMessage("V-KEY::PROFILE_LOADED_ACTION")
                        "vkey.android.vguard.Finish" -> LogHelper.logMessage("V-KEY::ACTION_FINISH")
                        "vkey.android.vguard.VOS_READY" -> {
                            LogHelper.logMessage("V-KEY::VOS_READY_ACTION")
                            handleFirmwareReturnCode(
                                    intent.getLongExtra(
                                            "vkey.android.vguard.FIRMWARE_RETURN_CODE",
                                            0L
                                    )
                            )
                        }
                    }
                }
            }
            registerVGuardReceiver()
            try {
                VGuardFactory.debug = false
                vGuard = VGuardFactory().getVGuard(activity)
                // Routes VGuard exceptions to handleException on this object.
                vGuard!!.setVGExceptionHandler(this)
                hook = ActivityLifecycleHook(vGuard)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Needs guardReceiver set by setupVGuard first; called earlier, the !! throws
     * NullPointerException.
     */
    fun registerVGuardReceiver() {
        LogHelper.logMessage("V-KEY::registerVGardReceiver")
        val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
        localBroadcastManager.registerReceiver(guardReceiver!!, IntentFilter("vkey.android.vguard.Finish"))
        localBroadcastManager.registerReceiver(guardReceiver!!, IntentFilter("vkey.android.vguard.SCAN_COMPLETE"))
        localBroadcastManager.registerReceiver(guardReceiver!!, IntentFilter("vkey.android.vguard.PROFILE_LOADED"))
        localBroadcastManager.registerReceiver(guardReceiver!!, IntentFilter("vkey.android.vguard.VOS_READY"))
    }

    /**
     * To Unregister all VGuard receiver
     */
    fun unregisterReceivers() {
        // Removes this activity's entry. Only when one was found does it unregister the recorded
        // receiver, setupReceiver and scanReceiver from LocalBroadcastManager.
        LogHelper.logMessage("V-KEY::unregister receivers")
        val receiver = receiversByActivity.remove(activity.hashCode())
        if (receiver != null) {
            LogHelper.logMessage("V-KEY::unregistering")
            val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
            localBroadcastManager.unregisterReceiver(receiver)
            localBroadcastManager.unregisterReceiver(setupReceiver)
            localBroadcastManager.unregisterReceiver(scanReceiver)
        }
    }


    /**
     * Change UserProfile link status and User profile name [activated]
     */
    fun updateUserProfiles(args: JSONArray, infinitySecureStorage: OptionsStore = secureStorage) {
        // Only updates profiles already stored under the same groupId and userId; unknown entries
        // are skipped. An updated profile moves to the end of the list and keeps its linkageType.
        // The whole list is rewritten even when nothing matched.
        val listCount: Int = args.length()

        //list all stored user profiles
        val jsonUserProfileList = getListUserProfile(infinitySecureStorage)
        val userProfileList = jsonUserProfileList.toMutableList()

        for (index in 0 until listCount) {
            // get throws JSONException for a missing key, and optJSONObject gives null for a
            // non-object element.
            val userID = args.optJSONObject(index).get("userId").toString()
            val organizationID = args.optJSONObject(index).get("groupId").toString()
            val accountName =
                    args.optJSONObject(index).get("userIdName").toString()
            val orgName = args.optJSONObject(index).get("groupName").toString()
            val isActivated = args.optJSONObject(index).get("status").toString()
            val country = args.optJSONObject(index).optString("location")

            // Fail safe for existing users that might have lost their Linkage country
            val linkageCountry =
                    if (country.isNullOrEmpty()) CountryUtils.selectedCountry else country

            //grab all existing user profile from cached from secure storage.
            val existingUserProfileIndex =
                    userProfileList.indexOfFirst { it.groupId == organizationID && it.userId == userID }
            val existingLinkageType = userProfileList.getOrNull(existingUserProfileIndex)?.linkageType
            // A missing profile gives index -1, and the check fails.
            if (existingUserProfileIndex >= 0) {
                userProfileList.removeAt(existingUserProfileIndex)
                userProfileList.add(
                        UserLinkProfile(
                                organizationID, userID, orgName,
                                accountName, isActivated, "", linkageCountry, existingLinkageType
                        )
                )
            }
        }
        val gson = Gson()
        val str = gson.toJson(userProfileList)
        infinitySecureStorage.putString("vkeyStorageInfo", str)
    }

    /**
     * An inner class, so it can reach iVTapManager from the background thread.
     */
    private inner class TrustedTimeTask : AsyncTask<String, String, Int>() {
        override fun doInBackground(vararg params: String): Int? {
            return iVTapManager.getTrustedTime()
        }
    }

    /**
     * Drops the first two characters: "VK12345" gives "12345", and a string of two or fewer
     * characters gives "".
     */
    override fun encryptData(token: String): String {
        return if (token.isNotEmpty() && token.length > 2)
            return token.substring(2, token.length)
        else ""
    }

    /**
     * Shares the VTap troubleshooting logs by e-mail
     */
    override fun setTokenSerial(flow: String) {
        // Builds a send intent with a subject, a support address and a body of device details,
        // attaches the zipped logs when it can, and opens a chooser.
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Banking ${CountryUtils.getLocalizedString(activity)} Android Troubleshooting Logs")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("helpdesk@support.example"))
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val fcmToken = tokenStatus?.getFcmToken()
        // Only tells whether an FCM token exists; the token itself is never put in the body.
        val fcmPlaceholder = if (fcmToken.isNullOrEmpty()) "NO" else "YES"

        // The hash itself never goes in the body: an empty hash puts "" there and any other hash
        // puts "EXISTS".
        val dfpPlaceholder = if (getKeyHash().isEmpty()) {
            getKeyHash()
        } else {
            "EXISTS"
        }

        val countryName = CountryUtils.getLocalizedString(activity)
        // set the body text with fields auto filled
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello,\n\n " +
                "I am experiencing problems with Mobile Banking $countryName Android. \n\n" +
                "Please find the attached trouble logs.\n\n" +
                "Device details:\n\n " +
                " Manufacturer : ${AppConfig.getManufacturer()}\n\n" +
                " Device Model : ${AppConfig.getDeviceModel()}\n\n" +
                " OS Version : ${AppConfig.getOsVersion()}\n\n" +
                " App Build Version : 5.3.0\n\n" +
                " FCM Token : $fcmPlaceholder\n\n" +
                " DFP : $dfpPlaceholder")

        val oldLogs = File(logZipPath)
        // Deleting first means the exists check below only finds a zip built by this call, so old
        // logs are not attached when zipping fails.
        if (oldLogs.exists()) {
            oldLogs.delete()
        }
        // The zip holds the databases named vtap and vguard.
        val files = arrayOf(activity.getDatabasePath("vtap").absolutePath, activity.getDatabasePath("vguard").absolutePath)
        ZipArchiver(files, logZipPath).zipQuietly()
        val logs = File(logZipPath)
        if (logs.exists()) {
            try {
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app. On failure the error is logged and the mail goes out
                // without an attachment.
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName + ".provider", logs))
            } catch (e: Exception) {
                LogHelper.logMessage(e.toString())
            }
        }
        emailIntent.type = "text/plain"
        activity.startActivity(Intent.createChooser(emailIntent, "Send Mail"))
    }

    /**
     * Unlike the token methods, this one checks isInitialized, so it returns "" instead of
     * throwing when VTap was never created; a null hash also gives "".
     */
    override fun getKeyHash(): String {
        var result = ""
        if (::iVTapManager.isInitialized) result = iVTapManager.getDFPHash() ?: ""
        return result
    }

    /**
     * Returns the stored soft token suppress entry of the user,
     * or an empty entry when none is stored
     */
    fun getSoftTokenSuppress(
        groupId: String,
        userId: String,
        infinitySecureStorage: OptionsStore = secureStorage
    ): SoftTokenSuppress {

        //list all tokens.
        val listTokenSuppress = getListSoftTokenSuppress(infinitySecureStorage)

        //store
        val existingTokenSuppressIndex =
            listTokenSuppress.indexOfFirst { it.groupId == groupId && it.userId == userId }

        //if no Suppressed.
        return if (existingTokenSuppressIndex>=0){
            listTokenSuppress[existingTokenSuppressIndex]
        }else{
            // Callers get this blank entry with both flags false instead of null when no stored
            // entry matches.
            SoftTokenSuppress("", "", "", false, false)
        }

    }

    /**
     * Declare if there soft token suppress
     * First check if user already have existing data in storage
     * then if they do its true, if none its false
     */
    fun isSoftTokenSuppressed(
            groupId: String,
            userId: String,
            infinitySecureStorage: OptionsStore = secureStorage
    ): Boolean {

        //list all tokens.
        val listTokenSuppress = getListSoftTokenSuppress(infinitySecureStorage)

        //store
        val existingTokenSuppressIndex =
            listTokenSuppress.indexOfFirst { it.groupId == groupId && it.userId == userId }

        //if no Suppressed.
        return if (existingTokenSuppressIndex >= 0){ listTokenSuppress[existingTokenSuppressIndex].isSoftToken } else{ false }

    }

    /**
     * update if the Token is suppress
     */
    fun saveSoftTokenSuppress(groupId: String,
                              userId: String,
                              isSoftToken: Boolean? = null,
                              isBiometric: Boolean? = null,
                              infinitySecureStorage: OptionsStore = this.secureStorage) {
        // Inserts or updates the entry for groupId and userId, and the country is always set to
        // the current selected country. Null flags keep the stored values on update and become
        // false on insert. For example, stored {true, false} with isBiometric=true gives {true,
        // true}; the entry moves to the end.
        val secureDataList = getListSoftTokenSuppress(infinitySecureStorage).toMutableList()

        //check if soft token already exist
        val tokenIndex = secureDataList.indexOfFirst { it.groupId == groupId && it.userId == userId }

        //if existing soft token
        if (tokenIndex >= 0) {
            val secureData = SoftTokenSuppress(CountryUtils.getSelectedCountry(), groupId, userId, isSoftToken?: secureDataList[tokenIndex].isSoftToken, isBiometric?: secureDataList[tokenIndex].isBiometric)
            secureDataList.removeAt(tokenIndex)
            secureDataList.add(secureData)
        } else {
            val secureData = SoftTokenSuppress(CountryUtils.getSelectedCountry(), groupId, userId, isSoftToken?: false, isBiometric?: false)
            secureDataList.add(secureData)
        }

        //storing to secure storage.
        infinitySecureStorage.putString("softTokenSuppress", Gson().toJson(secureDataList))
    }


    /**
     * Get the list of the Suppressed Token
     */
    fun getListSoftTokenSuppress(infinitySecureStorage: OptionsStore = this.secureStorage): List<SoftTokenSuppress> {
        //grab data from secure storage.
        val secureStorageData = infinitySecureStorage.getString("softTokenSuppress")
        // An empty stored string gives an empty list; anything else is parsed by Gson as a JSON
        // array, and malformed JSON throws.
        return if (secureStorageData.isEmpty()) {
            emptyList()
        } else {
            //convert stored JSON to a list.
            GsonBuilder().create()
                    .fromJson(
                            secureStorageData,
                            Array<SoftTokenSuppress>::class.java
                    ).toList()
        }
    }

    /**
     * Fills in a missing location or linkage type of the stored user profiles.
     */
    fun fillMissingProfileFields(infinitySecureStorage: OptionsStore = this.secureStorage) {
        //list all stored user profiles
        val jsonUserProfileList = getListUserProfile(infinitySecureStorage)
        // Rebuilds every profile, filling an empty country with the selected country and an empty
        // linkage type with INFINITY_SECURE_ONLY. Nothing is written when the list is empty.
        val userProfileList = jsonUserProfileList.toMutableList()
        val userProfileListV2 = arrayListOf<UserLinkProfile>()
        if (userProfileList.size > 0){
            for (eachItem in userProfileList) {
                val location = eachItem.country
                val linkage = eachItem.linkageType

                val updatedLocation =
                        if (location.isNullOrEmpty()) CountryUtils.selectedCountry else location

                val updatedLinkage =
                        if (linkage.isNullOrEmpty()) "INFINITY_SECURE_ONLY" else linkage

                userProfileListV2.add(UserLinkProfile(eachItem.groupId, eachItem.userId, eachItem.orgName,
                        eachItem.userName, eachItem.activated, country = updatedLocation, linkageType = updatedLinkage))
            }
            //storing to secure storage.
            infinitySecureStorage.putString("vkeyStorageInfo", Gson().toJson(userProfileListV2))
        }
    }

    /**
     * Get existing list of User Profile
     */
    fun getListUserProfile(infinitySecureStorage: OptionsStore = this.secureStorage): List<UserLinkProfile> {
        //grab data from secure storage.
        val secureStorageData = infinitySecureStorage.getString("vkeyStorageInfo")
        // Same parsing as getListSoftTokenSuppress, but for the profile list under
        // "vkeyStorageInfo".
        return if (secureStorageData.isEmpty()) {
            emptyList()
        } else {
            //convert stored JSON to a list.
            GsonBuilder().create()
                    .fromJson(
                            secureStorageData,
                            Array<UserLinkProfile>::class.java
                    ).toList()
        }
    }

    /**
     * New Account the user is adding during bank association.
     * or existing user linking to a new bank.
     */
    fun addUserProfile(
            orgID: String,
            userID: String,
            orgName: String,
            userName: String,
            activated: String,
            location: String,
            linkageType: String = "INFINITY_SECURE_ONLY",
            infinitySecureStorage: OptionsStore = this.secureStorage
    ) {
        // Does nothing unless AppConfig.isAvailable(). A profile with the same groupId and userId
        // is replaced and the new one is appended at the end.
        if (AppConfig.isAvailable()) {

            //new Account the user added.
            val newUserProfile =
                    UserLinkProfile(orgID, userID, orgName, userName, activated,
                            country = location, linkageType = linkageType)

            //list all stored user profiles
            val jsonUserProfileList = getListUserProfile(infinitySecureStorage)
            val userProfileList = jsonUserProfileList.toMutableList()


            //find the index of the user profile
            val userProfileIndex =
                    userProfileList.indexOfFirst { it.groupId == newUserProfile.groupId && it.userId == newUserProfile.userId }

            //if the user profile already exist remove it.
            if (userProfileIndex >= 0) {
                userProfileList.removeAt(userProfileIndex)
            }

            //add fresh account info
            userProfileList.add(newUserProfile)
            val gson = Gson()

            //storing to secure storage.
            infinitySecureStorage.putString("vkeyStorageInfo", gson.toJson(userProfileList))

            // Reads the list back only to log whether the write left it empty.
            if (getListUserProfile(infinitySecureStorage).isEmpty()) {
                LogHelper.logMessage("V-KEY::getListUserProfile:Empty")
            } else {
                LogHelper.logMessage("V-KEY::getListUserProfile:NotEmpty")
            }
        }
    }

    /**
     * Removes the profile matching groupId and userId. When it was the last one, the token goes
     * too: "VK" is put before the serial so encryptData strips it back off, for example "12345"
     * becomes "VK12345" and removeTokenFirmware gets "12345". removeToken calls iVTapManager, so
     * this path needs VTap created in init.
     */
    fun removeUserProfile(
            groupId: String,
            userId: String,
            infinitySecureStorage: OptionsStore = this.secureStorage
    ){
        //list all tokens.
        val jsonUserProfileList = getListUserProfile(infinitySecureStorage)
        val userProfileList = jsonUserProfileList.toMutableList()

        //store
        val existingUserProfileIndex =
                userProfileList.indexOfFirst { it.groupId == groupId && it.userId == userId }

        //if the user profile exists.
        if (existingUserProfileIndex >= 0) {

            userProfileList.removeAt(existingUserProfileIndex)

            val gson = Gson()

            //storing to secure storage.
            infinitySecureStorage.putString("vkeyStorageInfo", gson.toJson(userProfileList))

            if (userProfileList.isEmpty()) {
                // removeToken also calls reset, which deletes the empty list just written.
                removeToken("VK" + getTokenSerial(),"")
            }
        }
    }


    /**
     * Save current userProfile to list
     */
    fun saveUserProfile(
            userProfile: UserLinkProfile,
            infinitySecureStorage: OptionsStore = this.secureStorage
    ) {

        //list all stored user profiles
        val jsonUserProfileList = getListUserProfile(infinitySecureStorage)
        // Unlike addUserProfile, an existing entry with the same groupId and userId is never
        // overwritten; the call only appends new profiles.
        val userProfileList = jsonUserProfileList.toMutableList()

        //store
        val existingUserProfileIndex =
                userProfileList.indexOfFirst { it.groupId == userProfile.groupId && it.userId == userProfile.userId }

        //if no existing ID exist.
        if (existingUserProfileIndex < 0) {

            userProfileList.add(userProfile)

            val gson = Gson()

            //storing to secure storage.
            infinitySecureStorage.putString("vkeyStorageInfo", gson.toJson(userProfileList))
        }
    }

    /**
     * To check if matches with any userProfile if theres no match it will return -1
     */
    fun indexOfUserProfile(groupId: String?, userId: String?, country: String?, listUserLinkProfile: List<UserLinkProfile>): Int {
        // With a null or empty country only groupId and userId must match; otherwise the country
        // must match too. For [g1/u1/A, g1/u1/B], country B gives 1 and no country gives 0; no
        // match gives -1.
        var profileIndex = 0
        listUserLinkProfile.forEach {
            val isMatch = if (country.isNullOrEmpty()) {
                it.groupId == groupId
                        && it.userId == userId
            } else {
                it.groupId == groupId
                        && it.userId == userId
                        && it.country == country
            }

            if (isMatch) return profileIndex
            profileIndex++
        }

        return -1
    }

    /**
     * removing a stored user profile
     */
    fun removeStoredUserProfile(orgID: String, userID: String, location: String, infinitySecureStorage: OptionsStore = secureStorage) {
        if (AppConfig.isAvailable()) {
            // The temporary profile only carries the keys for indexOfUserProfile; because of that,
            // an empty location removes the first match of any country.
            val newUserProfile = UserLinkProfile(orgID, userID, "", "", "", country = location)
            val jsonUserProfileList = getListUserProfile(infinitySecureStorage)
            val jsonListUserProfile = jsonUserProfileList.toMutableList()
            val orgIndex = indexOfUserProfile(newUserProfile.groupId, newUserProfile.userId, newUserProfile.country, jsonListUserProfile)
            // Storage is rewritten only when a matching entry was found.
            if (orgIndex >= 0) {
                jsonListUserProfile.removeAt(orgIndex)
                val gson = Gson()
                infinitySecureStorage.putString("vkeyStorageInfo", gson.toJson(jsonListUserProfile))
            }
        }
    }
}

package com.dorridex.infinity.ui.login

import android.app.Activity
import android.view.View
import com.dorridex.infinity.ViewIds
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.helpers.openInBrowser
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.loader.SoftTokenDialogManager
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.core_design.widget.CdStickyToastView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginActivity : Activity() {
    class MainDispatchLauncher(private val activity: LoginActivity) {
        suspend fun run() {
            // This work runs on the main dispatcher because it opens dialogs and touches the
            // activity.
            withContext(Dispatchers.Main) {
                LoginActivity.MainDispatchLauncher.IntentExtrasHandler(this@MainDispatchLauncher.activity)
                    .run()
            }
        }

        class IntentExtrasHandler(private val activity: LoginActivity) {
            fun run() {
                // Login state is cleared on every call, before the extras are read, even when the
                // intent carries none.
                activity.clearLoginState()
                val intent = activity.getIntent()
                if (intent != null) {
                    val bundle = intent.getExtras()
                    if (bundle != null) {
                        val errorCode = bundle.getString("errorCode")
                        // The suspended-user dialog appears only for this exact error code. Any
                        // other code, or no extras at all, shows nothing.
                        if (errorCode != null && errorCode == "LOG-ERR-199-015") {
                            AlertDialogs.showSuspendedUser(
                                activity,
                                activity.getApplicationContext(),
                                SuspendedUserConfirm(activity),
                                SuspendedUserDismiss(activity)
                            )
                        }
                    }
                }
                // The intent is read again here, so notification handling does not depend on the
                // error-code branch above. Only these two message types are forwarded.
                val msgType = activity.getIntent()?.getExtras()?.getString("FCM_MSG_TYPE")
                if (msgType != null && (msgType == "APPROVER_NOTIFICATION" || msgType == "SERVICES_NOTIFICATION")) {
                    activity.handleNotification(msgType)
                }
            }
        }
    }

    class ClearFlagAndInvoke(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            // The flag is cleared before the callback runs, so the callback already sees the
            // session as inactive.
            AppConfig.sessionActive = false
            callback()
        }
    }

    class SubmitLoginCoroutine(
        private val activity: LoginActivity,
        private val data: LoginResponseData
    ) {
        suspend fun run() {
            // The feature check picks which request is sent. Both run on IO and their results are
            // discarded.
            if (this.activity.getViewModel()
                    .hasIpv6E2eFeature(this.activity.getViewModel().getBlackoutFeatures())
            ) {
                withContext(Dispatchers.IO) {
                    LoginActivity.SubmitLoginCoroutine.SubmitOtpRequest(this@SubmitLoginCoroutine.activity, data).run()
                }
            } else {
                withContext(Dispatchers.IO) {
                    LoginActivity.SubmitLoginCoroutine.SubmitLoginRequest(this@SubmitLoginCoroutine.activity, data).run()
                }
            }
            // After the IO block returns, execution resumes on the caller's dispatcher. These view
            // calls therefore assume run() is called from the main thread.
            val desc = this.activity.findViewById<CdStickyToastView>(ViewIds.stickyView)
                .getDescription()
            // The toast is only made visible when it has a non-blank description. Otherwise its
            // visibility is left unchanged.
            if (desc != null && desc.isNotBlank()) {
                this.activity.findViewById<CdStickyToastView>(ViewIds.stickyView).visibility = View.VISIBLE
            }
            // Dismissal and reset follow either branch. An exception from the request skips both.
            SoftTokenDialogManager.instance.dismiss()
            this.activity.resetLoginState()
        }

        class SubmitOtpRequest(
            private val activity: LoginActivity,
            private val data: LoginResponseData
        ) {
            suspend fun run(): ResultWrapper<OtpResponse> {
                return this.activity.getViewModel().requestLogout(
                    this.data,
                    CountryUtils.getSelectedCountry(),
                    this.data.header
                )
            }
        }

        class SubmitLoginRequest(
            private val activity: LoginActivity,
            private val data: LoginResponseData
        ) {
            suspend fun run(): OtpResponse {
                return this.activity.getLoginApi().requestOtp(
                    this.data,
                    this.data.header,
                    CountryUtils.getSelectedCountry()
                )
            }
        }
    }

    class RefreshLoginCallback(private val activity: LoginActivity) : () -> Unit {
        override fun invoke() {
            // only the third argument is given, the first two keep their defaults
            this.activity.resetLoginState(refresh = true)
        }
    }

    class ShowMessageAction(private val activity: LoginActivity) : (String) -> Unit {
        override fun invoke(message: String) {
            openInBrowser(this.activity, message)
        }
    }

    class OnRetryAction(private val activity: LoginActivity) : () -> Unit {
        override fun invoke() {
            AlertDialogs.showLoginError(this.activity)
        }
    }

    class ResendOtpRequest(
        private val activity: LoginActivity,
        private val data: LoginResponseData
    ) {
        /**
         * Unlike the submit variants, this does not switch dispatcher, so the caller decides the
         * thread.
         */
        suspend fun run(): ResultWrapper<OtpResponse> {
            return this.activity.getViewModel().requestLogout(
                this.data,
                CountryUtils.getSelectedCountry(),
                this.data.header
            )
        }
    }

    class ResendLoginRequest(
        private val activity: LoginActivity,
        private val data: LoginResponseData
    ) {
        suspend fun run(): OtpResponse {
            return this.activity.getLoginApi().requestOtp(
                this.data,
                this.data.header,
                CountryUtils.getSelectedCountry()
            )
        }
    }
}

/*
 * Builds, shows and tracks one OTP dialog for token entry at login, with a tab for the app-based
 * secure token and a tab for a hardware token whose steps are set through the dialog's Sms
 * setters. show forwards to showActualDialog, which masks the token serial number, fills both
 * tabs' texts, decides whether the re-register link and tooltip appear, and wires the dialog's
 * listeners to the caller's callbacks. The new dialog and the activity are kept in this object's
 * fields, and dismiss, isShowing, the checkbox and field getters and updateLoaderState read those
 * fields afterwards. Each show overwrites them, so only the most recently shown dialog is
 * reachable here.
 */
package com.dorridex.infinity.loader

import android.app.Activity
import android.content.res.Resources
import android.os.Handler
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.checkbox.CdCheckBox
import com.dorridex.core_design.dialog.OtpDialog
import com.dorridex.core_design.inputfield.otp.CdOtpInputField
import com.dorridex.core_design.inputfield.otp.LoaderState
import com.dorridex.core_design.widget.CdStickyToastView
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.helpers.dpToPx
import com.dorridex.infinity.helpers.getRemainingScreenHeight
import com.dorridex.infinity.navigation.ScheduledTaskRunner
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppLogger

object SoftTokenDialogManager {
    /**
     * Set on every showActualDialog call and never cleared, not even by dismiss; updateLoaderState
     * reads its resources for the error string and passes null text when it is null.
     */
    var activity: Activity? = null
        private set
    /**
     * Assigned only just before show(), after setup, so any getter called during setup still sees
     * the previous dialog or null.
     */
    var dialog: OtpDialog? = null
        private set

    /**
     * Passes every argument unchanged to showActualDialog; only the re-register and back-key
     * callbacks change names on the way.
     */
    fun show(
        activity: Activity,
        loginResponse: LoginResponseData,
        isSmsOptional: Boolean,
        isSecureOptional: Boolean,
        isActivationRequired: Boolean,
        isPairingRequired: Boolean,
        isAppTokenOptOut: Boolean,
        isInfinityVisible: Boolean,
        resources: Resources,
        isSmsSelected: Boolean,
        onComplete: ((String) -> Unit)?,
        onCancel: (() -> Unit)?,
        onReRegister: (() -> Unit)?,
        onToolTip: (() -> Unit)?,
        onBackkeyPressed: ((String) -> Unit)?
    ) {
        showActualDialog(
            activity = activity,
            resources = resources,
            loginResponseData = loginResponse,
            isSmsOptional = isSmsOptional,
            isSecureOptional = isSecureOptional,
            isActivationRequired = isActivationRequired,
            isPairingRequired = isPairingRequired,
            isAppTokenOptOut = isAppTokenOptOut,
            isInfinityVisible = isInfinityVisible,
            isSmsSelected = isSmsSelected,
            onCompleted = onComplete,
            onCancel = onCancel,
            onReRight = onReRegister,
            onToolTip = onToolTip,
            onBackPressed = onBackkeyPressed
        )
    }

    private fun showActualDialog(
        activity: Activity,
        resources: Resources,
        loginResponseData: LoginResponseData,
        isSmsOptional: Boolean,
        isSecureOptional: Boolean,
        isActivationRequired: Boolean,
        isPairingRequired: Boolean,
        isAppTokenOptOut: Boolean,
        isInfinityVisible: Boolean,
        isSmsSelected: Boolean,
        onCompleted: (((String) -> Unit)?),
        onCancel: (() -> Unit)?,
        onReRight: (() -> Unit)?,
        onToolTip: (() -> Unit)?,
        onBackPressed: ((String) -> Unit)?
    ) {

        // Stays null when the response, its security information or the serial number is absent.
        var tokenSerialNumberText: String? = null
        val getLoginResponse = loginResponseData.loginResponse
        val getSecurityInfo = getLoginResponse?.securityInformation
        val getSerialNum = getSecurityInfo?.tokenSerialNumber

        // Mask all but the last two characters of the token serial number
        getSerialNum?.let {
            // Example: serial "AB1234" has length 6, giving 4 asterisks plus "34", so the text is
            // "****34".
            val maxMaskedMumber = 2
            tokenSerialNumberText =
                "*".repeat(getSerialNum.length - maxMaskedMumber) + getSerialNum.takeLast(maxMaskedMumber)
        }

        // The label and the masked number are joined with no separator; the result becomes the
        // hardware tab's footer.
        val maskedSerialNo = "${resources.getString(R.string.token_serial_number)}${tokenSerialNumberText}"
        this.activity = activity

        val otpDialog = OtpDialog(activity)

        otpDialog.setTabsHidden(isSmsOptional, isSecureOptional)
        otpDialog.setLeftTabTitle(resources.getString(R.string.infinity_secure))
        otpDialog.setRightTabTitle2(resources.getString(R.string.physical_token))

        // Both setup calls write cancel and re-register texts for both tabs, and
        // configureTokenButtons runs later, so its re-register wording replaces theirs when it
        // shows the link.
        setupHardwareTokenSteps(otpDialog, maskedSerialNo, resources)
        setupAppInstructions(otpDialog, resources)

        setupStickyToast(activity, otpDialog, resources)

        // The check boxes are looked up on the dialog that is currently stored
        if (isSmsOptional == false) {
            updateCheckboxes(otpDialog, isSmsSelected)
        }

        // When true, the register link and tooltip icon are hidden and the pairing, activation and
        // opt-out flags are not consulted.
        if (isInfinityVisible) {
            otpDialog.setRegisterInfinityVisible(false)
            otpDialog.setToolTipIconVisible(false)
        } else {
            configureTokenButtons(otpDialog, resources, isPairingRequired, isActivationRequired, isAppTokenOptOut)
        }

        // The SMS side is put into a loading state before the code reaches onCompleted;
        // updateLoaderState can later move it to an error state.
        otpDialog.setSmsOtpCompleteListener { otp ->
            otpDialog.updateSmsConfig(LoaderState.LoadingState())
            AppLogger.logDebug("Before")
            onCompleted?.invoke(otp)
        }

        otpDialog.setSmsCancelListener {
            onCancel?.invoke()
        }

        otpDialog.setSecureCancelListener {
            onCancel?.invoke()
        }

        otpDialog.setSmsReregisterListener {
            onReRight?.invoke()
        }

        otpDialog.setSecureReregisterListener {
            onReRight?.invoke()
        }

        otpDialog.setSmsToolTipListener {
            onToolTip?.invoke()
        }

        otpDialog.setSecureToolTipListener {
            onToolTip?.invoke()
        }

        // The code entered on the secure tab goes to onBackPressed rather than onCompleted, and no
        // loading state is set first.
        otpDialog.setSecureOtpCompleteListener { otp ->
            onBackPressed?.invoke(otp)
        }

        // Stored only after every listener is attached.
        dialog = otpDialog
        dialog?.show()
    }

    /**
     * Gives a hanging indent: the first line starts at the margin and each following line of the
     * paragraph is indented 46, used directly as pixels with no dp conversion.
     */
    private fun createIndentedText(fullText: String): SpannableString {
        val spannable = SpannableString(fullText)
        val indentPx = 46
        val firstLineIndent = 0

        spannable.setSpan(
            LeadingMarginSpan.Standard(firstLineIndent, indentPx),
            0, fullText.length, 0
        )

        return spannable
    }

    // On back, show the sticky toast again and collapse the login sheet
    private fun setupStickyToast(activity: Activity, dialog: OtpDialog, resources: Resources) {
        // Back restores the sticky toast and closes this dialog, then repositions the bottom
        // sheet.
        dialog.setBackKeyListener {
            activity.findViewById<CdStickyToastView>(R.id.stickyView).visibility = View.VISIBLE
            dialog.dismiss()
            // The login sheet's height is read now, before the posted work runs, and handed to it
            // as one candidate.
            val toastHeight = activity.findViewById<ConstraintLayout>(R.id.loginSheet).measuredHeight
            // Handler() binds to the current thread's looper, so positioning runs in a later
            // message, after the dismiss and the visibility change.
            Handler().post {
                positionStickySheet(activity, resources, toastHeight)
            }

        }
    }

    /**
     * The peek height is the smallest of three candidates: the login sheet's measured height, and
     * the remaining screen heights reported for the sticky view and the logo, each less 16 dp. At
     * a density of 2 (16 dp = 32 px), candidates 600, 500 − 32 = 468 and 700 − 32 = 668 give a
     * peek of 468.
     */
    private fun positionStickySheet(activity: Activity, resources: Resources, toastHeight: Int) {
        val getToastHeight = activity.findViewById<View>(R.id.stickyView).getRemainingScreenHeight(
            activity.windowManager
        ) - dpToPx(
            16,
            resources
        )

        val logoHeight = activity.findViewById<View>(R.id.logoImageView).getRemainingScreenHeight(activity.windowManager) - dpToPx(
            16,
            activity.resources
        )

        // BottomSheetBehavior.from throws IllegalArgumentException if rootLayout's layout params
        // carry no BottomSheetBehavior.
        BottomSheetBehavior.from(activity.findViewById<View>(R.id.rootLayout)).setPeekHeight(
            listOf(
                toastHeight, getToastHeight, logoHeight
            ).min()
        )
        // The sheet ends collapsed at the new peek height and cannot be swiped away.
        BottomSheetBehavior.from(activity.findViewById<View>(R.id.rootLayout)).state =
            BottomSheetBehavior.STATE_COLLAPSED
        BottomSheetBehavior.from(activity.findViewById<View>(R.id.rootLayout)).isHideable = false
    }

    private fun configureTokenButtons(
        dialog: OtpDialog,
        resources: Resources,
        isPairingRequired: Boolean,
        isActivationRequired: Boolean,
        isAppTokenOptOut: Boolean
    ) {
        // && binds tighter than ||, so the link is hidden when neither pairing nor app-token
        // opt-out applies, or whenever AppConfig.isTokenLinkDisabled is set. Example:
        // isPairingRequired = false, isAppTokenOptOut = true and the link not disabled gives false
        // || false, so the else branch shows the link.
        val showTooltip = if (!isPairingRequired && !isAppTokenOptOut || AppConfig.isTokenLinkDisabled) {
            dialog.setRegisterInfinityVisible(false)
            false
        } else {
            // When activation is required, the activation wording is used instead of the
            // re-registration wording, and both tabs get the same text.
            val message = if (isActivationRequired) {
                R.string.activate_infinity_secure
            } else {
                R.string.soft_token_re_registration_mobile_link
            }
            dialog.setSecureReRegisterText(resources.getString(message))
            dialog.setSmsReRegisterText(resources.getString(message))
            true
        }

        // The tooltip icon is shown exactly when the link text was set above.
        dialog.setToolTipIconVisible(showTooltip)
    }

    private fun setupAppInstructions(dialog: OtpDialog, resources: Resources) {
        dialog.setSecureTokenResource(R.drawable.ic_secure)
        dialog.setSecureHeader(resources.getString(R.string.enter_token_response_title))
        dialog.setSecureTokenText(
            createIndentedText(resources.getString(R.string.open_uob_infinity_app_and_select_infinity_secure_mobile)))
        dialog.setSecureNote(
            resources.getString(R.string.please_enter_the_token_response_to_proceed))
        dialog.setSecureTokenText1(
            createIndentedText(resources.getString(R.string.select_and_follow_the_instructions_given_mobile)))
        // The same error string that updateLoaderState sets again when entering the error state.
        dialog.setSecureErrorText(resources.getString(R.string.log_100_00010))
        // Emptied on purpose; only the hardware tab's footer carries the masked serial number.
        dialog.setSecureFooter("")
        dialog.setSecureCancelText(resources.getString(R.string.cancel))
        dialog.setSmsCancelText(resources.getString(R.string.cancel))
        dialog.setSecureReRegisterText(
            resources.getString(R.string.soft_token_re_registration_mobile_link))
        dialog.setSmsReRegisterText(
            resources.getString(R.string.soft_token_re_registration_mobile_link))
    }

    private fun setupHardwareTokenSteps(
        dialog: OtpDialog,
        serialNumber: String,
        resources: Resources
    ) {
        dialog.setSmsNote(resources.getString(R.string.please_enter_the_token_response_to_proceed))
        dialog.setSmsHeader(resources.getString(R.string.enter_token_response_title))
        dialog.setSmsTokenResource(R.mipmap.ic_hardware_token)
        // Passed as the format argument of the press-and-hold string, so this tag text is placed
        // inside the step text.
        val buttonTag = "[img src=ic_uob_vietnam_bil/]"
        val fullText = resources.getString(R.string.press_and_hold_mobile, buttonTag)
        dialog.setSmsTokenText(createIndentedText(fullText))
        dialog.setSmsTokenText1(
            createIndentedText(resources.getString(R.string.enter_6_digit_code_step_2)))
        dialog.setSmsFooter(serialNumber)
        dialog.setSmsErrorText(resources.getString(R.string.log_100_00010))
        dialog.setSmsCancelText(resources.getString(R.string.cancel))
        dialog.setSecureCancelText(resources.getString(R.string.cancel))
        dialog.setSecureReRegisterText(
            resources.getString(R.string.soft_token_re_registration_mobile_link))
        dialog.setSmsReRegisterText(
            resources.getString(R.string.soft_token_re_registration_mobile_link))
    }

    /**
     * The boxes come from the stored dialog field, not from the dialog parameter; the tab choice
     * and the two checked states always agree, with exactly one box checked.
     */
    private fun updateCheckboxes(dialog: OtpDialog, isSmsSelected: Boolean) {
        if (isSmsSelected) {
            dialog.selectTab(true)
            getSecondCheckBox()?.setItemChecked(true)
            getFirstCheckBox()?.setItemChecked(false)
        } else {
            dialog.selectTab(false)
            getSecondCheckBox()?.setItemChecked(false)
            getFirstCheckBox()?.setItemChecked(true)
        }
    }

    /**
     * The ScheduledTaskRunner executor is shut down only if a dialog has ever been stored; the
     * field is not cleared, so a later call repeats both steps on the same dialog.
     */
    fun dismiss() {
        dialog?.dismiss()
        dialog?.let {
            ScheduledTaskRunner.shutdownExecutor()
        }
    }

    fun isShowing(): Boolean {
        // False when no dialog has been shown yet.
        return dialog?.isShowing ?: false
    }

    fun getFirstCheckBox(): CdCheckBox? = dialog?.getSecurePreferenceCheckBox()

    fun getSecondCheckBox(): CdCheckBox? = dialog?.getSmsPreferenceCheckBox()

    fun getOtpInputField(): CdOtpInputField? = dialog?.getActiveField()

    /**
     * Moves whichever side is waiting into an error state whose action rewrites that side's error
     * text from the stored activity's resources.
     */
    fun updateLoaderState() {
        val errorTextAction: () -> Unit = {
            dialog?.let {
                val packageName = activity?.resources?.getString(R.string.log_100_00010)
                it.setSecureErrorText(packageName)
            }
        }

        val clearErrorAction: () -> Unit = {
            dialog?.let {
                val packageName = activity?.resources?.getString(R.string.log_100_00010)
                it.setSmsErrorText(packageName)
            }
        }

        // Compares with a freshly built LoadingState, so the result depends on LoaderState's
        // equality. The error goes to the active input field when this matches, otherwise to the
        // SMS config.
        if (dialog?.getSecureConfig() == LoaderState.LoadingState()) {
            getOtpInputField()?.let {
                it.loaderState = LoaderState.ErrorState(errorTextAction)
            }
        } else {
            dialog?.updateSmsConfig(LoaderState.ErrorState(clearErrorAction))
        }
        // Runs after either branch, including when the secure side was the one in error.
        dialog?.requestSmsFocus()
    }

}

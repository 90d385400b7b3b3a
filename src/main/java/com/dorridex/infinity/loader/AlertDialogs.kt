/*
 * Builds and shows the app's modal dialogs from one singleton object that keeps one reference for
 * each kind of dialog. Most public helpers gather localized strings and a drawable id and pass
 * them to showAlert. showAlert dismisses the current alert, builds a CustomAlertDialog2, bolds the
 * logout and continue labels inside the policy text, wires the button and checkbox callbacks,
 * records a screen view and shows the alert. The two spannable helpers go through
 * showSpannableAlert, the SIM re-registration prompt through showCheckboxDialog and the terms
 * prompt through showTermsDialog. Several helpers choose consent or RTP texts from
 * AppConfig.merchantRedirect, and the dismiss methods and isAlertShowing act on whichever dialog
 * the shared fields hold last.
 */
package com.dorridex.infinity.loader

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.dialog.BaseDialog
import com.dorridex.core_design.dialog.ButtonCallback
import com.dorridex.core_design.dialog.CustomAlertDialog2
import com.dorridex.core_design.dialog.CustomAlertDialogListener
import com.dorridex.core_design.dialog.DialogWrapper
import com.dorridex.core_design.dialog.TermsDialog
import com.dorridex.core_design.widget.OnToggleListener
import com.dorridex.core_design.widget.WidgetMarker
import com.dorridex.infinity.data.model.TYPE_CONSENT
import com.dorridex.infinity.data.model.TYPE_RTP
import com.dorridex.infinity.helpers.getLocalizedMessage
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.utils.AppCommonStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.appendLink

/*
 * Shows the app's alert, spannable, checkbox and terms dialogs.
 * A spannable or checkbox dialog whose texts match the requested ones is reused while its activity is not finishing.
 */
object AlertDialogs {

    /**
     * Last alert built by showAlert. Every showAlert call replaces it, and dismissAlert and
     * isAlertShowing read it. It is public, so code outside this object can also read or replace
     * it.
     */
    var alertDialog: CustomAlertDialog2? = null
    /**
     * Last dialog built by showSpannableAlert. It is kept between calls so that a later call with
     * a matching header and title shows it again instead of building a new one.
     */
    private var spannableDialog: BaseDialog? = null
    /**
     * Last dialog built by showCheckboxDialog. It is reused only when its title, button text and
     * message all equal the requested ones.
     */
    private var checkboxDialog: DialogWrapper? = null
    /**
     * Last dialog built by showTermsDialog. dismissDialog acts on it, and showTermsDialog clears
     * and rebuilds it on each call.
     */
    private var termsDialog: TermsDialog? = null

    @JvmStatic
    fun showConnectionError(activity: Activity) {
        return showAlert(
            activity,
            description = activity.getString(R.string.connection_error),
            itemsTitle = activity.getString(R.string.concurrent_com_300_00008),
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            dividerVisible = true,
            onPositive = { activity.finish() }
        )
    }

    /**
     * Asks whether to continue or log out. Both callbacks are required, and each runs after its
     * button has dismissed the alert. Cancel is off, so the alert can only be closed by pressing
     * one of the two buttons.
     */
    @JvmStatic
    fun showMobileNetworkWarning(activity: Activity, positiveCallback: () -> Unit, negativeCallback: () -> Unit) {
        // Strings are read from a context set to the app's current language rather than from the
        // activity's own resources, so the dialog follows the in-app language choice. showAlert
        // builds the same kind of context when it looks for the labels to bold, so both sides use
        // one language.
        val localizedContext = LanguageManager.createLocalizedContext(activity, LanguageManager.getCurrentLanguage(activity))

        // These three strings are looked up by name at run time under the activity's package. If a
        // name has no resource, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        val mobileNetworkSwitchWarningTitle = localizedContext.resources.getString(localizedContext.resources.getIdentifier("mobile_network_switch_warning_title", "string", activity.packageName))
        val mobileNetworkSwitchWarningNotes = localizedContext.resources.getString(localizedContext.resources.getIdentifier("mobile_network_switch_warning_note", "string", activity.packageName))
        val mobileNetworkSwitchWarningDescription = localizedContext.resources.getString(localizedContext.resources.getIdentifier("mobile_network_switch_warning_description", "string", activity.packageName))
        // showAlert searches the policy text for these same two resources, so wherever the
        // description mentions either label, that label comes out bold.
        val continueText = localizedContext.resources.getString(R.string.continue_text)
        val logout = localizedContext.resources.getString(R.string.logout)

        // The note goes in as itemsTitle and the description as policyText, the field that
        // showAlert scans for the two labels.
        return showAlert(
            activity,
            buttonsWidth = R.drawable.network,
            description = mobileNetworkSwitchWarningTitle,
            policyText = mobileNetworkSwitchWarningDescription,
            itemsTitle = mobileNetworkSwitchWarningNotes,
            positiveText = continueText,
            negativeText = logout,
            cancelable = false,
            onPositive = positiveCallback,
            onNegative = negativeCallback
        )
    }

    /**
     * Posts the alert to the activity's UI thread, so it may be called from a background thread.
     * Because the dialog is cancelable, it can close without a button press, and in that case
     * onPositive is not invoked.
     */
    fun showNotYouAlertAsync(activity: Activity, onPositive: (() -> Unit)?) {
        activity.runOnUiThread {
            AlertDialogs.showAlert(
                activity,
                description = activity.getString(R.string.landing_not_you),
                itemsTitle = activity.getString(R.string.landing_not_you_alert_description),
                positiveText = activity.getString(R.string.proceed),
                negativeText = activity.getString(R.string.cancel),
                cancelable = true,
                dividerVisible = true,
                onPositive = onPositive

            )
        }
    }

    /**
     * Central builder for the CustomAlertDialog2 alerts. A null positiveText, negativeText or
     * checkBoxText leaves that control out. Each button listener dismisses the dialog itself and
     * then runs its callback. buttonsWidth receives the drawable resource id passed by a helper,
     * or 0 when the helper passes none. Callbacks run only from the buttons, the item list and the
     * checkbox; nothing here reacts to a cancel.
     */
    private fun showAlert(activity: Activity,
                              buttonsWidth: Int = 0,
                              description: String? = "", policyText: String? = "", itemsTitle: String? = "",
                              positiveText: String? = null, negativeText: String? = null, checkBoxText: String? = null,
                              cancelable: Boolean = false, dividerVisible: Boolean = false, noteScrollable: Boolean = false,
                              items: ArrayList<String>? = null,
                              onItemSelected: ((String) -> Unit)? = null,
                              onPositive: (() -> Unit)? = null,
                              onNegative: (() -> Unit)? = null,
                              onCheckedTrue: (() -> Unit)? = null,
                              onCheckedFalse: (() -> Unit)? = null
    ) {

        // These texts are read while the old alert is still held, before dismissAlert and the
        // reset below. With no alert, toString on the null result gives the text "null".
        val currentPositiveButton = alertDialog?.getPositiveButtonText().toString()
        val currentNoteText = alertDialog?.getDescriptionText().toString()
        val currentTitleText = alertDialog?.getTitleText().toString()

        // Any previous alert is dismissed and cleared first, so a new dialog is always built with
        // the texts, buttons and callbacks of this call.
        dismissAlert()
        alertDialog = null
        if (alertDialog == null || !currentPositiveButton.contains(positiveText ?: "") || !currentNoteText.contains(policyText ?: "") || !currentTitleText.contains(description ?: "") || alertDialog!!.isActivityFinishing()) {
            // Built with the activity of this call, so an alert tied to an earlier activity is not
            // carried over.
            alertDialog = CustomAlertDialog2(activity)

            // Receives the drawable id chosen by the helper, or 0 by default.
            alertDialog?.setButtonsWidth(buttonsWidth)
            alertDialog?.setDescription(description)

            // Bold the localized logout and continue labels inside policyText
            val localizedContext = LanguageManager.createLocalizedContext(activity, LanguageManager.getCurrentLanguage(activity))
            // A null policyText becomes empty text; neither label is then found, and no span is
            // set.
            val str = policyText ?: ""
            val ss1 = SpannableString(str)
            val logoutString = localizedContext.getString(R.string.logout)
            val continueString = localizedContext.getString(R.string.continue_text)
            // indexOf finds only the first occurrence of each label, so a label that appears twice
            // is bolded only once.
            val logoutIndex = str.indexOf(logoutString)
            // When the label is absent, indexOf gives -1 and this end becomes the label length
            // minus one. That is why the index test below, not the end test, rules out a missing
            // label.
            val logoutEnd = logoutIndex + logoutString.length
            val continueIndex = str.indexOf(continueString)
            val continueEnd = continueIndex + continueString.length
            // The index must be above zero, so a label at the very start of the text is not
            // bolded. The span widens the label by one character on each side: a label of length 6
            // at index 4 has end 10 and is bolded from 3 to 11, which takes in the neighbouring
            // characters.
            if (logoutIndex > 0 && logoutEnd > 0) {
                ss1.setSpan(StyleSpan(Typeface.BOLD), logoutIndex - 1, logoutEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The same rule applies to the continue label. Both spans can be present at once, and
            // each is set independently.
            if (continueIndex > 0 && continueEnd > 0) {
                ss1.setSpan(StyleSpan(Typeface.BOLD), continueIndex - 1, continueEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The spanned text is set even when no span was added, so plain policy text still
            // shows.
            alertDialog?.setPolicyText(ss1)
            // itemsTitle, the item list and the selection callback are passed together. Helpers
            // without a list pass null for both the items and the callback.
            alertDialog?.setItems(itemsTitle, items, onItemSelected)

            // A button appears only for a non-null label. Its listener dismisses the dialog and
            // then runs onPositive; a null onPositive means the button simply closes the alert.
            if (positiveText != null) {
                alertDialog?.setPositiveButton(positiveText, object : CustomAlertDialogListener {
                    override fun onButtonClicked(dialog: CustomAlertDialog2, whichButton: Int) {
                        dialog.dismiss()
                        onPositive?.invoke()
                    }
                })
            }

            // The negative button follows the same pattern, running onNegative after the dismiss.
            if (negativeText != null) {
                alertDialog?.setNegativeButton(negativeText, object : CustomAlertDialogListener {
                    override fun onButtonClicked(dialog: CustomAlertDialog2, whichButton: Int) {
                        dialog.dismiss()
                        onNegative?.invoke()
                    }
                })
            }

            // The checkbox does not dismiss the dialog. Each toggle calls onCheckedTrue or
            // onCheckedFalse according to the new state, so both can fire several times before a
            // button is pressed.
            if (checkBoxText != null) {
                alertDialog?.setCheckBox(checkBoxText, object : OnToggleListener {
                    override fun onToggle(selector: WidgetMarker, checked: Boolean) {
                        if (checked) {
                            onCheckedTrue?.invoke()
                        } else {
                            onCheckedFalse?.invoke()
                        }
                    }
                })
            }

            // The divider, scrollable-note and cancel flags are set last on the freshly built
            // dialog; all three default to false.
            alertDialog?.setDividerVisible(dividerVisible)
            alertDialog?.setNoteScrollable(noteScrollable)
            alertDialog?.setCancelable(cancelable)
        }
        
        // This runs on every call. Every helper that
        // goes through showAlert reports the same screen name.
        AppNavigator.trackScreenView(null,null, "form_fail", null,null, null, activity,false,null)

        // The dialog is shown through showInset with the activity of this call.
        alertDialog?.showInset(activity)
    }

    /**
     * Builds a BaseDialog that can show a SpannableStringBuilder description. Only the header, the
     * title and the activity state decide whether the held dialog is reused. When it is reused,
     * the message, description, button texts and callbacks from the earlier call stay in place,
     * and the ones passed now are ignored.
     */
    private fun showSpannableAlert(activity: Activity,
                                    title: String? = "", message: String? = "", header: String? = "",
                                    description: SpannableStringBuilder? = null,
                                    positiveText: String? = null, negativeText: String? = null, checkBoxText: String? = null,
                                    cancelable: Boolean = false, dividerVisible: Boolean = false, noteScrollable: Boolean = false,
                                    onPositive: (() -> Unit)? = null,
                                    onNegative: (() -> Unit)? = null,
                                    onCheckedTrue: (() -> Unit)? = null,
                                    onCheckedFalse: (() -> Unit)? = null
    ) {

        // With no dialog these read as the text "null"; the null test comes first in the condition
        // below and handles that case.
        val currentHeader = spannableDialog?.headerText.toString()
        val currentTitle = spannableDialog?.titleText.toString()

        // contains is used, not equality: the held dialog is kept when its header and title
        // include the requested ones. A null header or title becomes empty text, which any text
        // contains, so that field alone never forces a rebuild. A finishing activity always forces
        // a new dialog built on the current one.
        if (spannableDialog == null || !currentHeader.contains(header ?: "") || !currentTitle.contains(title ?: "") || spannableDialog!!.isActivityFinishing) {
            spannableDialog = BaseDialog(activity)

            // Title, message and header are set even when they are null or empty.
            spannableDialog?.setTitleText(title)
            spannableDialog?.setMessageText(message)
            spannableDialog?.setHeaderText(header)

            // A null or empty description is skipped, leaving the dialog's own description
            // untouched.
            if (description?.isNotEmpty() == true) {
                spannableDialog?.setDescription(description)
            }

            // Buttons follow the same rule as in showAlert: each is added only for a non-null
            // label and dismisses the dialog before its callback runs.
            if (positiveText != null) {
                spannableDialog?.setPositiveButton(positiveText, object : ButtonCallback {
                    override fun onButtonClick(dialog: BaseDialog, whichButton: Int) {
                        dialog.dismiss()
                        onPositive?.invoke()
                    }
                })
            }

            if (negativeText != null) {
                spannableDialog?.setNegativeButton(negativeText, object : ButtonCallback {
                    override fun onButtonClick(dialog: BaseDialog, whichButton: Int) {
                        dialog.dismiss()
                        onNegative?.invoke()
                    }
                })
            }

            // Toggling the checkbox reports each change without closing the dialog.
            if (checkBoxText != null) {
                spannableDialog?.setCheckBox(checkBoxText, object : OnToggleListener {
                    override fun onToggle(selector: WidgetMarker, checked: Boolean) {
                        if (checked) {
                            onCheckedTrue?.invoke()
                        } else {
                            onCheckedFalse?.invoke()
                        }
                    }
                })
            }

            // These flags are applied only when a new dialog is built; a reused dialog keeps the
            // flags it was built with.
            spannableDialog?.setDividerVisible(dividerVisible)
            spannableDialog?.setNoteScrollable(noteScrollable)
            spannableDialog?.setCancelable(cancelable)
        }

        // show runs on every call, whether the dialog was just built or reused.
        spannableDialog?.show()
    }

    /**
     * Builds a DialogWrapper with a button text, a title and a message. Only the texts and the
     * activity state decide reuse, so a reused dialog keeps the fullScreen, touchOutside and
     * cancelable flags it was built with. No callbacks are passed to it.
     */
    private fun showCheckboxDialog(activity: Activity,
                                   buttonText: String? = "",
                                   title: String? = "",
                                   message: String? = "",
                                   cancelable: Boolean = false,
                                   fullScreen: Boolean = false,
                                   touchOutside: Boolean = false
    ) {
        // With no dialog these read as the text "null"; the null test in the condition below
        // decides that case first.
        val currentTitle = checkboxDialog?.getTitle().toString()
        val currentButtonText = checkboxDialog?.getButtonText().toString()
        val currentMessage = checkboxDialog?.getMessage().toString()

        // Unlike the spannable dialog, all three texts must be equal, and null requested texts are
        // compared as empty ones. For example, a new title with the same button text and message
        // builds a new dialog.
        if (checkboxDialog == null || !(currentTitle == (title ?: "") && currentButtonText == (buttonText ?: "") && currentMessage == (message ?: "")) || checkboxDialog!!.isActivityFinishing()) {
            checkboxDialog = DialogWrapper(activity)

            checkboxDialog?.setButtonText(buttonText)
            checkboxDialog?.setTitleText(title)
            checkboxDialog?.setMessageText(message)
            checkboxDialog?.setFullScreen(fullScreen)
            checkboxDialog?.setTouchOutside(touchOutside)
            checkboxDialog?.setCancelable(cancelable)
        }

        // showDialog runs on every call, for a new dialog or a reused one, including one that
        // dismissCheckboxDialog closed earlier.
        checkboxDialog?.showDialog()
    }

    /**
     * Plain message with one OK button that only closes the alert. The divider shows only when
     * description has text, so a message with only a note has none.
     */
    fun showMessage(activity: Activity, description: String? = null, note: String? = null) {
        return showAlert(
            activity,
            description = description,
            itemsTitle = note,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            dividerVisible = description.isNullOrEmpty().not()
        )
    }

    /**
     * The single button uses the cancel label, but once pressed it dismisses the alert and then
     * finishes the activity.
     */
    fun showPdfError(activity: Activity) {
        return showAlert(
            activity,
            description = activity.getString(R.string.pdf_error_title),
            itemsTitle = activity.getString(R.string.pdf_error_description),
            positiveText = activity.getString(R.string.cancel),
            cancelable = false,
            dividerVisible = true,
            onPositive = { activity.finish() }
        )
    }

    /**
     * Non-cancelable prompt whose only button, proceed, runs onPositive after closing the alert.
     */
    fun showExistingSession(activity: Activity, onPositive: (() -> Unit)?, onNegative: (() -> Unit)?) {

        return showAlert(
            activity,
            buttonsWidth = R.drawable.ic_existing_session,
            description = activity.getString(R.string.terminate_active_session_on_another_window_title),
            itemsTitle = activity.getString(R.string.by_continuing_here_you_will_be_logged_out_from_the_other_session_new),
            positiveText = activity.getString(R.string.proceed),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Shows a cancelable alert that lists externalLink as its only item; a selection is reported
     * through onItemSelected by way of showAlert's item list. The texts are resolved inside the
     * posted block, on the UI thread.
     */
    fun showExternalLink(activity: Activity, onPositive: (() -> Unit)?, onItemSelected: ((String?) -> Unit)?, externalLink: String) {
        activity.runOnUiThread {
            // Title and info come from resolvePairString, which is given the
            // AppCommonStore.appCommon value paired with a string resource id. A null appCommon
            // makes the first value of the pair null.
            val alertTitle = activity.resources.resolvePairString(AppCommonStore.appCommon?.alertTitle to R.string.external_url_alert_title)
            val alertInfo = activity.resources.resolvePairString(AppCommonStore.appCommon?.alertInfo to R.string.external_url_alert_description)
            // return@runOnUiThread only leaves the posted block. runOnUiThread runs the block at
            // once when already on the UI thread, and otherwise the method returns after queuing
            // it.
            return@runOnUiThread showAlert(
                activity,
                description = alertTitle,
                itemsTitle = alertInfo,
                positiveText = activity.getString(R.string.ok_proceed),
                negativeText = activity.getString(R.string.cancel),
                cancelable = true,
                dividerVisible = true,
                items = arrayListOf(externalLink),
                onItemSelected = onItemSelected,
                onPositive = onPositive
            )
        }
    }

    /**
     * Fingerprint-disabled notice. policyText carries the set-up-again hint, so showAlert bolds
     * any logout or continue label found inside it.
     */
    fun showFingerprintDisabled(activity: Activity, onPositive: (() -> Unit)? = null ) {

        val title = activity.resources.getString(R.string.biometrics_fingerprint_id_disabled)
        val message = activity.resources.getString(R.string.biometrics_fingerprint_id_disabled_message)

        return showAlert(
            activity,
            buttonsWidth = R.drawable.ic_fingerprint_id_disabled,
            description = title,
            policyText = activity.resources.getString(R.string.biometrics_fingerprint_id_disabled_setup_again),
            itemsTitle = message,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Update prompt with no negative button and no cancel, so its one button, which runs
     * onPositive, is the only control that closes it.
     */
    fun showForceUpdate(activity: Activity, title: String?, message: String?, onPositive: (() -> Unit)?) {

        return showAlert(
            activity,
            buttonsWidth = R.drawable.force_update,
            description = title,
            itemsTitle = message,
            positiveText = activity.getString(R.string.update_now),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Error with an OK button. dividerVisible defaults to true and can be turned off by the
     * caller.
     */
    fun showErrorMessage(activity: Activity, errorTitle: String, errorNote: String, onPositive: (() -> Unit)?, dividerVisible: Boolean = true) {

        return showAlert(
            activity,
            description = errorTitle,
            itemsTitle = errorNote,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            dividerVisible = dividerVisible,
            onPositive = onPositive
        )
    }

    /**
     * Two-button variant of showJailbreakAlert: the exit button runs onPositive and the second
     * button runs onNegative.
     */
    fun showJailbreakExit(activity: Activity, onPositive: (() -> Unit)?, onNegative: (() -> Unit)?) {

        return showAlert(
            activity,
            buttonsWidth = R.drawable.jailbreak,
            description = activity.getString(R.string.jailbreak_detected_dialog_title),
            itemsTitle = activity.getString(R.string.jailbreak_detected_dialog_description),
            positiveText = activity.getString(R.string.exit),
            negativeText = "Troubleshoot Log",
            cancelable = false,
            onPositive = onPositive,
            onNegative = onNegative
        )
    }

    /**
     * Same title, text and icon as showJailbreakExit, but with only the exit button.
     */
    fun showJailbreakAlert(activity: Activity, onPositive: (() -> Unit)?) {

        return showAlert(
            activity,
            buttonsWidth = R.drawable.jailbreak,
            description = activity.getString(R.string.jailbreak_detected_dialog_title),
            itemsTitle = activity.getString(R.string.jailbreak_detected_dialog_description),
            positiveText = activity.getString(R.string.exit),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * The try-again button has no callback, so pressing it only closes the alert.
     */
    fun showTryAgainError(activity: Activity, errorTitle: String, errorNote: String) {

        return showAlert(
            activity,
            description = errorTitle,
            itemsTitle = errorNote,
            positiveText = activity.getString(R.string.try_again),
            cancelable = false,
            dividerVisible = true
        )
    }

    /**
     * integer, when given, replaces the maintenance drawable id, and exitText replaces the exit
     * label. Unlike most helpers, this one makes the note scrollable.
     */
    fun showMaintenance(activity: Activity, title: String?, note: String?, exitText: String? = null, integer: Int? = null, onPositive: (() -> Unit)? = null) {

        return showAlert(
            activity,
            buttonsWidth = integer ?: R.drawable.maintenance,
            description = title,
            itemsTitle = note,
            positiveText = exitText ?: activity.getString(R.string.exit),
            cancelable = false,
            noteScrollable = true,
            onPositive = onPositive
        )
    }

    /**
     * Chooses texts by session state and redirect type. With an active session, a consent redirect
     * and an RTP redirect each get the locked title with their own description and no policy text.
     * Every other case, including an inactive session, gets the access-disabled texts with the
     * assistance line as policy text. A hyperlink label is listed as the only item and reported
     * through onItemSelected.
     */
    fun showAccountLocked(activity: Activity, context: Context, onPositive: (() -> Unit)?, onItemSelected: ((String?) -> Unit)?) {

        val (title, policy, message) = if (AppConfig.isSessionActive && AppConfig.merchantRedirect?.type == TYPE_CONSENT) {
            // Ids are found through activity's resources, but the strings are read through
            // context, so context decides the language of the text.
            val isLockedTitle = activity.resources.getIdentifier("account_is_locked_not_activated", "string", activity.packageName)
            val isLockedDesc = activity.resources.getIdentifier("myrpp_consent_account_locked_desc", "string", activity.packageName)

            // The empty middle value leaves no policy text, so nothing is bolded in this branch.
            Triple(
                context.resources.getString(isLockedTitle),
                "",
                context.resources.getString(isLockedDesc)
            )
        } else if (AppConfig.isSessionActive && AppConfig.merchantRedirect?.type == TYPE_RTP) {
            val isLockedTitle = activity.resources.getIdentifier("account_is_locked_not_activated", "string", activity.packageName)
            val isLockedDesc = activity.resources.getIdentifier("myrpp_rtp_account_locked_desc", "string", activity.packageName)

            Triple(
                context.resources.getString(isLockedTitle),
                "",
                context.resources.getString(isLockedDesc)
            )
        } else {
            // Fallback texts, all taken from compiled resource ids rather than looked up by name.
            Triple(
                context.resources.getString(R.string.account_access_disabled),
                context.resources.getString(R.string.if_you_require_further_assistance),
                context.resources.getString(R.string.biometrics_account_access_disabled_message)
            )
        }

        return showAlert(
            activity,
            buttonsWidth = R.drawable.ic_account_access_disable,
            description = title,
            policyText = policy,
            itemsTitle = message,
            positiveText = context.getString(R.string.ok),
            cancelable = false,
            items = arrayListOf(context.getString(R.string.suspended_user_form_hyperlink)),
            onItemSelected = onItemSelected,
            onPositive = onPositive
        )
    }

    /**
     * Retry and exit both close the alert before running their callbacks. Unlike
     * showConnectionError, nothing here finishes the activity.
     */
    fun showConnectionRetry(activity: Activity, onPositive: (() -> Unit)?, onNegative: (() -> Unit)?) {

        return showAlert(
            activity,
            buttonsWidth = R.drawable.network,
            description = activity.getString(R.string.connection_error),
            itemsTitle = activity.getString(R.string.concurrent_com_300_00008),
            positiveText = activity.getString(R.string.retry),
            negativeText = activity.getString(R.string.exit),
            cancelable = false,
            onPositive = onPositive,
            onNegative = onNegative
        )
    }

    /**
     * Fingerprint warning with the set-up-again hint as policy text and an OK button that runs
     * onPositive.
     */
    fun showNewFingerprint(activity: Activity, onPositive: (() -> Unit)? = null) {

        val title = activity.resources.getString(R.string.biometrics_new_fingerprint_detected)
        val message = activity.resources.getString(R.string.biometrics_new_fingerprint_detected_message)

        return showAlert(
            activity,
            buttonsWidth = R.drawable.ic_biometric_login_error,
            description = title,
            policyText = activity.resources.getString(R.string.biometrics_setup_fingerprint_id_again),
            itemsTitle = message,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Notice with OK only; the button just closes the alert.
     */
    fun showNoTokenDetected(activity: Activity) {

        return showAlert(
            activity,
            description = activity.getString(R.string.no_token_detected_exclamation),
            itemsTitle = activity.getString(R.string.new_user_no_token_login),
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            dividerVisible = true
        )
    }

    fun showSecureNotDetected(activity: Activity, onPositive: (() -> Unit)? = null, onNegative: (() -> Unit)? = null) {
        return showAlert(
            activity,
            description = activity.getString(R.string.infinity_secure_not_detected),
            itemsTitle = activity.getString(R.string.infinity_secure_is_not_detected_on_the_device),
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            dividerVisible = true,
            onPositive = onPositive,
            onNegative = onNegative
        )
    }

    /**
     * Error notice closed by a cancel-labelled button with no callback.
     */
    fun showFileSelectError(activity: Activity) {

        return showAlert(
            activity,
            description = "Error File",
            itemsTitle = "You do not have a valid folder to select a file. Please ensure you have a folder in your mobile.",
            positiveText = activity.getString(R.string.cancel),
            cancelable = false,
            dividerVisible = true
        )
    }

    /**
     * Starts with the consent texts and replaces both for an RTP redirect. Any other type,
     * including a null redirect, keeps the consent texts.
     */
    fun showTerminateSession(activity: Activity, onPositive: (() -> Unit)?) {
        // Looked up by name, so a missing resource makes getIdentifier return 0 and getString
        // throw.
        var title = activity.getString(activity.resources.getIdentifier("terminate_incoming_registration_payee_merchant_redirection", "string", activity.packageName))
        var message = activity.getString(activity.resources.getIdentifier("myrpp_consent_session_exist_desc", "string", activity.packageName))

        if (AppConfig.merchantRedirect?.type == TYPE_RTP) {
            title = activity.getString(activity.resources.getIdentifier("terminate_duitnow_online_banking", "string", activity.packageName))
            message = activity.getString(activity.resources.getIdentifier("myrpp_rtp_session_exist_desc", "string", activity.packageName))
        }

        return showAlert(
            activity,
            description = title,
            itemsTitle = message,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * The description depends only on the redirect type. Consent and RTP each have their own text,
     * and any other type, or no redirect at all, leaves the note empty under the first-time title.
     */
    fun showFirstTimeUser(activity: Activity, context: Context, onPositive: (() -> Unit)?) {
        val firstTimeUserDesc = when(AppConfig.merchantRedirect?.type) {
            TYPE_CONSENT -> {
                // The id is found through activity, and the text is read through context.
                context.resources.getString(activity.resources.getIdentifier("myrpp_consent_first_time_user_desc", "string", activity.packageName))}
            TYPE_RTP -> {
                context.resources.getString(activity.resources.getIdentifier("myrpp_rtp_first_time_user_desc", "string", activity.packageName))
            }
            else -> {
                ""
            }
        }

        return showAlert(
            activity,
            description = context.resources.getString(R.string.first_time_user),
            itemsTitle = firstTimeUserDesc,
            positiveText = context.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Confirm and cancel each close the alert first. The message uses the RTP text only for an RTP
     * redirect and the consent text otherwise.
     */
    fun showLeaveLoginAlert(activity: Activity, onPositive: (() -> Unit)?, onNegative: (() -> Unit)?) {
        var message = activity.getString(activity.resources.getIdentifier("myrpp_consent_leave_login_desc", "string", activity.packageName))
        if (AppConfig.merchantRedirect?.type == TYPE_RTP) {
            message = activity.getString(activity.resources.getIdentifier("myrpp_rtp_leave_login_desc", "string", activity.packageName))
        }
        return showAlert(
            activity,
            description = activity.getString(activity.resources.getIdentifier("leave_login_page", "string", activity.packageName)),
            itemsTitle = message,
            positiveText = activity.getString(R.string.confirm),
            negativeText = activity.getString(R.string.cancel),
            cancelable = false,
            onPositive = onPositive,
            onNegative = onNegative
        )
    }

    /**
     * Same consent-or-RTP choice for the message, with OK running onPositive.
     */
    fun showSessionExpired(activity: Activity, onPositive: (() -> Unit)?) {
        var message = activity.getString(activity.resources.getIdentifier("myrpp_consent_session_expired_desc", "string", activity.packageName))
        if (AppConfig.merchantRedirect?.type == TYPE_RTP) {
            message = activity.getString(activity.resources.getIdentifier("myrpp_rtp_session_expired_desc", "string", activity.packageName))
        }
        return showAlert(
            activity,
            description = activity.getString(R.string.session_expired),
            itemsTitle = message,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Yes runs onPositive and No runs onNegative; the message follows the same consent-or-RTP
     * choice.
     */
    fun showSessionTimeout(activity: Activity, onPositive: (() -> Unit)?, onNegative: (() -> Unit)?) {
        var message = activity.getString(activity.resources.getIdentifier("myrpp_consent_session_timeout_desc", "string", activity.packageName))
        if (AppConfig.merchantRedirect?.type == TYPE_RTP) {
            message = activity.getString(activity.resources.getIdentifier("myrpp_rtp_session_timeout_desc", "string", activity.packageName))
        }
        return showAlert(
            activity,
            description = activity.getString(R.string.session_timeout_warning),
            itemsTitle = message,
            positiveText = activity.getString(R.string.yes),
            negativeText = activity.getString(R.string.no),
            cancelable = false,
            onPositive = onPositive,
            onNegative = onNegative
        )
    }

    /**
     * Goes through showSpannableAlert, so a second call while the first dialog is held and its
     * activity is alive shows that same dialog with its first callbacks. The do-not-ask checkbox
     * reports each toggle.
     */
    fun showRegisterSecure(activity: Activity, onPositive: (() -> Unit)?, onNegative: (() -> Unit)?, onCheckedTrue: (() -> Unit)?, onCheckedFalse: (() -> Unit)?) {

        return showSpannableAlert(
            activity,
            title = activity.getString(R.string.register_infinity_secure),
            header = activity.getString(R.string.sft_300_00024_mobile),
            positiveText = activity.getString(R.string.yes),
            negativeText = activity.getString(R.string.no),
            checkBoxText = activity.getString(R.string.do_not_ask),
            cancelable = false,
            dividerVisible = true,
            onPositive = onPositive,
            onNegative = onNegative,
            onCheckedTrue = onCheckedTrue,
            onCheckedFalse = onCheckedFalse
        )
    }

    /**
     * termsAndConditionURL defaults to activity.getLocalizedMessage(). appendLink, given the terms
     * label and that URL, returns the SpannableStringBuilder passed as description, which
     * showSpannableAlert sets only when it is not empty.
     */
    fun showTermsAndConditions(activity: Activity, onPositive: (() -> Unit)? = null, onNegative: (() -> Unit)? = null, onCheckedTrue: (() -> Unit)? = null, onCheckedFalse: (() -> Unit)? = null, termsAndConditionURL: String = activity.getLocalizedMessage()) {

        return showSpannableAlert(
            activity,
            title = activity.getString(R.string.infinity_secure_linkage_available),
            header = activity.getString(R.string.sft_300_00023_mobile),
            description = activity.getString(R.string.term_and_conditions).appendLink(activity.getString(R.string.terms_and_conditions), termsAndConditionURL),
            positiveText = activity.getString(R.string.yes),
            negativeText = activity.getString(R.string.no),
            checkBoxText = activity.getString(R.string.do_not_ask),
            cancelable = false,
            dividerVisible = true,
            onPositive = onPositive,
            onNegative = onNegative,
            onCheckedTrue = onCheckedTrue,
            onCheckedFalse = onCheckedFalse
        )
    }

    /**
     * Dismisses the terms dialog only when it is showing and its activity is not finishing; a null
     * field does nothing. The field itself is left set.
     */
    fun dismissDialog() {
        if (termsDialog?.isShowing == true && termsDialog?.isActivityFinishing() == false) {
            termsDialog?.dismiss()
        }
    }

    @JvmStatic
    fun dismissAlert() {
        if (alertDialog?.isShowing() == true && alertDialog?.isActivityFinishing() == false) {
            alertDialog?.dismiss()
        }
    }

    /**
     * Same guard for the checkbox dialog. The field keeps pointing at the dismissed dialog, which
     * showCheckboxDialog may later show again when the texts match.
     */
    fun dismissCheckboxDialog() {
        if (checkboxDialog?.isShowing() == true && checkboxDialog?.isActivityFinishing() == false) {
            checkboxDialog?.dismiss()
        }
    }

    /**
     * Security-phrase warning. The contact hint is the policy text that showAlert scans for labels
     * to bold.
     */
    fun showNotYourPhrase(activity: Activity, onPositive: (() -> Unit)?) {
        val title = activity.resources.getString(R.string.not_your_security_phrase)
        val message = activity.resources.getString(R.string.please_do_not_proceed_to_login_if_this_is_not_your_security_phrase)

        return showAlert(
            activity,
            description = title,
            policyText = activity.resources.getString(R.string.please_reach_out_to_uob_contact_centre_at_mobile),
            itemsTitle = message,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Generic failure notice with OK only.
     */
    fun showServiceUnavailable(activity: Activity) {
        return showAlert(
            activity,
            description = activity.getString(R.string.something_went_wrong),
            itemsTitle = activity.getString(R.string.service_unavailable),
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            dividerVisible = true
        )
    }

    /**
     * Posted to the UI thread and cancelable. No itemsTitle is passed, so the note stays at
     * showAlert's empty default and the message goes in as policyText. Yes runs onPositive, and
     * the open-app button runs onNegative.
     */
    fun showTabletOpenAlert(activity: Activity, onNegative: (() -> Unit)?, onPositive: (() -> Unit)?) {
        activity.runOnUiThread {
            showAlert(
                activity,
                description = activity.getString(R.string.tablet_alert_header),
                policyText = activity.getString(R.string.tablet_alert_message),
                positiveText = activity.getString(R.string.yes),
                negativeText = activity.getString(R.string.tablet_open_app),
                cancelable = true,
                dividerVisible = true,
                onPositive = onPositive,
                onNegative = onNegative,
            )
        }
    }

    /**
     * False when no alert has been built; otherwise it returns what the held alert reports.
     */
    fun isAlertShowing(): Boolean = alertDialog?.isShowing() ?: false

    /**
     * Notice with OK only.
     */
    fun showSecureNotActivated(activity: Activity) {
        return showAlert(
            activity,
            description = activity.getString(R.string.infinity_secure_not_activated),
            itemsTitle = activity.getString(R.string.you_can_only_activate_it_after_ten_minutes_please_proceed_to_login),
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            dividerVisible = true
        )
    }

    /**
     * The button text joins the infinity_secure label and the SIM country code from CountryUtils
     * with a space. Because showCheckboxDialog compares button text exactly, a different country
     * code builds a new dialog.
     */
    fun showSoftTokenReRegistration(activity: Activity) {
        val country = CountryUtils.getSimCountryCode(activity)
        return showCheckboxDialog(
            activity,
            buttonText = "${activity.getString(R.string.infinity_secure)} $country",
            title = activity.getString(R.string.soft_token_re_registration_tooltip_description),
            message = activity.getString(R.string.soft_token_re_registration_tooltip_subtitle),
            cancelable = false,
            fullScreen = true
        )
    }

    /**
     * Non-cancelable terms prompt that loads url; accept runs onAccept and decline runs onDecline.
     */
    fun showTermsAcceptDialog(activity: Activity, onAccept: (() -> Unit)?, onDecline: (() -> Unit)?, url: String) {
        showTermsDialog(
            activity,
            title = activity.getString(R.string.please_accept_to_proceed),
            header = activity.getString(R.string.terms_and_conditions),
            primary = activity.getString(R.string.accept),
            secondary = activity.getString(R.string.decline),
            onAccept = onAccept,
            onDecline = onDecline,
            url = url,
            cancelable = false

        )
    }

    /**
     * Any earlier terms dialog is dismissed and cleared, so a fresh dialog is built with the given
     * title, header, button texts, url, cancelable flag and listeners.
     */
    private fun showTermsDialog(activity: Activity, title: String, header: String, primary: String, secondary: String,
                                onAccept: (() -> Unit)?, onDecline: (() -> Unit)?, url: String, cancelable: Boolean) {
        // Order matters: the held dialog is dismissed while the field still points at it, and only
        // then is the field cleared.
        dismissDialog()
        termsDialog = null
        // With the field just cleared, the null-aware call gives null, which is not false, so the
        // else branch builds the dialog.
        if (termsDialog?.isActivityFinishing() == false) {
            termsDialog?.show()
        } else {
            termsDialog = TermsDialog(activity)

            termsDialog?.setTitleText(title)
            termsDialog?.setHeaderText(header)
            termsDialog?.setPrimaryButtonText(primary)
            termsDialog?.setSecondaryButtonText(secondary)
            // The accept and decline listeners only forward to the callbacks and do not dismiss
            // the dialog here.
            termsDialog?.setAcceptListener {
                 onAccept?.invoke()
            }
            termsDialog?.setDeclineListener {
                onDecline?.invoke()
            }

            // Content is loaded from url before the cancel flag is set and show is called.
            termsDialog?.loadContent(url)
            termsDialog?.setCancelable(cancelable)

            termsDialog?.show()
        }
    }

    /**
     * Multiple-device notice with a try-again hint as policy text and OK running onPositive.
     */
    fun showMultipleDevice(activity: Activity, onPositive: (() -> Unit)? = null) {

        val title = activity.resources.getString(R.string.multiple_device_detected)
        val message = activity.resources.getString(R.string.biometrics_multiple_device_fingerprint_detected_message)

        return showAlert(
            activity,
            buttonsWidth = R.drawable.ic_biometric_login_error,
            description = title,
            policyText = activity.resources.getString(R.string.biometrics_multiple_device_fingerprint_try_again),
            itemsTitle = message,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Login error with OK only.
     */
    fun showLoginError(activity: Activity) {
        return showAlert(
            activity,
            description = activity.getString(R.string.something_went_wrong),
            itemsTitle = activity.getString(R.string.error_login_tw),
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            dividerVisible = true
        )
    }

    /**
     * Password-change notice that uses the same icon and set-up-again hint as the
     * fingerprint-disabled texts.
     */
    fun showPasswordChanged(activity: Activity, onPositive: (() -> Unit)? = null) {

        val title = activity.resources.getString(R.string.biometrics_password_change_detected)
        val message = activity.resources.getString(R.string.biometrics_password_change_fingerprint_detected_message)

        return showAlert(
            activity,
            buttonsWidth = R.drawable.ic_fingerprint_id_disabled,
            description = title,
            policyText = activity.resources.getString(R.string.biometrics_setup_fingerprint_id_again),
            itemsTitle = message,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * Shows the caller's title with a fixed note and an OK button that runs onPositive. A null
     * title is passed through to setDescription.
     */
    fun showApproverNotification(activity: Activity, title: String?, onPositive: (() -> Unit)?) {
        return showAlert(
            activity,
            buttonsWidth = R.drawable.jailbreak,
            description = title,
            itemsTitle = activity.getString(R.string.approver_notification_different_user),
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * No positive callback is given, so OK only closes the alert; the checkbox reports each toggle
     * through onCheckedTrue and onCheckedFalse.
     */
    fun showDoNotShowAgain(activity: Activity, title: String?, onCheckedTrue: (() -> Unit)?, onCheckedFalse: (() -> Unit)?) {
        return showAlert(
            activity,
            buttonsWidth = R.drawable.jailbreak,
            description = title,
            itemsTitle = activity.getString(R.string.approver_notification_login_screen_message),
            positiveText = activity.getString(R.string.ok),
            checkBoxText = activity.getString(R.string.do_not_show_this_message_again),
            cancelable = false,
            onCheckedTrue = onCheckedTrue,
            onCheckedFalse = onCheckedFalse
        )
    }

    /**
     * Same three-way choice of texts as showAccountLocked, but here the ids are also looked up
     * through context and its package name.
     */
    fun showSuspendedUser(activity: Activity, context: Context, onPositive: (() -> Unit)?, onItemSelected: ((String?) -> Unit)?) {

        val (title, policy, message) = if (AppConfig.isSessionActive && AppConfig.merchantRedirect?.type == TYPE_CONSENT) {
            val isLockedTitle = context.resources.getIdentifier("account_is_locked_not_activated", "string", context.packageName)
            val isLockedDesc = context.resources.getIdentifier("myrpp_consent_account_locked_desc", "string", context.packageName)

            Triple(
                context.resources.getString(isLockedTitle),
                "",
                context.resources.getString(isLockedDesc)
            )
        } else if (AppConfig.isSessionActive && AppConfig.merchantRedirect?.type == TYPE_RTP) {
            val isLockedTitle = context.resources.getIdentifier("account_is_locked_not_activated", "string", context.packageName)
            val isLockedDesc = context.resources.getIdentifier("myrpp_rtp_account_locked_desc", "string", context.packageName)

            Triple(
                context.resources.getString(isLockedTitle),
                "",
                context.resources.getString(isLockedDesc)
            )
        } else {
            Triple(
                context.resources.getString(R.string.account_access_disabled),
                context.resources.getString(R.string.if_you_require_further_assistance),
                context.resources.getString(R.string.biometrics_account_access_disabled_message)
            )
        }

        return showAlert(
            activity,
            buttonsWidth = R.drawable.ic_account_access_disable,
            description = title,
            policyText = policy,
            itemsTitle = message,
            positiveText = context.getString(R.string.ok),
            cancelable = false,
            items = arrayListOf(context.getString(R.string.suspended_user_form_hyperlink)),
            onItemSelected = onItemSelected,
            onPositive = onPositive
        )
    }

    fun showPasswordPolicyUpdated(activity: Activity, onPositive: (() -> Unit)?) {

        val title = activity.resources.getString(R.string.password_policy_updated)
        // The two strings are joined with nothing in between, so any space between them has to
        // come from the resource texts.
        val message =
            activity.resources.getString(R.string.biometrics_password_change_policy_updated_message_vietnam) +
                    activity.resources.getString(R.string.biometrics_password_change_policy_updated_fingerprint_disabled)

        return showAlert(
            activity,
            buttonsWidth = R.drawable.ic_fingerprint_id_disabled,
            description = title,
            policyText = activity.resources.getString(R.string.biometrics_fingerprint_id_disabled_setup_again),
            itemsTitle = message,
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }

    /**
     * cancelable stays at showAlert's default of false. No has no callback and only closes the
     * alert.
     */
    fun showTraverseToBrowser(activity: Activity, alertNote: String, onPositive: (() -> Unit)?) {

        return showAlert(
            activity,
            description = activity.getString(R.string.traverse_from_app_to_browser),
            itemsTitle = alertNote,
            positiveText = activity.getString(R.string.yes),
            negativeText = activity.getString(R.string.no),
            dividerVisible = true,
            onPositive = onPositive
        )
    }

    /**
     * Notice with an OK button that runs onPositive.
     */
    fun showMaintenanceEndedDialog(activity: Activity, onPositive: (() -> Unit)?) {
        return showAlert(
            activity,
            description = activity.getString(R.string.landing_maintenance_ended_title),
            itemsTitle = activity.getString(R.string.landing_maintenance_ended_message),
            positiveText = activity.getString(R.string.ok),
            cancelable = false,
            onPositive = onPositive
        )
    }
}

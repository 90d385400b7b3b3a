/*
 * Builds the eKYC flow's modal message dialogs and turns their button taps into navigation steps.
 * Most public entry points go through the shared showDialog helper and hand navigateTo an
 * ErrorResponse, whose navigationPath picks one of these: pop the back stack, open a URL, finish
 * the activity, or do nothing. showTechError first offers the response to handleKnownError, which
 * shows the network or session dialog and reports whether it did so; only when it did not does
 * showTechError show its own dialog. Every dialog built here is made non-cancelable, and
 * navigateTo does nothing once the hosting activity is destroyed.
 */
package com.dorridex.ekyc.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import com.dorridex.core_design.dialog2.MessageDialog
import com.dorridex.core_design.dialog.ItemSelectionListener
import com.dorridex.core_design.uds.inputfield.UdsTextFieldState
import com.dorridex.core_design.uds.itempicker.UdsItemPickerField
import com.dorridex.ekyc.ui.DrawableIds
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.model.CreateAppointmentUiModel
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.screens.companyDetails.BranchBottomSheet
import com.dorridex.ekyc.ui.screens.companyDetails.model.BankBranchesUiModel
import com.dorridex.ekyc.ui.screens.selfieInstruction.EkycSelfieInstructionFragment
import ekyc.util.ApiEndpoint

/**
 * Stateless holder, so these functions can be called from any fragment that has its activity at
 * hand.
 */
object EkycDialogs {

    /**
     * Returns true only when it has shown a dialog itself, so the caller knows not to show a
     * second one for the same response.
     */
    private fun handleKnownError(
        context: Context,
        errorResponse: ErrorResponse?,
        onDialogRetry: () -> Unit,
        onSessionRetry: () -> Unit,
    ): Boolean {
        // A null response gives a null errorType, which falls to the else branch and returns
        // false.
        return when (errorResponse?.errorType) {
            ErrorType.NETWORK_ERROR -> {
                showNetworkError(context) { onDialogRetry() }
                true
            }

            ErrorType.SESSION_ERROR -> {
                showSessionError(context) { onSessionRetry() }
                true
            }

            else -> false
        }
    }

    /**
     * Maps navigationPath to one navigation action; a null response or a path with no branch here
     * (for example DISMISS) does nothing, leaving only the dialog's own dismissal.
     */
    private fun navigateTo(
        activity: Activity,
        errorResponse: ErrorResponse?,
        fragment: Fragment,
    ) {
        // Skipped on a destroyed activity, so no nav controller lookup, startActivity or finish
        // runs against it.
        if (!activity.isDestroyed) {
            when (errorResponse?.navigationPath) {
                NavigationTarget.POP_BACK -> {
                    // Pops only the top back stack entry, returning to the previous screen.
                    fragment.findNavController().popBackStack()
                }

                NavigationTarget.EKYC_INTRO -> {
                    // With inclusive set to false, everything above the intro destination is
                    // popped and the intro screen stays as the visible one.
                    fragment.findNavController().popBackStack(NavDestinations.introFragment, false)
                }

                NavigationTarget.MY_KAD_INTRO -> {
                    fragment.findNavController().popBackStack(
                        NavDestinations.myKadInstructionFragment,
                        false
                    )
                }

                NavigationTarget.SELFIE_INTRO -> {
                    val currentFragment = fragment.findNavController().currentDestination
                    // The pop happens only when the current destination's class differs from the selfie
                    // instruction fragment's class name, so the user is not popped back to the
                    // screen they are already on.
                    if ((currentFragment as? FragmentNavigator.Destination)?.className != EkycSelfieInstructionFragment::class.java.name) {
                        fragment.findNavController().popBackStack(
                            NavDestinations.selfieInstructionFragment,
                            false
                        )
                    }
                }

                NavigationTarget.OPEN_EXTERNAL_BROWSER -> {
                    // The URL comes from the response's value field; for showExternalUrlAlert this
                    // is the response the caller passed in.
                    val url = errorResponse?.value
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }

                NavigationTarget.HOME_PAGE -> {
                    // Finishing the activity leaves the whole eKYC flow rather than moving within
                    // its navigation graph.
                    activity.finish()
                }

                else -> {}
            }
        }
    }

    /**
     * Shared builder for single-button or two-button message dialogs; onDialogPrimaryAction runs
     * when the positive button is tapped.
     */
    private fun showDialog(
        context: Context,
        titleRedId: Int,
        subtitleTextResource: Int,
        buttonTextResource: Int,
        secondaryActionResId: Int? = null,
        imageResId: Int,
        linkTitle: String? = null,
        onDialogPrimaryAction: () -> Unit,
    ) {
        val messageDialog = MessageDialog(context)
        messageDialog.setTitle(context.resources.getString(titleRedId))

        // The subtitle's placeholder is linkified with this number as the replacement text, and
        // tapping it opens the dialer with the number prefilled.
        val phoneNumber = "+6 03 5550 0100"
        val subtitleText = context.resources.getString(subtitleTextResource)
        // linkTitle is passed both as the hyperlink text and as the URI opened by the view intent,
        // so a caller's link string must be a usable URL.
        val formattedNote = subtitleText.linkifyPlaceholder(
            context = context,
            hyperlinkText = linkTitle,
            replaceText = phoneNumber,
            action = {
                context.startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:$phoneNumber")
                    )
                )
            },
            hyperLinkCallback = {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(linkTitle)
                    )
                )
            }
        )
        messageDialog.setNote(formattedNote)
        messageDialog.setBannerIcon(imageResId)
        // Non-cancelable, so the user can leave the dialog only through its buttons.
        messageDialog.setCancelable(false)
        messageDialog.setPositiveButton(
            context.resources.getString(buttonTextResource),
            object : ItemSelectionListener {
                override fun onItemSelected(dialog: MessageDialog, index: Int) {
                    // The caller's action runs before dismiss, so any navigation it triggers
                    // starts while the dialog is still showing.
                    onDialogPrimaryAction.invoke()
                    dialog.dismiss()
                }

            })
        // The negative button is added only when a label is given; only showExternalUrlAlert
        // passes one, and tapping it simply dismisses without navigating.
        if (secondaryActionResId != null)
            messageDialog.setNegativeButton(
                label = context.resources.getString(secondaryActionResId),
                listener = object : ItemSelectionListener {
                    override fun onItemSelected(dialog: MessageDialog, index: Int) {
                        dialog.dismiss()
                    }

                })
        messageDialog.show()
    }

    /**
     * The given retry callback is wired to the single "got it" button; showTechError passes an
     * empty one, so tapping just closes the dialog.
     */
    private fun showNetworkError(context: Context, onDialogRetry: () -> Unit) {
        showDialog(
            context = context,
            titleRedId = StringResources.ekyc_connection_error,
            subtitleTextResource = StringResources.ekyc_network_error_message,
            buttonTextResource = StringResources.ekyc_popup_got_it_button_title,
            imageResId = DrawableIds.wp_error_icon
        ) {
            onDialogRetry()
        }
    }

    /**
     * The OK button runs onSessionRetry, which in showTechError pops back to the intro screen.
     */
    private fun showSessionError(context: Context, onSessionRetry: () -> Unit) {
        showDialog(
            context = context,
            titleRedId = StringResources.ekyc_session_error_title,
            subtitleTextResource = StringResources.ekyc_session_error_message,
            buttonTextResource = StringResources.ok,
            imageResId = DrawableIds.wp_error_icon
        ) {
            onSessionRetry()
        }
    }

    /**
     * Single-button dialog whose title resource is chosen by the caller; its button leaves the
     * flow through the HOME_PAGE path, which finishes the activity.
     */
    fun showDropOffDialog(
        activity: Activity,
        fragment: Fragment,
        title: Int
    ) {
        val messageDialog = MessageDialog(activity)
        messageDialog.setTitle(activity.resources.getString(title))
        messageDialog.setNote(
            activity.resources.getString(StringResources.ekyc_dyanamic_drop_off_sub_title)
        )
        messageDialog.setBannerIcon(DrawableIds.wp_error_icon)
        messageDialog.setCancelable(false)
        messageDialog.setPositiveButton(
            activity.resources.getString(StringResources.return_to_uob_business_logout),
            object : ItemSelectionListener {
                override fun onItemSelected(dialog: MessageDialog, index: Int) {
                    // Here dismiss comes before navigation, the reverse of showDialog's order.
                    dialog.dismiss()
                    navigateTo(
                        activity,
                        ErrorResponse(ErrorType.LOGICAL_ERROR, NavigationTarget.HOME_PAGE),
                        fragment
                    )
                }

            })
        messageDialog.show()
    }

    /**
     * Dialog choice by case: a NETWORK_ERROR or SESSION_ERROR response is handled entirely by
     * handleKnownError; otherwise the when below picks the first matching branch.
     */
    fun showTechError(activity: Activity, fragment: Fragment, errorResponse: ErrorResponse? = null) {

        // The network retry is a no-op, while the session retry rewinds to the intro screen,
        // keeping it on the stack.
        val handled = handleKnownError(
            context = activity,
            errorResponse = errorResponse,
            onDialogRetry = {},
            onSessionRetry = {
                fragment.findNavController()
                    .popBackStack(NavDestinations.introFragment, false)
            }
        )

        when {
            // Example: errorType TECH_ERROR with effectedApi equal to OKAY_DOC_API.name lands here
            // and gets the "got it" button; the same type from any other API falls to the next
            // branch.
            !handled && (errorResponse?.effectedApi == ApiEndpoint.OKAY_FACE_API.name || errorResponse?.effectedApi == ApiEndpoint.OKAY_DOC_API.name || errorResponse?.effectedApi == ApiEndpoint.VERIFY_NRIC_API.name) && errorResponse?.errorType == ErrorType.TECH_ERROR -> {
                // Tech error from the face, document or NRIC check
                showDialog(
                    context = activity,
                    titleRedId = StringResources.ekyc_resend_otp_max_limit_title,
                    subtitleTextResource = StringResources.ekyc_resend_otp_max_limit_sub_title,
                    buttonTextResource = StringResources.ekyc_popup_got_it_button_title,
                    imageResId = DrawableIds.wp_error_icon,
                    onDialogPrimaryAction = {
                        navigateTo(activity, errorResponse, fragment)
                    }
                )
            }

            !handled && errorResponse?.errorType == ErrorType.TECH_ERROR -> {
                // This is a general tech error
                showDialog(
                    context = activity,
                    titleRedId = StringResources.ekyc_resend_otp_max_limit_title,
                    subtitleTextResource = StringResources.ekyc_resend_otp_max_limit_sub_title,
                    buttonTextResource = StringResources.ok,
                    imageResId = DrawableIds.wp_error_icon,
                    onDialogPrimaryAction = {
                        navigateTo(activity, errorResponse, fragment)
                    }
                )
            }

            // Catch-all for every unhandled case, including a null errorResponse; for null,
            // navigateTo finds no path, so tapping OK only dismisses.
            !handled -> {
                showDialog(
                    context = activity,
                    titleRedId = StringResources.ekyc_resend_otp_max_limit_title,
                    subtitleTextResource = StringResources.ekyc_resend_otp_max_limit_sub_title,
                    buttonTextResource = StringResources.ok,
                    imageResId = DrawableIds.wp_error_icon,
                    onDialogPrimaryAction = {
                        navigateTo(activity, errorResponse, fragment)
                    }
                )
            }
        }
    }

    /**
     * The application id is formatted into the title string, and the single button finishes the
     * activity through the HOME_PAGE path.
     */
    fun showAppNotCompletedDialog(activity: Activity, fragment: Fragment, applicationId: String) {
        val messageDialog = MessageDialog(activity)
        messageDialog.setTitle(
            activity.resources.getString(
                StringResources.ekyc_popup_current_application_not_completed_title,
                applicationId
            )
        )
        messageDialog.setNote(
            activity.resources.getString(
                StringResources.ekyc_popup_current_application_not_completed_desc
            )
        )
        messageDialog.setBannerIcon(DrawableIds.wp_error_icon)
        messageDialog.setCancelable(false)
        messageDialog.setPositiveButton(
            activity.resources.getString(StringResources.return_to_uob_business_logout),
            object : ItemSelectionListener {
                override fun onItemSelected(dialog: MessageDialog, index: Int) {
                    dialog.dismiss()
                    navigateTo(
                        activity,
                        ErrorResponse(ErrorType.LOGICAL_ERROR, NavigationTarget.HOME_PAGE),
                        fragment
                    )
                }
            })
        messageDialog.show()
    }


    /**
     * Sets the picker field's label to the bottom sheet's title string.
     */
    private fun applyBranchLabel(field: UdsItemPickerField, context: Context) {
        field.label =
            context.getString(StringResources.ekyc_branch_selection_bottom_sheet_title)
    }

    /**
     * Null entries in the branch list are left out of the bottom sheet.
     */
    fun showBranchPicker(
        context: Context,
        fragment: Fragment,
        listOfbranches: List<BankBranchesUiModel?>,
        action: (CreateAppointmentUiModel) -> Unit
    ) {
        val dialog = MessageDialog(context)
        // Captured by both the bottom sheet callback and the Next listener, so it lives as long as
        // this dialog does.
        var selectedBranch: BankBranchesUiModel? = null
        val field = UdsItemPickerField(context)

        dialog.addContent(
            field,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // Posted rather than set directly, so the label is applied only after the current
        // main-thread work in which the field was added to the dialog.
        field.post { applyBranchLabel(field, context) }

        field.setClickListener {
            // Each tap builds a fresh sheet; picking a branch fills the field with its name, sets
            // it to Focused and clears any earlier error note.
            val bottomSheet = BranchBottomSheet({ branch ->
                selectedBranch = branch
                field.text = branch.branchname
                field.state = UdsTextFieldState.Focused
                field.note = null
            })
            // The list is filtered again on every tap, so changes to the list are seen the next
            // time the sheet opens.
            bottomSheet.branches = listOfbranches.filterNotNull()
            bottomSheet.show(fragment.parentFragmentManager, "sheet_tag")
        }

        dialog.setTitle(context.getString(StringResources.ekyc_branch_selection_dialog_title))
        dialog.setNote(context.getString(StringResources.ekyc_branch_selection_dialog_desc))
        dialog.setBannerIcon(DrawableIds.wp_error_icon)
        dialog.setCancelable(false)

        dialog.setPositiveButton(
            context.getString(StringResources.next),
            object : ItemSelectionListener {
                override fun onItemSelected(dialog: MessageDialog, index: Int) {
                    // A blank text puts the field in the error state and skips dismiss, so the
                    // dialog stays open until a branch is picked.
                    if (field.text?.isBlank() == true) {
                        field.state =
                            UdsTextFieldState.Error(
                                context.getString(StringResources.ekyc_branch_selection_error_text)
                            )
                    } else {
                        dialog.dismiss()
                        // If no branch was recorded, code and address both become empty strings
                        // rather than null.
                        val code = selectedBranch?.branchCode ?: ""
                        val name =selectedBranch?.branchAddress?: ""
                        action.invoke(CreateAppointmentUiModel(branchCode = code, branchAddress = name ))
                    }
                }
            }
        )
        dialog.show()
    }

    /**
     * The DialogResource supplies the title, description, button text, banner and navigation
     * target; the optional callback runs before navigateTo.
     */
    fun showEkycDialog(
        activity: Activity,
        fragment: Fragment,
        ekycDialogUiHandler: DialogResource,
        actionButtonClicked: (() -> Unit)? = null,
    ) {

        showDialog(
            context = activity,
            titleRedId = ekycDialogUiHandler.ekycDialogTitleResource,
            subtitleTextResource = ekycDialogUiHandler.ekycDialogDescResource,
            buttonTextResource = ekycDialogUiHandler.actionButtonResource,
            imageResId = ekycDialogUiHandler.bannerResource,
            onDialogPrimaryAction = {
                actionButtonClicked?.invoke()
                val errorResponse = ErrorResponse(
                    errorType = ErrorType.LOGICAL_ERROR,
                    navigationPath = ekycDialogUiHandler.actionButtonNavigation
                )
                navigateTo(activity, errorResponse = errorResponse, fragment = fragment)
            }
        )
    }

    /**
     * Two-button alert: OK proceeds with navigateTo on the given response, for example an
     * OPEN_EXTERNAL_BROWSER path using its value as the URL, while Cancel only dismisses.
     */
    fun showExternalUrlAlert(
        activity: Activity,
        fragment: Fragment,
        errorResponse: ErrorResponse?,
        hyperLink: String
    ) {
        showDialog(
            context = activity,
            titleRedId = StringResources.external_url_alert_title,
            subtitleTextResource = StringResources.external_url_alert_description,
            buttonTextResource = StringResources.ok_proceed,
            secondaryActionResId = StringResources.cancel,
            imageResId = DrawableIds.wp_error_icon,
            linkTitle = hyperLink,
            onDialogPrimaryAction = {
                navigateTo(
                    activity = activity,
                    fragment = fragment,
                    errorResponse = errorResponse
                )
            }
        )

    }

    /**
     * The DISMISS path has no branch in navigateTo, so tapping OK runs the optional callback and
     * closes the dialog without navigating.
     */
    fun showPdfError(
        activity: Activity,
        fragment: Fragment,
        actionButtonClicked: (() -> Unit)? = null,
    ) {
        showDialog(
            context = activity,
            titleRedId = StringResources.pdf_error_title,
            subtitleTextResource = StringResources.pdf_error_description,
            buttonTextResource = StringResources.ok,
            imageResId = DrawableIds.wp_error_icon,
            onDialogPrimaryAction = {
                actionButtonClicked?.invoke()
                val errorResponse = ErrorResponse(
                    errorType = ErrorType.UNKNOWN_ERROR,
                    navigationPath = NavigationTarget.DISMISS
                )
                navigateTo(activity, errorResponse = errorResponse, fragment = fragment)
            }
        )
    }

}

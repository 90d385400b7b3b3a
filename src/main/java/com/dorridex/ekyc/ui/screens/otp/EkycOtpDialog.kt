/*
 * A bottom-sheet dialog that collects an SMS OTP, offers a resend with a 60-second cooldown, and
 * verifies the entered code. User actions reach OtpViewModel by setting its generate and verify
 * trigger values, and the fragment reacts to the one-shot events it exposes for loading, success,
 * errors and limits. The verify request uses the newest resend response if there is one, and
 * otherwise the OTP details held by the activity-scoped EkycStateViewModel. Verify failures pass
 * through the input field's loader state, which clears the typed code before the follow-up runs. A
 * successful verify dismisses the sheet and navigates on.
 */
package com.dorridex.ekyc.ui.screens.otp

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorridex.core_design.inputfield.otp.OnPinTextListener
import com.dorridex.core_design.inputfield.otp.OtpActionListener
import com.dorridex.core_design.inputfield.otp.OtpLoaderState
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.ekyc.domain.model.request.VerifyOtpRequest
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.StyleIds
import com.dorridex.ekyc.ui.binding.OtpDialogBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.util.EkycDialogs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

class EkycOtpDialog : BottomSheetDialogFragment() {

    private val otpViewModel by viewModel<OtpViewModel>()
    /**
     * Activity-scoped, so the OTP details from the first generate are still available here; they
     * give the initial prefix and the fallback data for the verify request.
     */
    private val generateOtpViewModel by activityViewModel<EkycStateViewModel>()
    private lateinit var binding: OtpDialogBinding
    /**
     * Held only in memory, so a recreated instance starts with null and a cancel then runs nothing
     * until the caller sets the action again.
     */
    private var onDismissAction: (() -> Unit)? = null
    private val navigator: EkycDialogs by inject()
    private lateinit var loaderDialog: LoaderDialog
    private val ekycViewModel by activityViewModel<EkycFlowViewModel>()

    fun setOnDismissAction(action: () -> Unit) {
        onDismissAction = action
    }

    private fun focusOtpField() = binding.tokenOtpInputField.requestFocus()

    /**
     * The callback clears the typed OTP, then posts the action to the field's queue so it runs on
     * a later main-thread pass, after the clear.
     */
    private fun setLoaderAction(action: () -> Unit) {
        binding.tokenOtpInputField.loaderState = OtpLoaderState.DefaultLoaderState(
                callback = {
                    binding.tokenOtpInputField.otpText = ""
                    binding.tokenOtpInputField.post {
                        action()
                    }
                },
            )
    }
    override fun getTheme(): Int = StyleIds.EkycBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = OtpDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * At most one countdown is kept; it is replaced on each successful generate and cancelled in
     * onDetach.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The user closing the sheet (back or swipe) runs the dismiss action; a dismiss after a
     * verified OTP does not.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissAction?.invoke()
    }

    override fun onDetach() {
        // Stops pending ticks before detaching, since onTick and onFinish read resources and
        // binding, and a fragment's resources are unavailable once it is detached.
        countDownTimer?.cancel()
        super.onDetach()
    }

    override fun onResume() {
        // Posted so the focus request runs after pending view work instead of during resume.
        binding.tokenOtpInputField.post {
            focusOtpField()
        }
        super.onResume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        loaderDialog = LoaderDialog(requireContext()).apply {
            // The user cannot close the loader; only the generateOtpDone event dismisses it.
            setCancelable(false)
        }

        binding.tokenOtpInputField.prefix = resources.getString(
                StringResources.ekyc_otp_prefix_dash,
                generateOtpViewModel.getOtpDetails().value?.smsPrefix,
            )

        otpViewModel.generateOtpSuccess.observe(
            viewLifecycleOwner,
            EventObserver { response ->
                binding.tokenOtpInputField.setActionButtonClickable(false)
                // Each successful generate disables resend for 60 seconds, updating the label once
                // per second.
                val timerDuration: Long = TimeUnit.SECONDS.toMillis(60)
                val countDownInterval: Long = TimeUnit.SECONDS.toMillis(1)

                // Cancels any running countdown so two timers never write to the same label.
                countDownTimer?.cancel()
                countDownTimer = object : CountDownTimer(
                    timerDuration,
                    countDownInterval,
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Each tick shows the prefix from the newest generate response, which
                        // replaces the one set from the initial details.
                        binding.tokenOtpInputField.prefix = resources.getString(
                                StringResources.ekyc_otp_prefix_dash,
                                response.smsPrefix,
                            )
                        binding.tokenOtpInputField.setActionButtonClickable(
                            false,
                        )

                        // Integer division truncates. The first tick at 60000 ms gives sec 60 % 60
                        // = 0 and min 1, while 59000 ms gives min 0 and sec 59.
                        val sec = (
                            millisUntilFinished /
                                TimeUnit.SECONDS.toMillis(1)
                            ).toInt() % 60
                        // min stays a Long and sec is an Int, so the zero check below compares
                        // them as 0L and 0.
                        val min = millisUntilFinished /
                            (TimeUnit.SECONDS.toMillis(1) * 60) % 60
                        binding.tokenOtpInputField.rightText = resources.getString(
                                StringResources.ekyc_otp_dialog_timer_text,
                                min,
                                sec,
                            )
                        // Resend is re-enabled from a tick with under one second left, or
                        // otherwise when the countdown finishes.
                        if (sec == 0 && min == 0L) {
                            binding.tokenOtpInputField.setActionButtonClickable(
                                true,
                            )
                            binding.tokenOtpInputField.rightText = resources.getString(
                                    StringResources.ekyc_otp_dialog_action_button_text,
                                )
                        }
                    }

                    // Re-enables resend even when no tick landed in the final second.
                    override fun onFinish() {
                        binding.tokenOtpInputField.setActionButtonClickable(
                            true,
                        )
                        binding.tokenOtpInputField.rightText = resources.getString(
                                StringResources.ekyc_otp_dialog_action_button_text,
                            )
                    }
                }
                countDownTimer?.start()
            },
        )

        // A failed generate or resend opens the technical-error dialog with the response.
        otpViewModel.generateOtpError.observe(
            viewLifecycleOwner,
            EventObserver { response ->
                navigator.showTechError(requireActivity(), this, response)
            },
        )

        // Going over the resend limit opens the eKYC dialog with the response.
        otpViewModel.resendLimitExceeded.observe(
            viewLifecycleOwner,
            EventObserver { response ->
                navigator.showEkycDialog(requireActivity(), this, response)
            },
        )

        otpViewModel.smsError.observe(
            viewLifecycleOwner,
            EventObserver {
                // A wrong or rejected code clears the field and puts focus back so the user can
                // type again.
                setLoaderAction {
                    binding.tokenOtpInputField.requestFocus()
                }
            },
        )

        otpViewModel.verifyLimitExceeded.observe(
            viewLifecycleOwner,
            EventObserver { failure ->
                setLoaderAction {
                    // The limit dialog opens only after the field has cleared the entered code.
                    navigator.showEkycDialog(requireActivity(), this, failure)
                }
            },
        )

        otpViewModel.generateOtpLoading.observe(
            viewLifecycleOwner,
            EventObserver {
                // Shown for a generate and closed by generateOtpDone, which covers both success
                // and error.
                loaderDialog.show()
            },
        )

        otpViewModel.generateOtpDone.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
            },
        )

        otpViewModel.verifyOtpSuccess.observe(
            viewLifecycleOwner,
            EventObserver {
                // The callback is handed to the field's loader state. It dismisses the sheet
                // before navigating from this dialog's nav controller.
                binding.tokenOtpInputField.loaderState = OtpLoaderState.CallbackTextState(
                        callback = {
                            dismiss()
                            findNavController()
                                .navigate(NavDestinations.actionMyKadInstructionFragment)
                        },
                    )
            },
        )

        otpViewModel.verifyOtpError.observe(
            viewLifecycleOwner,
            EventObserver { response ->
                setLoaderAction {
                    navigator.showTechError(requireActivity(), this, response)
                }
            },
        )

        binding.tokenOtpInputField.actionButtonListener =
            object : OtpActionListener {
                override fun onAction() {
                    // Asks for a new code. The result comes back through the loading, success,
                    // error and limit events observed above.
                    otpViewModel.generateOtpTrigger.value = Unit
                }
            }

        binding.tokenOtpInputField.otpCompletionListener = object : OnPinTextListener {
            override fun onPinTextEntered(otp: CharSequence) {
                // Switches the field into its waiting state before the request is sent.
                binding.tokenOtpInputField.loaderState = OtpLoaderState.TextState()
                // peekContent reads the last generate response without consuming the event. If
                // there has been no resend, the details from the initial generate are used, and
                // each field falls back to an empty string when both are null.
                val generateOtpResponse = otpViewModel.generateOtpSuccess.value?.peekContent()
                    ?: generateOtpViewModel.getOtpDetails().value
                otpViewModel.verifyOtpTrigger.value = VerifyOtpRequest(
                    smsOTPData = otp.toString(),
                    smsRequestIdentity = generateOtpResponse?.smsRequestIdentity.orEmpty(),
                    smsRandonNumber = generateOtpResponse?.smsRandonNumber.orEmpty(),
                    smsPrefix = generateOtpResponse?.smsPrefix.orEmpty(),
                    transactionReferenceNumber = generateOtpResponse?.transactionReferenceNumber.orEmpty(),
                )
            }
        }
        // Records this screen view with the flow's tracking.
        ekycViewModel.trackScreenView("ekyc/verify/sms_otp", false)
    }

    private companion object
}

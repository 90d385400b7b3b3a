/*
 * Shows a time-limited passcode once verification is complete, and lets the user refresh it or
 * continue on this device. onViewCreated wires the clicks and back handling and builds a
 * non-cancelable loader. It then calls observeViewModels, which sends the first verification and
 * passcode requests to SuccessViewModel and reacts to its events. Each passcode result starts a
 * 60-second countdown that enables the passcode view and disables refresh. The countdown ending,
 * or any error or resend event, turns refresh back on.
 */
package com.dorridex.ekyc.ui.screens.success

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.ekyc.domain.model.request.PasscodeDomainRequest
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.binding.EkycSuccessPasscodeBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.boldBraceText
import com.dorridex.ekyc.ui.util.finishIfRoot
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EkycSuccessPasscodeFragment : Fragment() {

    private lateinit var binding: EkycSuccessPasscodeBinding
    /**
     * Null until onViewCreated creates it, so the ?. calls made before then do nothing.
     */
    private var loaderDialog: LoaderDialog? = null
    /**
     * Kept so that a new countdown can cancel the running one and onDestroyView can stop it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Activity-scoped, so other screens of the flow share the same instance; successViewModel
     * below is scoped to this fragment only.
     */
    private val flowViewModel: EkycFlowViewModel by activityViewModel()
    private val successViewModel: SuccessViewModel by viewModel()
    private val stateViewModel: EkycStateViewModel by activityViewModel()

    private val dialogs: EkycDialogs by inject()

    /**
     * Shows the loader and posts a new passcode request. The reply arrives through the passcode
     * result or error events observed in observeViewModels. Missing applicant or application ids
     * are sent as empty strings.
     */
    private fun onRefreshPasscodeClick(
        v: View?
    ) {
        loaderDialog?.show()

        successViewModel.getPasscodeRequest().value =
            PasscodeDomainRequest(
                stateViewModel.getApplicantId().value ?: "",
                stateViewModel.getApplicationId().value ?: ""
            )
    }

    /**
     * Called from onFinish and from the retry-error, resend and first-attempt handlers, so every
     * failed refresh leaves the button usable.
     */
    private fun resetTimerButton() {
        binding.timerButton.text =
            resources.getString(R.string.ekyc_refresh_passcode_button_text)
        binding.timerButton.isEnabled = true
    }

    private fun startCountdown() {
        // Cancelling first stops two timers from writing to the same button when a refresh
        // succeeds before the previous countdown ends.
        countDownTimer?.cancel()
        binding.timerButton.isEnabled = false
        binding.passcodeView.setPasscodeEnable(true)
        // Runs for 60,000 ms in total and calls onTick about every 1,000 ms.
        countDownTimer = object : CountDownTimer(
            TimeUnit.SECONDS.toMillis(
                60
            ),
            TimeUnit.SECONDS.toMillis(
                1
            )
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left. For example, 59,998 ms gives 59
                // and 999 ms gives 0. The division yields a Long, hence the 0L comparison below.
                val seconds =
                    (millisUntilFinished / TimeUnit.SECONDS.toMillis(1))

                binding.timerButton.text = resources.getString(
                    R.string.ekyc_success_timer_text,
                    seconds.toString()
                )

                // The passcode is locked and refresh re-enabled on the last tick that reports
                // under one second left, and again in onFinish.
                if (seconds == 0L) {
                    binding.passcodeView.setPasscodeEnable(false)
                    binding.timerButton.isEnabled = true
                    binding.timerButton.text = resources.getString(
                        R.string.ekyc_refresh_passcode_button_text
                    )
                }
            }

            // Locks the passcode again here as well, since no tick may have reported 0 seconds
            // before the timer ended.
            override fun onFinish() {
                binding.passcodeView.setPasscodeEnable(false)
                resetTimerButton()
            }
        }

        countDownTimer?.start()
    }

    private fun observeViewModels() {
        with(successViewModel) {

            // Setting these values is what starts the work in SuccessViewModel. The verification
            // trigger goes first, then the initial passcode request built from the same ids as a
            // refresh.
            getVerificationInstTrigger().value = Unit

            getPasscodeRequest().value =
                PasscodeDomainRequest(
                    stateViewModel.getApplicantId().value ?: "",
                    stateViewModel.getApplicationId().value ?: ""
                )

            // Every observer below is bound to viewLifecycleOwner, so it stops when the view is
            // destroyed.
            getShowLoading().observe(viewLifecycleOwner, EventObserver {
                loaderDialog?.show()
            })

            getHideLoading().observe(viewLifecycleOwner, EventObserver {
                loaderDialog?.dismiss()
            })

            getPdfError().observe(viewLifecycleOwner, EventObserver {
                dialogs.showTechError(requireActivity(), this@EkycSuccessPasscodeFragment, it)
            })

            getOtherDeviceDialog().observe(viewLifecycleOwner, EventObserver {
                dialogs.showEkycDialog(requireActivity(), this@EkycSuccessPasscodeFragment, it)
            })

            // The PDF opens only when the flow's base URL is set. A null or blank URL shows the
            // generic tech error, which has no message argument.
            getPdfUrl().observe(viewLifecycleOwner, EventObserver { pdfUrl ->

                val wsmBaseUrl: String? = flowViewModel.getWSMBaseUrl().value

                if (wsmBaseUrl.isNullOrBlank())
                    dialogs.showTechError(requireActivity(), this@EkycSuccessPasscodeFragment)
                else
                    navigateToWebView(pdfUrl)
            })
            getVerificationInstList().observe(viewLifecycleOwner) {
                onVerificationInstList(it)
            }
            // The countdown starts before the new code is shown, so the passcode view is enabled
            // when the text arrives.
            getPasscodeResult().observe(viewLifecycleOwner, EventObserver {
                startCountdown()
                binding.passcodeView.text = it
            })
            getRetryError().observe(viewLifecycleOwner, EventObserver {
                dialogs.showTechError(requireActivity(), this@EkycSuccessPasscodeFragment, it)
                resetTimerButton()
            })

            getResendDialog().observe(viewLifecycleOwner, EventObserver {
                dialogs.showEkycDialog(requireActivity(), this@EkycSuccessPasscodeFragment, it)
                resetTimerButton()
            })

            // Unlike the other error events, this one shows no dialog. It only clears the shown
            // code and turns refresh back on.
            getFirstAttemptError().observe(viewLifecycleOwner, EventObserver {
                resetTimerButton()
                binding.passcodeView.text = null
            })
        }
    }

    // The list is observed but nothing is shown for it on this screen.
    private fun onVerificationInstList(it: List<String>) {
    }

    private fun navigateToWebView(pdfUrl: String) {
        val action = SuccessWebViewDirections.actionWebViewFragment(
            pdfUrl,
            "",
            false,
            true
        )
        // Goes to the web view with the PDF URL, an empty string and two fixed flags, as the
        // generated directions define them.
        findNavController().navigate(action)
    }

    private fun onContinueClick(
        v: View?
    ) {

        val tagName = "/verify/verification_completed/continue_on_this_device"
        flowViewModel.trackComponentClick(tagName)

        // Posting the base URL as the request value is what starts the JWT token request. The
        // value can be null if the flow has no URL yet.
        successViewModel.getJwtTokenRequest().value = flowViewModel.getWSMBaseUrl().value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = EkycSuccessPasscodeBinding.inflate(inflater, container, false)
        val root = binding.root

        return root
    }

    /**
     * Cancelling the timer stops onTick from touching the binding after the view is gone, and
     * dismissing the loader keeps it from outliving the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        loaderDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so it is removed with the view. System back and the toolbar
        // back button both call finishIfRoot.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            requireActivity().finishIfRoot(flowViewModel)
        }

        // Not cancelable, so the user cannot dismiss it while a request is running.
        loaderDialog = LoaderDialog(requireContext()).apply {
            setCancelable(false)
        }

        with(binding) {

            verifyContinueButton.setOnClickListener(::onContinueClick)

            rootContainer.apply {
                setButtonVisibility(false)
                setOnBackClickListener {
                    requireActivity().finishIfRoot(flowViewModel)
                }
            }

            timerButton.setOnClickListener(::onRefreshPasscodeClick)
            cardSubHeaderTextView.boldBraceText(resources.getText(R.string.ekyc_success_visit_text))
        }

        // Must run after loaderDialog is created, so that the first show-loading event finds a
        // dialog to show.
        observeViewModels()

        flowViewModel.trackScreenView("ekyc/verification_completed")
    }
}

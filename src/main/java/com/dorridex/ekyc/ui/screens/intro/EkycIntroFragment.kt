/*
 * Runs the eKYC intro screen. It fills in the two requirement list items and the terms text, and
 * it requires the terms checkbox before moving on to contact info. Tapped links either start a PDF
 * download or open a terms web dialog. setupViews sends requests to the fragment-scoped
 * EkycIntroViewModel and reacts to its text, loading, PDF result and PDF error streams, while
 * observeResult records a screen view. One LoaderDialog exists per view: it is created in
 * setupViews, shown by loading events and PDF taps, and released in onDestroyView.
 */
package com.dorridex.ekyc.ui.screens.intro

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.ColorRes
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import com.dorridex.core_design.view.fadeVisibility
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.core_design.uds.list.UdsListMediumTitle
import com.dorridex.core_design.uds.widget.PinSelectionListener
import com.dorridex.core_design.uds.widget.PinState
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.binding.IntroFragmentBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.finishIfRoot
import com.dorridex.ekyc.ui.util.setHtmlWithLinks
import ekyc.util.nonBlankOrDefault
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class EkycIntroFragment : Fragment() {

    /**
     * Exists only between setupViews and onDestroyView. The null-safe calls let late events do
     * nothing once it is cleared.
     */
    private var dialog: LoaderDialog? = null

    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: com.dorridex.ekyc.ui.binding.IntroFragmentBinding

    /**
     * Scoped to the activity, so its values are shared with the other eKYC screens, unlike
     * introViewModel.
     */
    private val stateViewModel: EkycStateViewModel by activityViewModel()

    private val flowViewModel: EkycFlowViewModel by activityViewModel()

    private val introViewModel: EkycIntroViewModel by viewModel()

    private val dialogs: EkycDialogs by inject()

    /**
     * Pops when the current destination is anything but this fragment. A non-fragment destination
     * such as a dialog fails the safe cast, gives a null class name and so also pops. Only on this
     * screen is the activity-level finishIfRoot used.
     */
    private fun handleBack() {
        when {
            findNavController().currentDestination != null &&
                (findNavController().currentDestination as? FragmentNavigator.Destination)?.className != EkycIntroFragment::class.java.name ->
                findNavController().popBackStack()
            else -> requireActivity().finishIfRoot(
                flowViewModel
            )
        }
    }

    /**
     * Wraps one color, resolved without a theme, into a ColorStateList that uses it for every
     * state.
     */
    private fun UdsListMediumTitle.iconTint(@ColorRes colorList: Int): ColorStateList {
        return ColorStateList.valueOf(
            ResourcesCompat.getColor(
                resources,
                colorList,
                null
            )
        )
    }

    /**
     * The MIME type is built from the extension, so "pdf" gives "application/pdf". FileProvider
     * throws for a file outside its configured paths, and startActivity throws when no app can
     * view the type. Both cases land in the catch and show the PDF error dialog.
     */
    private fun openFile(path: String, extension: String) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW
            )

            val mimeType = "application/$extension"

            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                File(path)
            )

            intent.run {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setDataAndType(uri, mimeType)
                // Without read permission on the content URI, the external viewer could not open
                // the file.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            requireActivity().startActivity(
                intent
            )
        }
        catch (e: Exception) {
            requireActivity().run {
                dialogs.showPdfError(
                    activity = this,
                    fragment = this@EkycIntroFragment
                )
            }
        }
    }

    /**
     * The emitted value is ignored: each result emission only records the screen view, and the
     * observation stops with the view lifecycle.
     */
    private fun observeResult() {

        flowViewModel.getResult().observe(
            viewLifecycleOwner
        ) {
            flowViewModel.trackScreenView(
                "ekyc/verify/things_to_note"
            )
        }
    }

    private fun setupViews() {

        val widget = LoaderDialog(requireContext())

        widget.setCancelable(false)

        dialog = widget

        // Clears any pending company details request and detaches observers of the company-empty
        // value that were registered with the activity as owner.
        stateViewModel.getCompanyDetailsRequest().value = null

        stateViewModel.getIsCompanyEmpty().removeObservers(
            requireActivity()
        )

        // Emitting Unit asks for the intro text, which arrives through introTextLiveData below.
        introViewModel.ekycIntroRequest.value = Unit

        introViewModel.introTextLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                binding.checkBoxText.setHtmlWithLinks(
                    fullText = nonBlankOrDefault(
                        it, resources.getString(R.string.ekyc_intro_tnc_text)
                    ),
                    action = onLinkClicked@{ url ->

                        if (findNavController().currentDestination?.id != R.id.introFragment) return@onLinkClicked

                        // Both "…/doc.pdf" and "…/doc.pdf?v=2" count as PDFs, but "…/doc.pdfx"
                        // does not. The loader is shown before the download request is sent.
                        if (url.endsWith(".pdf") || url.contains(".pdf?")) {
                            dialog?.show()
                            introViewModel.ekycPdfUrlRequest.value =
                                url
                        } else {
                            // The URL goes into the shared state view model before navigating, so
                            // it is there for the next destination.
                            stateViewModel.getTncWebUrl().value =
                                url
                            findNavController().navigate(
                                R.id.actionTncDialog
                            )
                        }
                    }
                )
            }
        )

        introViewModel.showLoading.observe(
            viewLifecycleOwner
        ) {
            dialog?.show()
        }

        introViewModel.hideLoading.observe(
            viewLifecycleOwner
        ) {
            dialog?.dismiss()
        }

        introViewModel.pdfResult.observe(
            viewLifecycleOwner,
            EventObserver {
                // The pair's first value is the file extension and its second is the local path.
                openFile(it.second, it.first)
            }
        )

        introViewModel.pdfError.observe(
            viewLifecycleOwner,
            EventObserver {

                requireActivity().run {
                    // Falls back to an empty link when the communicator has no value.
                    dialogs.showExternalUrlAlert(
                        activity = this,
                        fragment = this@EkycIntroFragment,
                        errorResponse = it,
                        hyperLink = flowViewModel.getCommunicator().value?.alertImportantInfoLink ?: ""
                    )
                }
            }
        )

        binding.containerView.setOnBackClickListener {
            handleBack()
        }

        binding.tncCheckBox.setOnCheckedChangeWidgetListener(object : PinSelectionListener {
            override fun onPinStateChanged(selector: PinState, isCleared: Boolean) {
                // isCleared true hides the error; any other change reveals it again.
                binding.errorTextView.fadeVisibility(
                    visibility = when (isCleared) {
                        true -> View.GONE
                        else -> View.VISIBLE
                    }
                )
            }
        })

        binding.containerView.setOnButtonClickListener {

            // Only a checked box leads on to contact info; otherwise the error stays visible as
            // the reason nothing happened.
            when (binding.tncCheckBox.isChecked) {
                true -> {

                    binding.errorTextView.fadeVisibility(
                        visibility = View.GONE
                    )

                    findNavController().navigate(
                        R.id.actionContactInfo
                    )
                }
                else -> {
                    binding.errorTextView.fadeVisibility(
                        visibility = View.VISIBLE
                    )
                }
            }
        }

        binding.cardHeaderDivider.title = resources.getString(R.string.ekyc_intro_list_title)

        binding.introMyKadListItem.run {

            title = resources.getString(R.string.ekyc_intro_docid_title)

            description = resources.getString(
                    R.string.ekyc_intro_docid_desc
                )

            // Both list items use the same secondary icon color through iconTint.
            setLeftIconTint(
                R.drawable.ic_card_id,
                iconTint(
                    R.color.iconSecondary
                )
            )
        }

        binding.introSelfieListItem.run {

            title = resources.getString(R.string.ekyc_intro_selfie_title)

            description = resources.getString(
                    R.string.ekyc_intro_selfie_desc
                )

            setLeftIconTint(
                R.drawable.ic_selfie,
                iconTint(
                    R.color.iconSecondary
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = IntroFragmentBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Bound to viewLifecycleOwner, so the callback is removed with the view. It sends system
        // back presses through the same handleBack as the toolbar.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            handleBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here rather than in onCreateView so that viewLifecycleOwner is available for the
        // observers.
        setupViews()
        observeResult()
    }

    override fun onDestroyView() {
        // Dismisses a loader that may still be showing before dropping the reference, so it is not
        // left attached to a destroyed view.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }
}

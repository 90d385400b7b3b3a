/*
 * Shows the final eKYC success screen, with a title carrying the application reference id, a
 * scrolling list of text lines and a continue button. onViewCreated binds the views first, then
 * registers observers and asks successViewModel for the list. A continue tap sends the WSM base
 * URL as a token request, and the jwtToken event that follows either opens the company details web
 * view or shows a technical error. The loader opens on emptyResult and closes on loadingDone. A
 * system back press and the container's back button both call finishIfRoot.
 */
package com.dorridex.ekyc.ui.screens.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorridex.infinity.utils.AppLogger
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.binding.EkycSuccessBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.screens.companyDetails.CompanyDetailsWebViewDirections
import com.dorridex.ekyc.ui.util.finishIfRoot
import com.dorridex.ekyc.ui.util.EkycDialogs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ekyc.util.listOrDefault

class EkycSuccessFragment : Fragment() {

    /**
     * Activity-scoped, so session and flow state are shared with the other eKYC screens in the
     * same activity; successViewModel below belongs to this fragment alone.
     */
    private val sessionViewModel: EkycStateViewModel by activityViewModel()
    private val ekycViewModel: EkycFlowViewModel by activityViewModel()
    private val successViewModel: SuccessViewModel2 by viewModel()

    private val navigator: EkycDialogs by inject()

    private lateinit var binding: EkycSuccessBinding
    /**
     * Created in bindViews, which runs before observeViewModel, so the observers find it already
     * set.
     */
    private var loader: LoaderDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EkycSuccessBinding.inflate(inflater, container, false /* attachToParent */)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Tied to viewLifecycleOwner, so the callback is removed when this fragment's view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            requireActivity().finishIfRoot(ekycViewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must come first, because it creates the loader and the binding state that the
        // observers use.
        bindViews()
        observeViewModel()
        ekycViewModel.trackScreenView("ekyc/verification_completed")
    }

    private fun observeViewModel() {
        // Fires the request for the list lines as soon as the screen is set up; the result comes
        // back through instList below.
        successViewModel.instListTrigger.value = Unit

        successViewModel.emptyResult.observe(viewLifecycleOwner, EventObserver {
            loader?.show()
        })

        successViewModel.loadingDone.observe(viewLifecycleOwner, EventObserver {
            loader?.dismiss()
        })

        successViewModel.tokenError.observe(viewLifecycleOwner, EventObserver { error ->
            navigator.showTechError(requireActivity(), this@EkycSuccessFragment, error)
        })

        successViewModel.jwtToken.observe(viewLifecycleOwner, EventObserver { url ->
            AppLogger.logError("Internal Browser url with adobe visitor id: $url", null)
            when {
                // Only the base URL is checked here; when it is null or blank, a generic technical
                // error replaces navigation, whatever url arrived.
                ekycViewModel.getWSMBaseUrl().value.isNullOrBlank() -> navigator.showTechError(requireActivity(), this@EkycSuccessFragment)
                else -> navigateToWebView(url)
            }
        })

        successViewModel.instList.observe(viewLifecycleOwner) { bindCompanyDetails(it) }
    }

    private fun navigateToWebView(url: String) {
        val action = CompanyDetailsWebViewDirections.actionWebViewFragment(
            url,
            "",
            false,
            true
        )
        findNavController().navigate(action)
    }

    private fun bindViews() {
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only
        // loadingDone closes it.
        loader = LoaderDialog(requireContext()).apply { setCancelable(false) }

        binding.titleTextView.text = resources.getString(
            StringResources.ekyc_completion_app_id_desc,
            sessionViewModel.getApplicationRefId().value.orEmpty()
        )
        binding.verifyContinueButton.setOnClickListener { onContinueClicked(it) }

        binding.rootContainer.setButtonVisibility(false)
        binding.rootContainer.setOnBackClickListener {
            requireActivity().finishIfRoot(ekycViewModel)
        }
    }

    private fun onContinueClicked(view: View) {
        ekycViewModel.trackComponentClick("/verify/verification_completed/continue_on_this_device")
        // Sends the current base URL, possibly null, as the token request; the answer comes back
        // through the jwtToken or tokenError observers.
        successViewModel.jwtTokenRequest.value = ekycViewModel.getWSMBaseUrl().value
    }


    private fun bindCompanyDetails(items: List<String>) {
        // A new adapter is built and attached on every instList emission, replacing the previous
        // one.
        val adapter = SuccessTextAdapter()
        binding.textRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onRecyclerScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }

        adapter.placeholderValue = (sessionViewModel.getCompanyDetailsRequest().value?.emailId.orEmpty())
        // The fallback is one line: the info text, a space, then the email, so a missing email
        // leaves a trailing space.
        adapter.items = listOrDefault(items, listOf(resources.getString(StringResources.ekyc_completion_info_desc) + " " + sessionViewModel.getCompanyDetailsRequest().value?.emailId.orEmpty()))
        adapter.notifyDataSetChanged()
    }

    private fun onRecyclerScrolled(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The scroll offsets are ignored; every scroll only re-syncs the app bar.
        binding.rootContainer.syncAppBarWithScroll()
    }
}

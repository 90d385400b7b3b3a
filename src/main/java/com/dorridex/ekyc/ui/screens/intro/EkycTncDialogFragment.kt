/*
 * Shows the page in a dialog. onCreate picks a frameless, full-screen light theme, and
 * onCreateView inflates the binding. onViewCreated wires the toolbar arrow to dismiss, hides the
 * progress bar when loading ends and loads the URL from the shared state view model.
 */
package com.dorridex.ekyc.ui.screens.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.binding.EkycTncBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The terms and conditions page the intro screen links to (actionTncDialog): the URL the intro
 * screen stores in tncWebUrl, shown full screen until the user goes back.
 */
class EkycTncDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so it is the same instance the intro screen wrote the URL into.
     */
    private val stateViewModel: EkycStateViewModel by activityViewModel()
    private lateinit var binding: EkycTncBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is built after onCreate, so the style must be set here to take effect.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EkycTncBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBar.toolbar.setNavigationOnClickListener { dismiss() }
        binding.tncWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Once hidden, the bar is never shown again, even if the page navigates on.
                binding.webViewProgressBar.visibility = View.GONE
            }
        }
        // With no URL stored, nothing loads, onPageFinished never runs and the progress bar stays
        // as inflated.
        stateViewModel.getTncWebUrl().value?.let { binding.tncWebView.loadUrl(it) }
    }
}

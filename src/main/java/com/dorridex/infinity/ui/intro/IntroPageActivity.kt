/*
 * Shows an onboarding carousel whose pages, button title and terms text come from
 * IntroPageViewModel's onboarding result, and sends the user to HomePageActivity once terms are
 * accepted. onCreate posts the load trigger and observes the wrapped result. A Success builds the
 * pager, dots indicator and terms dialog, and a maintenance error shows a blocking dialog. The
 * arrow moves through the first pages, and the get-started button goes home when consent is
 * already stored or opens the terms dialog. When AppConfig reports availability, a VTapManager is
 * attached to the splash view model, and its pause, resume and receiver cleanup follow this
 * activity's lifecycle.
 */
package com.dorridex.infinity.ui.intro

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.dialog.TermsAndConditionsDialog
import com.dorridex.core_design.viewpageIndicator.DotsIndicator
import com.dorridex.infinity.CordovaWebActivity
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.IntroPageData
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.navigation.UiUtils
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.helpers.showBlockingDialog
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.splash.SplashViewModel
import com.dorridex.infinity.ui.termsncondition.TnCActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.VTapManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class IntroPageActivity : CordovaWebActivity(), CoroutineScope by MainScope() {

    private val introViewModel: IntroPageViewModel by viewModel()

    private lateinit var viewPagerAdapter: IntroPagerAdapter
    /**
     * Only bindOnboarding writes to this list, and it appends on each call without clearing; the
     * same list is handed to IntroPagerAdapter.
     */
    private var pages: MutableList<IntroPageData> = mutableListOf()

    private lateinit var sharePreferences: SharedPrefsStore
    /**
     * Assigned only in bindOnboarding, so a Success result must have arrived before
     * onGetStartedClick calls show() on it.
     */
    private lateinit var tncDialog: TermsAndConditionsDialog
    private val splashViewModel: SplashViewModel by viewModel()

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped before the activity's resources exist, so every resource
        // lookup in this activity goes through LanguageManager's pre-login context.
        super.attachBaseContext(LanguageManager.wrapPreLoginContext(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.intropage_layout)

        // Must be set before any click can reach onGetStartedClick or the dialog's agree listener,
        // both of which read or write it.
        sharePreferences = SharedPrefsStore(this)

        // Posting Unit asks the view model to load onboarding data; the outcome comes back through
        // the wrapper LiveData observed on the next line.
        introViewModel.getOnboardingTrigger().postValue(Unit)

        introViewModel.getOnboardingWrapper().observe(this) {
            handleOnboardingResult(this, it)
        }

        findViewById<ImageButton>(R.id.introArrowImageButton).setOnClickListener {
            onArrowClick(this, it)
        }

        findViewById<CdButton>(R.id.getStartedButton).setOnClickListener {
            onGetStartedClick(this, it)
        }

        // The device check and VTapManager are set up only when AppConfig.isAvailable() is true;
        // the lifecycle methods below use safe calls on vkeyHelper to cover the other case.
        if (AppConfig.isAvailable()) {
            splashViewModel.vkeyHelper = VTapManager(this)

            // Runs in this activity's MainScope, which onDestroy cancels, so a check still pending
            // is dropped when the activity is destroyed.
            launch {
                if (splashViewModel.checkVkeyStatus()) {
                    splashViewModel.restartAsJailbroken(this@IntroPageActivity)
                }
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun bindOnboarding(onboardingDomain: OnboardingDomain) {
        findViewById<CdButton>(R.id.getStartedButton).apply {
            // The title from the onboarding data and the get_started_text resource are passed as a
            // pair, and resolvePairString picks the text that is shown.
            text = resources.resolvePairString(Pair(onboardingDomain.onboardingRoot.introductionButtonTitle, R.string.get_started_text))
        }

        onboardingDomain.onboardingRoot.introductionPages.forEach {
            pages.add(IntroPageData(it.text, it.image))
        }

        viewPagerAdapter = IntroPagerAdapter(pages, this)
        findViewById<ViewPager2>(R.id.introPageViewPager).adapter = viewPagerAdapter
        // The dot count is read from the adapter after it is built from pages, so it matches the
        // number of intro pages.
        findViewById<DotsIndicator>(R.id.dotsIndicator).setCount(viewPagerAdapter.itemCount)
        findViewById<ViewPager2>(R.id.introPageViewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Analytics
                AppNavigator.trackScreenView(
                    screenName = "onboarding${position + 1}",
                    context = this@IntroPageActivity
                )

                // Positions 0 and 1 show the arrow and hide the button; any position from 2 upward
                // swaps them, so with three pages only the last shows get-started. INVISIBLE keeps
                // both views' layout space.
                if ((position == 0) || (position == 1)) {
                    findViewById<ImageButton>(R.id.introArrowImageButton).visibility =
                        View.VISIBLE
                    findViewById<CdButton>(R.id.getStartedButton).visibility = View.INVISIBLE
                } else {
                    findViewById<ImageButton>(R.id.introArrowImageButton).visibility =
                        View.INVISIBLE
                    findViewById<CdButton>(R.id.getStartedButton).visibility = View.VISIBLE
                }
                findViewById<DotsIndicator>(R.id.dotsIndicator).setDotSelection(position)
            }
        })

        tncDialog = TermsAndConditionsDialog(this).apply {
            // Each tapped link opens TnCActivity with the link's URL and text passed as extras.
            setDescriptionWithLinks(onboardingDomain.onboardingRoot.tnc.tncText) { linkUrl, linkText ->
                val intent = Intent(this@IntroPageActivity, TnCActivity::class.java)
                intent.putExtra("LINK_ADDRESS", linkUrl)
                intent.putExtra("PAGE_TITLE", linkText)
                startActivity(intent)
            }

            enableLinkMovement()
            setPositiveButtonText(onboardingDomain.onboardingRoot.tnc.agreeButton)
            setNegativeButtonText(onboardingDomain.onboardingRoot.tnc.cancelButton)
            // Not dismissible, so the dialog closes only through the agree or cancel buttons.
            setDismissible(false)

            setImage(resources.getDrawable(R.drawable.ic_tnc))

            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            setPositiveButtonClickListener {
                AppNavigator.trackComponentEvent(
                    "onboarding",
                    "onboarding",
                    positiveButtonText.toString(),
                    "t&c",
                    context = this@IntroPageActivity
                )

                // The terms flag is written before navigating away.
                sharePreferences.setTerms(true)

                UiUtils.startJsDownloaderIfAllowed(
                    this@IntroPageActivity
                )

                navigateToHome()
            }

            setNegativeButtonClickListener {
                AppNavigator.trackComponentEvent(
                    "onboarding",
                    "onboarding",
                    negativeButtonText.toString(),
                    "t&c",
                    context = this@IntroPageActivity
                )

                // Cancel only closes the dialog; nothing is written to preferences.
                tncDialog.dismiss()
            }

            setOnDialogShowedListener {
                // Track T&C & Privacy consent
                AppNavigator.trackScreenView(
                    screenName = "tnc_privacy_consent",
                    context = this@IntroPageActivity
                )
            }
        }
    }

    private fun scrollToPage(pageIndex: Int) {
        findViewById<ViewPager2>(R.id.introPageViewPager).setCurrentItem(pageIndex, true)
    }

    private fun navigateToHome() {
        val intent = Intent(this, HomePageActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK starts home as the root of a fresh task, so back
            // does not return to the intro screens.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        finish()
    }

    private fun onArrowClick(activity: IntroPageActivity, view: View) {
        val currentItem = activity.findViewById<ViewPager2>(R.id.introPageViewPager).currentItem
        // Only indexes 0 and 1 advance the pager; on any later page the arrow is hidden, and a
        // click changes nothing.
        when (currentItem) {
            0 -> {
                scrollToPage(1)
            }
            1 -> {
                scrollToPage(2)
            }
        }
        // Sets the dot for the page now shown directly, alongside the dot update in onPageSelected.
        activity.findViewById<DotsIndicator>(R.id.dotsIndicator).setDotSelection(
            activity.findViewById<ViewPager2>(R.id.introPageViewPager).currentItem
        )
    }

    private fun onGetStartedClick(activity: IntroPageActivity, view: View) {
        // With consent already stored, the terms dialog is skipped.
        if (activity.sharePreferences.isUserConsentAccepted()) {
            navigateToHome()
        } else {
            activity.tncDialog.show()
        }
    }

    private fun handleOnboardingResult(activity: IntroPageActivity, result: ResultWrapper<*>) {
        when (result) {
            is ResultWrapper.Success -> (result.value as OnboardingDomain?)?.let {
                activity.bindOnboarding(it)
            }
            is ResultWrapper.MaintenanceError -> {
                activity.showBlockingDialog(result.title, result.message)
            }
            else -> Unit
        }
    }

    override fun onDestroy() {
        // Cancelling MainScope stops any pending device check before the activity is torn down.
        cancel()
        super.onDestroy()
        splashViewModel.vkeyHelper?.unregisterReceivers()
    }

    override fun onPause() {
        // VTap is paused before super.onPause, and it is resumed only after super.onPostResume.
        splashViewModel.vkeyHelper?.onPauseVTap()
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        splashViewModel.vkeyHelper?.onResumeVTap()
    }

    companion object
}

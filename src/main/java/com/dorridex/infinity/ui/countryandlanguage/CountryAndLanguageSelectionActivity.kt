/*
 * Runs the pre-login screen where the user picks a country and then a language, backed by
 * CountrySelectionViewModel and IntroPageViewModel. At startup, loadCountries chooses an initial
 * country and posts a localization request. Each countrySelectionResult then marks the chosen
 * country, rebuilds the language options and applies the language, which can recreate the activity
 * in a new pre-login locale. Continue stores the country config and checks the splash conditions
 * for maintenance or a forced upgrade. It then sets the locale and routes to the eKYC terms dialog
 * or to QuickStartActivity. The selected codes, the language position and countriesData are shared
 * by all these steps, and loadingState decides whether loadCountries sends another request.
 */
package com.dorridex.infinity.ui.countryandlanguage

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.ConfigurationCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.dialog.TermsAndConditionsDialog
import com.dorridex.infinity.CordovaWebActivity
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.Country
import com.dorridex.infinity.domain.model.CountrySelectionDomainModel
import com.dorridex.infinity.domain.model.LanguageOptions
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageCatalog
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.helpers.openInBrowser
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.helpers.showBlockingDialog
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.ekyc.EkycActivity
import com.dorridex.infinity.ui.intro.IntroPageViewModel
import com.dorridex.infinity.ui.quickstart.QuickStartActivity
import com.dorridex.infinity.ui.splash.ForcedUpgradeCondition
import com.dorridex.infinity.ui.splash.MaintenanceCondition
import com.dorridex.infinity.ui.splash.SplashCondition
import com.dorridex.infinity.ui.termsncondition.TnCActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.AppConstants.QueryParam
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import com.dorridex.infinity.utils.EventObserver
import com.dorridex.infinity.utils.VTapManager
import com.dorridex.infinity.utils.getQueryParameter
import com.dorridex.infinity.utils.hasCountryCode
import com.dorridex.infinity.utils.isEkycRedirect
import com.dorridex.infinity.utils.isEkycWithCountryCode
import com.dorridex.infinity.utils.showCountryMismatchDialog
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CountryAndLanguageSelectionActivity : CordovaWebActivity(), CoroutineScope by MainScope() {

    /**
     * The base context is wrapped with the stored pre-login language, so resources resolve in that
     * locale from the start. A language switch therefore only shows after recreate().
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageManager.wrapPreLoginContext(base))
    }

    // --- Companion Object ---
    companion object

    /**
     * Created first in onCreate, before any observer or click handler that reads it can run.
     */
    private lateinit var sharePreferences: SharedPrefsStore

    // --- State and Data ---
    private lateinit var countryAdapter: CountryAdapter
    private lateinit var languageAdapter: LanguageAdapter

    /**
     * Both codes are written to the saved state and read back in restoreInstanceState, so a choice
     * survives the recreate() that follows a language switch.
     */
    private var selectedCountryCode: String? = null
    private var selectedLanguageCode: String? = null
    /**
     * Holds a position in the language list: a language tap sets it, a country tap resets it to 0,
     * and it indexes the rebuilt options in applyLanguageSelection.
     */
    private var selectedCountryIndex: Int = 0
    /**
     * True when the launch intent's DYNAMIC_LINK_URL is an eKYC redirect. handleNextScreen clears
     * it after showing the mismatch dialog, so a later Continue in the same instance routes
     * normally.
     */
    private var hasDynamicLink: Boolean = false

    // --- ViewModels ---
    private val introViewModel: IntroPageViewModel by viewModel()
    private val viewModel: CountrySelectionViewModel by viewModel()

    /**
     * Puts the global country and base URL back to fixed fallback values. Called just before
     * finishAffinity() in the maintenance and forced-upgrade dialogs.
     */
    private fun resetDefaultConfig() {
        CountryUtils.selectedCountry = "SG"
        AppConfig.baseUrl = "https://business.example"
    }
    private val utilsHelper: EnvironmentConfigRepository by inject()
    private val resourceHelper: VTapManager by lazy {
        VTapManager(this@CountryAndLanguageSelectionActivity)
    }

    /**
     * Replaced by the list from each successful countriesResult and handed to CountryAdapter. The
     * isSelected flags on its items are changed in place.
     */
    private var countriesData: ArrayList<Country> = ArrayList()

    /**
     * Scrolls only when position is a valid index in both countriesData and the adapter. A -1 from
     * indexOfFirst (no matching code) is skipped.
     */
    private fun scrollToSelected(rv: RecyclerView, position: Int) {
        if (position > -1 && countriesData.size > position && (rv.adapter?.itemCount ?: 0) > position) {
            rv.smoothScrollToPosition(position)
        }
    }

    // --- Lifecycle Methods ---
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharePreferences = SharedPrefsStore(this)
        resourceHelper.refreshVTap()
        // Must run before initViews, because loadCountries reads selectedCountryCode to decide
        // whether to fall back to the deep link, SIM or default country.
        restoreInstanceState(savedInstanceState)
        setContentView(R.layout.activity_country_and_language_selection)

        hasDynamicLink =
            intent.getStringExtra("DYNAMIC_LINK_URL")?.isEkycRedirect() ?: false
        initViews()
        bindCountryDomainModelData()

        // applyLanguageSelection posts the model here, which refreshes the header texts.
        viewModel.selectedCountry.observe(this) { model ->
            bindTexts(model)
        }
        // handleNextScreen posts the onboarding trigger when the eKYC flow applies. A success
        // result here shows the terms dialog.
        introViewModel.getOnboardingEvent().observe(this, EventObserver { result ->
            if (result is ResultWrapper.MaintenanceError) {
                showBlockingDialog(result.title, result.message)
            }
            if (result is ResultWrapper.Success) {
                val termsDialog =  TermsAndConditionsDialog(this).apply {
                    // An empty text is used when no terms text arrives. Tapping a link opens
                    // TnCActivity with the link URL and uses the link text as the page title.
                    setDescriptionWithLinks(result.value?.onboardingRoot?.tnc?.tncText ?: "") { url, text ->
                        val intent = Intent(this@CountryAndLanguageSelectionActivity, TnCActivity::class.java)
                        intent.putExtra("LINK_ADDRESS", url)
                        intent.putExtra("PAGE_TITLE", text)
                        startActivity(intent)
                    }
                    enableLinkMovement()
                    setPositiveButtonText(result.value?.onboardingRoot?.tnc?.agreeButton)
                    setNegativeButtonText(result.value?.onboardingRoot?.tnc?.cancelButton)
                    // Not dismissible, so the user must press agree or cancel. Cancel only closes
                    // the dialog and leaves the user on this screen.
                    setDismissible(false)
                    setImage(resources.getDrawable(R.drawable.ic_tnc))
                    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

                }

                termsDialog.setPositiveButtonClickListener {
                    // Consent is stored before EkycActivity replaces the task.
                    sharePreferences.setTerms(true)
                    openEkycActivity()
                }
                termsDialog.setNegativeButtonClickListener { termsDialog.dismiss() }
                termsDialog.setOnDialogShowedListener {
                    AppNavigator.trackScreenView(
                        screenName = "tnc_privacy_consent",
                        context = this
                    )
                }

                termsDialog.show()
            }
        })
    }

    /**
     * countrySelectionResult answers the localization request posted in loadCountries. Each result
     * re-marks the selection and applies the language for the current country.
     */
    private fun bindCountryDomainModelData() {
        viewModel.countrySelectionResult.observe(this, EventObserver { model ->
            hideLoader()
            // Example: codes [A, B, C] with a selected code of "b" match case-insensitively at
            // index 1. B is flagged, A and C are cleared, and the stored code becomes "B" as
            // spelled in the list.
            val index = countriesData.indexOfFirst { it.code.equals(getSelectedCountry(), true) }
            if (index > -1 && countriesData.size > index) {
                countriesData.forEach { it.isSelected = false }
                countriesData[index].isSelected = true
                setSelectedCountry(countriesData[index].code)
                // buildLanguageOptions may itself store a language and call recreate() when no
                // language was chosen yet.
                val languages = buildLanguageOptions(countriesData[index].languageOptions)
                // selectedCountryIndex is passed as the language position to flag, and index is
                // passed only for scrolling the country list.
                updateLanguageSelection(languages, index, selectedCountryIndex)
                countryAdapter.notifyDataSetChanged()
                applyLanguageSelection(selectedCountryIndex, languages, model)
            }
        })
        viewModel.errorMessage.observe(this) { pair ->
            showBlockingDialog(pair.first, pair.second)
        }
    }

    /**
     * Runs only on recreation. On a fresh launch both codes stay null, so loadCountries picks the
     * defaults.
     */
    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            selectedCountryCode = bundle.getString("selectedCountry")
            selectedLanguageCode = bundle.getString("selectedLanguage")
        }
    }

    override fun onResume() {
        super.onResume()
        AppNavigator.trackScreenView(
            screenName = "countryselector",
            context = this
        )
        // The VTapManager calls follow the activity lifecycle: refresh in onCreate, resume and
        // pause here, and receivers unregistered in onDestroy.
        resourceHelper.onResumeVTap()
    }


    override fun onPause() {
        super.onPause()
        resourceHelper.onPauseVTap()
    }
    override fun onDestroy() {
        super.onDestroy()
        resourceHelper.unregisterReceivers()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in restoreInstanceState.
        outState.putString("selectedCountry", selectedCountryCode)
        outState.putString("selectedLanguage", selectedLanguageCode)
    }

    fun initViews() {
        loadCountries()
        val btnContinue = findViewById<CdButton>(R.id.btnContinue)
        btnContinue.visibility = View.VISIBLE
        val container = findViewById<ConstraintLayout>(R.id.container)
        // Converts 48dp to pixels for the screen density; at density 2.0 this gives 96px, set as
        // the container's bottom padding.
        val paddingToLast = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,48f, resources.displayMetrics).toInt()
        container.setPadding(container.paddingLeft,container.paddingTop,container.paddingRight,paddingToLast)
        // The config status flag is set on every tap. Everything after it runs only when both the
        // country and language codes are non-empty.
        btnContinue.setOnClickListener { view ->

            sharePreferences.setCountryConfigStatus(true)
            selectedCountryCode?.takeIf { it.isNotEmpty() }?.let { code ->
                selectedLanguageCode?.takeIf { it.isNotEmpty() }?.let {
                    // The country config is saved before the updated base URL is read from prefs
                    // and applied to the environment.
                    sharePreferences.setCountryConfig(code)
                    utilsHelper.applySelectedServer(sharePreferences.getUpdatedEnvironmentBaseUrl())

                    CountryUtils.selectedCountry = AppConfig.countryConfig?.countryCode
                    viewModel.conditionsTrigger.postValue(Unit)
                    // Removing earlier observers first keeps one handler registered. Otherwise
                    // each Continue tap would add another one and the result would be handled
                    // several times.
                    viewModel.countriesWrapper.removeObservers(this@CountryAndLanguageSelectionActivity)
                    viewModel.countriesWrapper.observe(this@CountryAndLanguageSelectionActivity, EventObserver {
                        when (it) {
                            is ResultWrapper.Success -> {
                               // Each find returns the first condition of that type, or null.
                               // Either or both can be null.
                               val maintenanceError = it.value?.find { it is MaintenanceCondition }
                                val forceUpdateError = it.value?.find { it is ForcedUpgradeCondition }

                                handleErrorState(maintenanceError, forceUpdateError)
                            }
                            is ResultWrapper.MaintenanceError -> showBlockingDialog(it.title, it.message)
                            else -> {
                                showRetryError()
                            }
                        }

                    })
                }
            }
        }
    }

    /**
     * Maintenance is checked before a forced upgrade. Either one shows the overlay and a dialog,
     * then returns and stops the flow. Only when neither is present does the method set the
     * locale, track the event and request localization.
     */
    private fun handleErrorState(maintenanceCondition: SplashCondition?, forcedUpgradeCondition: SplashCondition?) {
        maintenanceCondition?.let {
            findViewById<View>(R.id.errorBackGroundWithLogo).visibility = View.VISIBLE
            AlertDialogs.showMaintenance(
                activity = this,
                title = it.title,
                note = it.message,
                onPositive = {
                    resetDefaultConfig()
                    finishAffinity()
                }
            )

            return
        }

        forcedUpgradeCondition?.let {
            findViewById<View>(R.id.errorBackGroundWithLogo).visibility = View.VISIBLE
            AlertDialogs.showForceUpdate(
                activity = this,
                title = it.title,
                message = it.message,
                onPositive = {
                    openInBrowser((it as ForcedUpgradeCondition).downloadLink)
                    resetDefaultConfig()
                    finishAffinity()
                },
            )
            return
        }

        // Hides the overlay left by an earlier retry or condition dialog.
        if (findViewById<View>(R.id.errorBackGroundWithLogo).visibility == View.VISIBLE){
            findViewById<View>(R.id.errorBackGroundWithLogo).visibility = View.GONE
        }

        /*Changing the locale in case of Vietnam to VI from vn*/
        selectedLanguageCode?.let {
            if (it.equals("vn", true)) {
                LanguageManager.setPreLoginLanguage(this, "vi")
            } else {
                // Other codes are lowercased with Locale.ROOT, so the result does not depend on
                // the device locale; "EN" becomes "en".
                LanguageManager.setPreLoginLanguage(this, it.lowercase(Locale.ROOT))
            }
        }


        AppNavigator.trackComponentEvent(
            section = "countryselector",
            componentSection = "onboarding",
            componentName = "/onboarding/continue",
            context = this
        )

        observeLocalizationResult()

    }

    private fun observeLocalizationResult() {
        // The trigger is posted before the observer is re-registered, and removing old observers
        // keeps routing from firing more than once.
        viewModel.quickLinkTrigger.postValue(Unit)

        viewModel.localizationResult.removeObservers(this)
        viewModel.localizationResult.observe(this, EventObserver {
            // The session is stored globally before routing. A null session gives ekycFlow false,
            // which leads to QuickStartActivity.
            AppConfig.session = it

            val ekycFlow = it?.onBoardingEkycVisible ?: false
            handleNextScreen(ekycFlow)

        })
    }

    private fun openEkycActivity() {
        val intent = Intent(this, EkycActivity::class.java)
        // The original deep link is passed on unchanged. CLEAR_TASK with NEW_TASK makes
        // EkycActivity the root of a fresh task, and finish() closes this screen too.
        intent.putExtra(
            "DYNAMIC_LINK_URL",
            getIntent().getStringExtra("DYNAMIC_LINK_URL")
        )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }




    // Retrying requests the maintenance conditions again while the network is connected.
    private fun showRetryError() {
        // Positive runs on the main scope. When the app is in the foreground it re-posts
        // conditionsTrigger, which the countriesWrapper observer set up by Continue handles.
        // Otherwise the dialog is shown again.
        findViewById<View>(R.id.errorBackGroundWithLogo).visibility = View.VISIBLE
        AlertDialogs.showConnectionRetry(
            activity = this,
            onPositive = {
                launch {
                    if (AppNavigator.isAppInForeground(this@CountryAndLanguageSelectionActivity))
                        viewModel.conditionsTrigger.postValue(Unit)
                   else
                        showRetryError()
                }
            },
            onNegative = {
                finishAffinity()
            }
        )
    }

    private fun loadCountries() {

        // Called at startup and again after every country or language tap. Each call asks the view
        // model again and keeps a single observer.
        viewModel.loadCountries()
        viewModel.countriesResult.removeObservers(this)
        viewModel.countriesResult.observe(this) { result ->
        when (result) {
            is ResultWrapper.Success -> {
            // The initial country is chosen in this order: the saved code, then the deep link's
            // country query parameter, then the SIM country if it is in the list, then
            // AppConstants.DEFAULT_COUNTRY_CODE.
            val systemCode = CountryUtils.getSimCountryCode(this)
                result.value.let { countries ->
                    countriesData = countries as ArrayList
                // The let block returns Unit, so the run fallback happens only when no code is
                // stored, not when the stored code has no match.
                selectedCountryCode?.let { code ->
                    countriesData.find { country -> country.code.equals(code, true) }?.isSelected = true
                }
                    ?: run {
                        val urlCoDe = intent.getStringExtra("DYNAMIC_LINK_URL")
                            ?.getQueryParameter(QueryParam.COUNTRY_CODE.data)
                        // The deep link code is taken only when a listed country matches it;
                        // otherwise selectedCountryCode stays null.
                        if (!urlCoDe.isNullOrEmpty()) {
                            intent.getStringExtra("DYNAMIC_LINK_URL")
                                ?.getQueryParameter(QueryParam.COUNTRY_CODE.data)
                                .let {
                                countriesData.find { country ->
                                    country.code.equals(it, true)
                                }?.let { modelUpdate ->
                                    modelUpdate.isSelected = true
                                    selectedCountryCode = it
                                }
                            }
                        } else {
                            // Example: a SIM code "XY" that is in the list flags that country and
                            // stores "xy". A missing or unlisted SIM code flags the default
                            // country and stores its lowercased code.
                            val deviceCode =
                                if (!systemCode.isNullOrEmpty() && countriesData.any {
                                        it.code.equals(systemCode, true)
                                    }) {
                                    countriesData.first {
                                        it.code.equals(systemCode, true)
                                    }.isSelected = true
                                    systemCode.lowercase(Locale.getDefault())

                                } else {
                                    val defaultCode = AppConstants.DEFAULT_COUNTRY_CODE
                                    countriesData.find {
                                        it.code.equals(defaultCode, true)
                                    }?.isSelected = true
                                    defaultCode.lowercase(Locale.getDefault())
                                }
                            selectedCountryCode = deviceCode
                        }
                    }
                }

                // Falls back to "EN" for the request when no language is chosen yet.
                val languageCode = if (selectedLanguageCode.isNullOrBlank()) {
                    "EN"
                } else {
                    selectedLanguageCode
                }
                // A request is sent only while loadingState is false. Taps set it to false first,
                // and the language-switch paths set it to true right before recreate().
                if (viewModel.loadingState.value == false) {
                    showLoader()
                    viewModel.localizationRequest.postValue(LocalizationRequest(
                        country = selectedCountryCode?.uppercase() ?: "",
                        language = languageCode ?: ""
                    ))
                }
                val manager = Glide.with(this)
                // Tapping the already selected country does nothing. A different country stores
                // its code and its first language, resets the language position to 0 and reloads.
                countryAdapter = CountryAdapter(
                    manager,
                    countriesData
                ) { position ->
                    if (getSelectedCountry() != countriesData[position].code) {
                        setSelectedCountry(countriesData[position].code)
                        setSelectedLanguage(countriesData[position].languageOptions.firstOrNull())
                        selectedCountryIndex = 0
                        showLoader()
                        viewModel.loadingState.value = false
                        loadCountries()
                    }
                }
                val linearLayoutManager = LinearLayoutManager(this)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL

                findViewById<RecyclerView>(R.id.rvCountry)?.let { rv ->
                    rv.layoutManager = linearLayoutManager
                    rv.adapter = countryAdapter
                    val selectedIndex =
                        countriesData.indexOfFirst { it.code.equals(selectedCountryCode, true) }
                    scrollToSelected(rv, selectedIndex)
                }
                // Built after the country list because it reads the selectedCountryCode resolved
                // above.
                setupLanguageList()
            }
            is ResultWrapper.MaintenanceError -> {
                showBlockingDialog(result.title,result.message, )
            }
            else -> {
                // A load failure hides Continue. Positive closes only this activity, and negative
                // closes the whole task.
                setContinueVisibility(View.GONE)
                AlertDialogs.showConnectionRetry(
                    activity = this,
                    onPositive = { finish() },
                    onNegative = { finishAffinity() }
                )
            }

        }
    }
    }

    /**
     * Uses the languages of the currently selected country, or an empty list when no country
     * matches.
     */
    private fun setupLanguageList() {
        val selectedCountry = countriesData.firstOrNull { it.code.equals(selectedCountryCode, ignoreCase = true) }
        val countryLanguages = selectedCountry?.languageOptions.orEmpty()
        buildLanguageOptions(countryLanguages).let { languages ->
            languageAdapter = LanguageAdapter(languages) { position, selectedLanguage, _ ->
                selectedCountryIndex = position
                setSelectedLanguage(selectedLanguage)
                showLoader()
                viewModel.loadingState.value = false
                loadCountries()
            }

            findViewById<RecyclerView>(R.id.rvLanguage)?.let { rv ->
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = RecyclerView.VERTICAL
                rv.layoutManager = layoutManager
                rv.adapter = languageAdapter
            }
        }
    }

    /**
     * When no language is saved and the list is empty, nothing is selected.
     */
    fun buildLanguageOptions(languageCodes: List<String>): List<LanguageOptions> {
        // Each code starts out unselected.
        val languageOptionsList = languageCodes.map { LanguageOptions(it, false) }
        // With a saved language, only a case-insensitive match is flagged, and its code as spelled
        // in the list replaces the saved one. With no match, nothing is flagged and the saved code
        // is kept.
        if (selectedLanguageCode != null) {
            languageOptionsList.find { it.languageCode.equals(selectedLanguageCode, true) }?.apply {
                isSelected = true
                setSelectedLanguage(languageCode)
            }
            return languageOptionsList
        }
        // Without a saved choice, the device language is preferred, else the first option.
        val deviceLanguage = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        val option = languageOptionsList.find {
            // LanguageCatalog maps the device locale to a code, which is compared
            // case-insensitively. Locale.ENGLISH stands in when there is no device locale.
            it.languageCode.equals(LanguageCatalog().findLanguageCode(deviceLanguage ?: Locale.ENGLISH), true)
        } ?: languageOptionsList.firstOrNull() ?: return languageOptionsList
        option.isSelected = true
        setSelectedLanguage(option.languageCode)
        // selectedLanguageCode was just set from the chosen option. When that code is non-null,
        // the locale is stored and the activity recreated. The restored code then takes the
        // saved-language path above.
        selectedLanguageCode?.let {
            viewModel.loadingState.value = true
            LanguageManager.setPreLoginLanguage(
                this@CountryAndLanguageSelectionActivity,
                it.lowercase()
            )
            recreate()
        }
        return languageOptionsList
    }

    /**
     * Showing Continue reapplies the 48dp bottom padding and scrolls the scroll view after a 300
     * ms delay.
     */
    fun setContinueVisibility(visibility: Int) {
        findViewById<CdButton>(R.id.btnContinue).visibility = visibility
        if (visibility == View.VISIBLE) {
            val constraintLayout = findViewById<ConstraintLayout>(R.id.container)
            val paddingToLast = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,48f, resources.displayMetrics).toInt()
            constraintLayout.setPadding(constraintLayout.paddingLeft,constraintLayout.paddingTop,constraintLayout.paddingRight,paddingToLast)
            findViewById<NestedScrollView>(R.id.scrollView).postDelayed({
                findViewById<NestedScrollView>(R.id.scrollView).let { scrollView ->
                    scrollView.smoothScrollTo(0, scrollView.bottom)
                }
            },
                300
            )
        }
    }

    fun setSelectedLanguage(languageCode: String?) {
        selectedLanguageCode = languageCode
    }

    fun setSelectedCountry(countryCode: String?) {
        selectedCountryCode = countryCode
    }

    fun getSelectedCountry(): String? = selectedCountryCode

    /**
     * languages must have an entry at index, or the lookup throws. The order is: set the language,
     * refresh the list, show Continue, possibly recreate for a new locale, then post the model.
     */
    fun applyLanguageSelection(index: Int, languages: List<LanguageOptions>, model: CountrySelectionDomainModel) {
        setSelectedLanguage(languages[index].languageCode)
        languageAdapter.notifyDataSetChanged()
        setContinueVisibility(View.VISIBLE)
        changeLanguageIfNeeded(languages, index)
        viewModel.selectedCountry.postValue(model)
    }

    private fun changeLanguageIfNeeded(languages: List<LanguageOptions>, index: Int) {
        val selectedCode = selectedLanguageCode?.lowercase(Locale.getDefault())
        // Both sides are lowercased before comparing. A selected "EN" against a stored "en" counts
        // as equal, so no recreate happens. A different code is stored and the activity recreated
        // with no transition animation.
        val currentLanguageCode = LanguageManager.getPreLoginLanguage(this@CountryAndLanguageSelectionActivity).lowercase(Locale.getDefault())
        if (selectedCode != currentLanguageCode) {
            viewModel.loadingState.value = true
            LanguageManager.setPreLoginLanguage(this@CountryAndLanguageSelectionActivity, languages[index].languageCode.lowercase(Locale.getDefault()))
            recreate()
            overridePendingTransition(0, 0)
        }
    }

    private fun bindTexts(model: CountrySelectionDomainModel) {
        // Each TextView gets a pair of the server text (empty when null) and a string resource,
        // resolved by resolvePairString.
        findViewById<TextView>(R.id.textView2).text = resources.resolvePairString(Pair(model.welcomeText ?: "", R.string.welcome)
        )
        findViewById<TextView>(R.id.textView4).text = resources.resolvePairString(Pair(model.countryQuestionText ?: "", R.string.country_selection_question_text)
        )
        findViewById<TextView>(R.id.textView).text = resources.resolvePairString(Pair(model.countrySelectionWarningText ?: "", R.string.country_selection_info_text)
        )
        findViewById<TextView>(R.id.textView6).text = resources.resolvePairString(Pair(model.languageSelectionText ?: "", R.string.app_language_text)
        )
    }

    fun updateLanguageSelection(languages: List<LanguageOptions>, countryIndex: Int, selectedIndex: Int) {
        // Flags only the option at selectedIndex, or none when it is out of range.
        languages.forEachIndexed { index, _ -> languages[index].isSelected = (selectedIndex == index) }
        // The cast expects the LanguageAdapter installed in setupLanguageList, so
        // setupLanguageList must have run first.
        val adapter = findViewById<RecyclerView>(R.id.rvLanguage).adapter as LanguageAdapter
        adapter.updateLanguages(languages)
        findViewById<RecyclerView>(R.id.rvCountry)?.let { rv ->
            scrollToSelected(rv, countryIndex)
        }
    }

    /**
     * Navigation logic
     */
    private fun handleNextScreen(ekycFlow: Boolean) {
        // An eKYC redirect link without a country code shows the mismatch dialog and stops.
        // Otherwise the onboarding trigger is posted only when ekycFlow is true and the link
        // matches the selected country. Any other case opens QuickStartActivity with a back button
        // and leaves this activity in place.
        val deepLink = intent.getStringExtra("DYNAMIC_LINK_URL").orEmpty()
        if (hasDynamicLink && !deepLink.hasCountryCode()) {
            val deepLinkCountryCode = intent.getStringExtra("DYNAMIC_LINK_URL")?.let {
                it.getQueryParameter(QueryParam.COUNTRY_CODE.data)
            }
            showCountryMismatchDialog(deepLinkCountryCode, utilsHelper)
            hasDynamicLink = false
            return
        }

        if (ekycFlow &&  deepLink.isEkycWithCountryCode(selectedCountryCode ?: "")) {
            introViewModel.getOnboardingTrigger().postValue(Unit)

        } else {
            val intent = Intent(this, QuickStartActivity::class.java)
            intent.putExtra("showBackButton", true)
            startActivity(intent)
        }

    }

}

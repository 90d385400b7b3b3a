/*
 * Holds the most recently attached activity and a customer hash read from it, and serves
 * analytics, the login language picker, in-app web pages, a deferred check and edge-to-edge insets
 * from one singleton. onActivityAttached clears the hash and reloads it from OptionsStore when the
 * activity is a MainActivity or SplashActivity. Both tracking methods reload it only while it is
 * blank, then pass it on as cif. The language picker methods cast their context to LoginActivity
 * and look views up by id, so they need that activity's layout. A language choice animates the
 * sheet's peek height to zero through UiUtils and then recreates the activity.
 */
package com.dorridex.infinity.navigation

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.inputfield.itempicker.CdLanguagePickerField
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.helpers.isNetworkConnected
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.ui.splash.SplashActivity
import com.dorridex.infinity.ui.util.BBWebViewActivity
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.DeviceInfoProvider
import com.dorridex.infinity.utils.SessionHolder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AppNavigator {

    /**
     * Set only by onActivityAttached and never cleared in this object.
     */
    private var currentActivity: Activity? = null
    /**
     * Blank means not yet loaded, so ensureCustomerHash keeps retrying the lookup until it gets a
     * non-blank value.
     */
    private var customerHash: String? = ""

    /**
     * Loads only for a MainActivity or SplashActivity. For any other activity, or none, the cached
     * value is left as it is, which after onActivityAttached is empty.
     */
    private fun ensureCustomerHash() {
        when (currentActivity) {
            is MainActivity, is SplashActivity -> {
                if (customerHash.isNullOrBlank()) {
                    currentActivity?.let {
                        customerHash = OptionsStore(it).getString("CUSTOMER_HASH")
                    }
                }
            }
        }
    }

    /**
     * Reports a click. Only isLoggedIn == true picks the current language. Both false and null
     * pick the pre-login language. withSession is passed on as sanitize.
     */
    fun trackComponentEvent(section: String?,
                                    componentSection: String,
                                    componentName: String,
                                    label: String? = null,
                                    withSession: Boolean = true,
                            value: String? = null,
                            context: Context,
                            isLoggedIn: Boolean? = false ) {

        ensureCustomerHash()
        AnalyticsTracker.trackClick(
            pageName = section,
            partner = value,
            cif = customerHash,
            deviceId = DeviceInfoProvider().getSessionId(),
            country = CountryUtils.getSelectedCountry(),
            language = if (isLoggedIn == true) LanguageManager.getCurrentLanguage(context) else LanguageManager.getPreLoginLanguage(context),
            componentSection = componentSection,
            componentName = componentName,
            componentSubSection = label,
            sanitize = withSession,
        )
    }

    /**
     * Uses the same hash and language lookup as trackComponentEvent. Here withSession is passed on
     * as includeCountry, and value, category and source map to partner, userSource and campaign.
     */
    fun trackScreenView(
        section: String? = null,
        subSection: String? =  null,
        screenName: String,
        value: String? = null,
        category: String? = null,
        source: String? = null,
        context: Context,
        withSession: Boolean = true,
        isLoggedIn: Boolean? = false
    ) {
        ensureCustomerHash()
        AnalyticsTracker.trackScreen(
            section = section,
            subsection = subSection,
            screenName = screenName,
            partner = value,
            userSource = category,
            campaign = source,
            cif = customerHash,
            deviceId = DeviceInfoProvider().getSessionId(),
            country = CountryUtils.getSelectedCountry(),
            language = if (isLoggedIn == true) LanguageManager.getCurrentLanguage(context) else LanguageManager.getPreLoginLanguage(context),
            includeCountry = withSession,
            )
    }

    /**
     * Clearing first stops the previous activity's hash from surviving when the new activity is
     * neither a MainActivity nor a SplashActivity.
     */
    fun onActivityAttached(activity: Activity) {
        customerHash = ""
        currentActivity = activity
        ensureCustomerHash()
    }

    /**
     * Resets the picker icon to unchecked, the same as onLanguageMenuDismiss.
     */
    private fun onLanguageMenuOpen(context: LoginActivity, menu: PopupMenu) {
        // Set icon state to unchecked when the menu closes
        val languagePickerField = context.findViewById<CdLanguagePickerField>(R.id.languagePickerField)
        languagePickerField.setIconUnchecked()
    }

    private fun onLanguageItemSelected(context: LoginActivity, item: MenuItem): Boolean {
        val selectedLanguageName = item.title.toString()

        // Item titles are the display names added in showLanguagePicker, so the code has to be
        // looked up by name.
        val selectedLanguageCode = LanguageCatalog().findLanguageCodeByName(context, selectedLanguageName)

        // Fallback to the fallback language if selectedLanguageCode is null
        val finalLanguageCode = selectedLanguageCode ?: LanguageManager.fallbackLanguage

        LanguageManager.setLanguage(context, finalLanguageCode)


        // Animate sheet peek height
        val sheetTo = 0
        // Reads the sheet's current peek height on rootLayout. With 300 px, for example, the
        // animation runs from 300 down to 0.
        val sheetFrom = BottomSheetBehavior.from(context.findViewById<FrameLayout>(R.id.rootLayout)).peekHeight

        // recreate is called from the animator's end callback, so the activity reloads in the new
        // language only after the sheet has collapsed.
        UiUtils.animatePeekHeight(sheetFrom, sheetTo, context.findViewById(R.id.rootLayout),) {
            context.recreate()
        }
        // Returning true marks the click as handled.
        return true
    }

    private fun onLanguageMenuDismiss(context: LoginActivity, menu: PopupMenu) {
        // Set icon state to unchecked when the menu closes
        val languagePickerField = context.findViewById<CdLanguagePickerField>(R.id.languagePickerField)
        languagePickerField.setIconUnchecked()
    }

    fun showLanguagePicker(context: Context) {
        // Throws ClassCastException if the context is not a LoginActivity.
        val activity = context as LoginActivity

        // Set Icon to 'checked' while the Language Picker is open
        val languagePickerField = activity.findViewById<CdLanguagePickerField>(R.id.languagePickerField)
        languagePickerField.setIconChecked()

        val iconView = activity.findViewById<CdLanguagePickerField>(R.id.languagePickerField)
        val popupMenu = PopupMenu(activity, iconView)

        // The inflated items are cleared straight away, so the menu holds only the names added
        // below.
        popupMenu.menuInflater.inflate(R.menu.language_pop_up_menu, popupMenu.menu)

        popupMenu.menu.clear()

        val languageNames = LanguageManager.getLanguageNames(context)

        // The current language's display name is looked up on each pass and left out. With three
        // names, one of them current, two items are added.
        languageNames.forEach { languageName ->
            val preLoginLanguageName = LanguageCatalog().getLanguageDisplayName(activity, LanguageManager.getCurrentLanguage(activity))
            if (languageName != preLoginLanguageName) {
                popupMenu.menu.add(languageName)
            }
        }

        popupMenu.setOnDismissListener { menu ->
            onLanguageMenuOpen(activity, menu)
        }

        popupMenu.setOnMenuItemClickListener { item ->
            onLanguageItemSelected(activity, item)
        }

        // Runs whenever the menu closes, whether by a selection or by touching outside it.
        popupMenu.setOnDismissListener { menu ->
            onLanguageMenuDismiss(activity, menu)
        }
        popupMenu.show()
    }

    fun openWebPage(context: Context, url: String?, title: String?) {

        val webViewIntent = Intent(context, BBWebViewActivity::class.java)

        // The intent is filled and started inside this callback, using the URL that fetchIdentity
        // supplies. The url passed in is kept as SHARE_URL.
        AnalyticsTracker.fetchIdentity(url) { webUrl ->

            when (context) {
                is MainActivity -> {
                    // authToken serves as a one-shot marker here. A match tags the caller and
                    // clears the token, so the next launch from MainActivity is tagged main.
                    if (SessionHolder.authToken == "BizNavigationAction") {
                        webViewIntent.putExtra("CALLER", "BizNavigationAction")
                        SessionHolder.authToken = null
                    } else {
                        webViewIntent.putExtra("CALLER", "main")
                    }
                }
                is SplashActivity -> {
                    webViewIntent.putExtra("CALLER", "splash")
                }
            }

            // Set for every context, including those that add no CALLER extra.
            webViewIntent.putExtra("WEB_URL", webUrl)
            webViewIntent.putExtra("WEB_TITLE", title)
            webViewIntent.putExtra("SHARE_URL", url)

            context.startActivity(webViewIntent)
            // Finishing the splash screen after the launch keeps it off the back stack.
            if (context is SplashActivity) {
                context.finish()
            }
        }
    }

    /**
     * Kept so that a later call can remove a check that has not run yet and complete it at once,
     * and cancelPendingCheck can remove it.
     */
    private var mainHandler: Handler? = null
    /**
     * Stays set after the runnable has run. removeCallbacks on a runnable that already ran does
     * nothing.
     */
    private var pendingCheck: Runnable? = null

    /**
     * Removes the posted runnable without running it, so a coroutine still waiting in
     * isAppInForeground stays suspended.
     */
    fun cancelPendingCheck() {
        pendingCheck?.let { mainHandler?.removeCallbacks(it) }
    }

    /**
     * Each call removes any earlier check that has not run and completes it at once. The result is produced when the posted
     * runnable runs on the handler's thread.
     */
    suspend fun isAppInForeground(context: Context): Boolean = suspendCoroutine { cont ->
        pendingCheck?.let { mainHandler?.removeCallbacks(it); it.run() }

        // A new Handler is made on every call, bound to the calling thread's Looper, so the
        // runnable runs on that thread.
        mainHandler = Handler()
        // Ensures each runnable resumes its continuation at most once, even if it runs both early
        // and from the queue.
        val resumed = AtomicBoolean(false)
        pendingCheck = Runnable {
            // The result is context.isNetworkConnected(), read when the runnable runs. For
            // example, it is false while offline.
            if (resumed.compareAndSet(false, true)) cont.resume(context.isNetworkConnected())
        }
        mainHandler!!.post(pendingCheck!!)
    }

    /**
     * Pads only the bottom of parentLayout, by the bottom system window inset. The insets are
     * returned unconsumed, and the view argument is not used.
     */
    private fun applyParentLayoutInsets(context: Activity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = context.findViewById<CoordinatorLayout>(R.id.parentLayout)
        layout.setPadding(layout.paddingLeft,
            layout.paddingTop,
          layout.paddingRight,
            insets.systemWindowInsetBottom);
        return insets;
    }

    /**
     * Same as applyParentLayoutInsets, but applied to rootLayout.
     */
    private fun applyRootLayoutInsets(context: Activity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val rootLayout = context.findViewById<FrameLayout>(R.id.rootLayout)
        rootLayout.setPadding(
            rootLayout.paddingLeft,
            rootLayout.paddingTop,
            rootLayout.paddingRight,
            insets.systemWindowInsetBottom);
        return insets;
    }

    /**
     * The activity's layout needs parentLayout, rootLayout, logoImageView and loginPageBackArrow,
     * because each lookup is used without a null check.
     */
    fun applyEdgeToEdgeLayout(context: Activity, resources: Resources) {
        val coordinatorLayout = context.findViewById<CoordinatorLayout>(R.id.parentLayout)
        coordinatorLayout.systemUiVisibility = (
                1792 /* LAYOUT_STABLE | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN */)



        // statusBarHeight
        val logo = context.findViewById<ImageView>(R.id.logoImageView)
        // Status bar height as top padding keeps the logo below the status bar once the layout
        // draws behind it.
        logo.setPadding(
            /* left= */ 0,
            /* top= */ UiUtils.getStatusBarHeight(resources),
            /* right= */ 0,
            /* bottom= */ 0
        )

        // For login page back arrow
        val backArrow = context.findViewById<ImageButton>(R.id.loginPageBackArrow)

        val statusBarHeight = UiUtils.getStatusBarHeight(resources)

        backArrow.setPadding(
            /* left= */ 0,
            /* top= */ statusBarHeight,
            /* right= */ 0,
            /* bottom= */ 0
        )


        // The bottom padding follows each inset dispatch. A 48 px navigation bar gives 48 px of
        // padding on both parentLayout and rootLayout.
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout) { view, insets -> AppNavigator.applyParentLayoutInsets(context, view, insets) }

        val rootLayout = context.findViewById<FrameLayout>(R.id.rootLayout)
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { view, insets -> AppNavigator.applyRootLayoutInsets(context, view, insets) }


    }

}

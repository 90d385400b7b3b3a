/*
 * Maps eleven web-layer action names to JSON actions for navigation, stored options, the customer
 * hash, logging and saved filters. initialize creates each action once. Four of them share one
 * OptionsStore built on the Cordova activity, one uses the repository, two use the network client,
 * and four take no arguments. resolveAction takes a nullable name; it matches the first two names
 * ignoring case and the other nine exactly.
 */
package com.dorridex.infinity.plugins

import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.plugins.actions.BookNowCheckBoxAction
import com.dorridex.infinity.plugins.actions.GetBookNowCheckBoxAction
import com.dorridex.infinity.plugins.actions.GetCustomerHashAction
import com.dorridex.infinity.plugins.actions.GetSelectedValueAction
import com.dorridex.infinity.plugins.actions.HomePageRedirectAction
import com.dorridex.infinity.plugins.actions.JsonAction
import com.dorridex.infinity.plugins.actions.NavigationAction
import com.dorridex.infinity.plugins.actions.OpenServiceAction
import com.dorridex.infinity.plugins.actions.OpenWebPageAction
import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.actions.RememberMeTokenAction
import com.dorridex.infinity.plugins.actions.SaveCustomerHashAction
import com.dorridex.infinity.plugins.actions.SavePreferencesAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

class BizNavigation : BaseCordovaPlugin() {

    private var openURLInAppAction: JsonAction? = null
    private var popPageAction: JsonAction? = null
    private var setUserNameAction: JsonAction? = null
    private var getBookNowCheckBoxSelectedAction: JsonAction? = null
    private var setBookNowCheckBoxSelectedAction: JsonAction? = null
    private var getCustomerHashAction: JsonAction? = null
    private var setCustomerHashAction: JsonAction? = null
    private var logPageDataAction: JsonAction? = null
    private var logClickEventDataAction: JsonAction? = null
    private var getParamValueAction: JsonAction? = null
    private var saveIndustryAndTopicFiltersAction: JsonAction? = null

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)

        val userSession = injector.getRepository()
        // prefsSettings holds the injector's network client, the same source popPageAction
        // receives directly below.
        val prefsSettings = injector.getNetworkClient()
        // A new OptionsStore is made on every initialize call, but only fields that are still null
        // take it. So a re-initialized plugin keeps the store its actions were first built with.
        val optionsStore = OptionsStore(cordova.activity)

        // Every field follows the same rule: it is assigned only while null, so existing instances
        // survive repeated initialize calls.
        if (openURLInAppAction == null) {
            openURLInAppAction = NavigationAction()
        }

        if (popPageAction == null) {
            popPageAction = HomePageRedirectAction(injector.getNetworkClient())
        }

        if (setUserNameAction == null) {
            setUserNameAction = RememberMeTokenAction(userSession)
        }

        if (getBookNowCheckBoxSelectedAction == null) {
            getBookNowCheckBoxSelectedAction = GetBookNowCheckBoxAction(optionsStore)
        }

        if (setBookNowCheckBoxSelectedAction == null) {
            setBookNowCheckBoxSelectedAction = BookNowCheckBoxAction(optionsStore)
        }

        if (getCustomerHashAction == null) {
            getCustomerHashAction = GetCustomerHashAction(optionsStore)
        }

        if (setCustomerHashAction == null) {
            setCustomerHashAction = SaveCustomerHashAction(optionsStore)
        }

        // logPageData is served by OpenServiceAction and logClickEventData by OpenWebPageAction.
        // That pairing exists only through these fields and resolveAction, so change both places
        // together.
        if (logPageDataAction == null) {
            logPageDataAction = OpenServiceAction()
        }

        if (logClickEventDataAction == null) {
            logClickEventDataAction = OpenWebPageAction()
        }

        if (getParamValueAction == null) {
            getParamValueAction = GetSelectedValueAction()
        }

        if (saveIndustryAndTopicFiltersAction == null) {
            saveIndustryAndTopicFiltersAction = SavePreferencesAction(prefsSettings)
        }
    }

    /**
     * The Kotlin standard library's String?.equals returns false when a null receiver is compared
     * with a non-null string. A null action therefore falls through every branch to else and
     * yields null.
     */
    override fun resolveAction(action: String?): PluginAction<JSONArray>? {
        return when {
            action.equals("openURLInApp", true) -> openURLInAppAction
            action.equals("popPage", true) -> popPageAction
            // From here on, matching is case-sensitive: "setUserName" resolves to
            // setUserNameAction, but "setusername" resolves to null.
            action.equals("setUserName", false) -> setUserNameAction
            action.equals("getBookNowCheckBoxSelected", false) -> getBookNowCheckBoxSelectedAction
            action.equals("setBookNowCheckBoxSelected", false) -> setBookNowCheckBoxSelectedAction
            action.equals("getCustomerHash", false) -> getCustomerHashAction
            action.equals("setCustomerHash", false) -> setCustomerHashAction
            action.equals("logPageData", false) -> logPageDataAction
            action.equals("logClickEventData", false) -> logClickEventDataAction
            action.equals("getParamValue", false) -> getParamValueAction
            action.equals("saveIndustryAndTopicFilters", false) -> saveIndustryAndTopicFiltersAction
            else -> null
        }
    }

    companion object
}

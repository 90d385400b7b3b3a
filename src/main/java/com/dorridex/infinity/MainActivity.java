/*
 * Hosts the app's main web view screen and routes push messages, deep links and FX alerts into it.
 * On creation it sets up cookies and the screenshot flag, wires a QR scanner bridge whose handlers
 * forward results to stored active or pending callbacks, builds the first URL from the launching
 * intent, and starts watching connectivity. Local broadcasts, which are received only between
 * onResume and onPause, and new intents become hash fragments set on the running page or activity
 * launches. Finished page loads reported through onMessage drive a second load, either an SSO
 * login URL or a rewritten local copy of index.html. Connectivity is posted to a static LiveData
 * that this activity observes to decide on a mobile network warning.
 */
package com.dorridex.infinity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorridex.biz.mobi.app.R;
import com.dorridex.core_design.dialog.CustomAlertDialog2;
import com.dorridex.core_design.dialog.FxRatesAlertDialog;
import com.dorridex.infinity.data.model.BookFx;
import com.dorridex.infinity.helpers.ActivityUtilsKtKt;
import com.dorridex.infinity.helpers.ContextUtilsKtKt;
import com.dorridex.infinity.navigation.AppNavigator;
import com.dorridex.infinity.navigation.LanguageManager;
import com.dorridex.infinity.navigation.SsoUrlProvider;
import com.dorridex.infinity.navigation.WebUrlProvider;
import com.dorridex.infinity.loader.AlertDialogs;
import com.dorridex.infinity.plugins.actions.NavigationAction;
import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.qrscanner.QrScannerBridge;
import com.dorridex.infinity.navigation.UiUtils;
import com.dorridex.infinity.prefs.SharedPrefsStore;
import com.dorridex.infinity.prefs.UserSessionStore;
import com.dorridex.infinity.ui.landing.HomePageActivity;
import com.dorridex.infinity.ui.login.LoginActivity;
import com.dorridex.infinity.utils.AppConfig;
import com.dorridex.infinity.utils.AppConstants;
import com.dorridex.infinity.utils.AppLogger;
import com.dorridex.infinity.utils.BiometricAuthHelper;
import com.dorridex.infinity.utils.CampaignNavigator;
import com.dorridex.infinity.utils.CountryUtils;
import com.dorridex.infinity.utils.DeepLinkNavigator;
import com.dorridex.infinity.utils.FxAlertHelper;
import com.dorridex.infinity.utils.LogHelper;
import com.dorridex.infinity.utils.MarkerInterface;
import com.dorridex.infinity.utils.SessionHolder;
import com.dorridex.infinity.utils.TokenStore;
import com.dorridex.infinity.utils.UriUtilsKt;
import com.dorridex.infinity.utils.VTapManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.MalformedURLException;
import java.net.URL;

import kotlin.Lazy;
import kotlin.Unit;

import org.apache.cordova.CordovaActivity;
import org.jetbrains.annotations.Nullable;
import org.koin.java.KoinJavaComponent;

/**
 * Receives biometric outcomes through onSuccess and onError, and forwards both to the scanner
 * bridge's active callback.
 */
public class MainActivity extends CordovaWebActivity implements BiometricAuthHelper.AuthCallback {

    /**
     * Taken from the app component in onCreate; getAppHelper and getTokenStore create one only
     * when it is still null and the flag is set. onPause and onResume call it without a null
     * check, so they rely on the value set in onCreate.
     */
    private VTapManager appHelper;
    private MarkerInterface spareHelper = null;
    /**
     * Nothing in this class clears the flag, so launchExternal opens the maintenance screen at
     * most once for each activity instance.
     */
    private boolean launchInProgress = false;
    /**
     * Registered in onResume for the local action "msgType" and unregistered in onPause. It
     * dispatches on the msgType extra with case-insensitive matches, and the first branch that
     * matches returns. The extra must be present, because equalsIgnoreCase is called directly on
     * it.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgType = intent.getStringExtra("msgType");
            String refId = intent.getStringExtra("refId");
            String hash = intent.getStringExtra("hash");
            String language = intent.getStringExtra("language");
            // Missing user and group ids become empty strings, and a missing country falls back to
            // the selected country, so the suffix builders never receive null for these three
            // values.
            String userId = intent.getStringExtra("userId") != null
                    ? intent.getStringExtra("userId") : "";
            String groupId = intent.getStringExtra("groupId") != null
                    ? intent.getStringExtra("groupId") : "";
            String location = intent.getStringExtra("countryCode") != null
                    ? intent.getStringExtra("countryCode")
                    : CountryUtils.INSTANCE.getSelectedCountry();
            LogHelper.INSTANCE.logMessage(logTag + ":onReceive:" + userId + "::" + groupId + "::" + location);
            String approvalCategory = intent.getStringExtra("approvalCategory");

            // Only the page hash changes, so the running page stays loaded. startUrl is passed as
            // gwlUser and is appended only when it is non-empty.
            if (msgType.equalsIgnoreCase("SOFT_TOKEN")) {
                setPushHash(buildPushSuffix(refId, hash, approvalCategory, language, userId, groupId,
                        location, startUrl));
                return;
            }
            if (msgType.equalsIgnoreCase("APPROVER_NOTIFICATION")
                    || msgType.equalsIgnoreCase("SERVICES_NOTIFICATION")) {
                setPushHash(buildNotificationSuffix(msgType, userId, groupId, location, startUrl));
                return;
            }
            // The FX alert reads the current page URL from appView, so this branch needs a loaded
            // web view.
            if (msgType.equalsIgnoreCase("FOREX")) {
                handleForexIntent(intent);
                return;
            }
            if (msgType.equalsIgnoreCase("internal")) {
                String link = intent.getStringExtra("link");
                String title = intent.getStringExtra("title");
                AppNavigator.INSTANCE.openWebPage(MainActivity.this, link, title);
                return;
            }
            // The link is stored as the redirect value only when it equals an allowed key exactly,
            // with case counting here, while openLoginActivity ignores case. Navigation runs
            // whether or not it matched. A null or empty link does nothing.
            if (msgType.equalsIgnoreCase("deepLink")) {
                String link = intent.getStringExtra("link");
                if (link != null && !link.isEmpty()) {
                    String[] links = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS;
                    for (String key : links) {
                        if (key.equals(link)) {
                            sessionManager.setAllowedDeeplinkRedirectValue(link);
                            break;
                        }
                    }
                    DeepLinkNavigator.INSTANCE.navigateTo(MainActivity.this, link);
                }
                return;
            }
            if (msgType.equalsIgnoreCase("External")) {
                ActivityUtilsKtKt.openInBrowser(MainActivity.this, intent.getStringExtra("link"));
                return;
            }
            // For a known service type, a valid campaign request goes to the campaign navigator
            // with source "P". Otherwise the home screen is started with msgType and cpm_code, and
            // this activity finishes.
            UiUtils campaignHelper = UiUtils.INSTANCE;
            if (campaignHelper.isKnownServiceType(msgType)) {
                String cpmCode = intent.getStringExtra("cpm_code");
                String ctaCode = intent.getStringExtra("cpmCtaCode");
                String ctaAdditional = intent.getStringExtra("cpmCtaAdditional");
                String ctaAdditionalLocal = intent.getStringExtra("cpmCtaAdditionalLocal");
                if (campaignHelper.isValidSmeRequest(cpmCode, ctaAdditional, ctaAdditionalLocal, msgType)) {
                    CampaignNavigator.INSTANCE.handleClickSource(MainActivity.this, cpmCode, ctaCode, ctaAdditional,
                            ctaAdditionalLocal, "P");
                    return;
                }
                Intent homeIntent = new Intent(MainActivity.this, HomePageActivity.class);
                homeIntent.putExtra("msgType", msgType);
                homeIntent.putExtra("cpm_code", cpmCode);
                startActivity(homeIntent);
                finish();
                return;
            }
            // Both strings are looked up by resource name at runtime. Each literal backslash-n
            // pair in the message is turned into a real line break before the alert is shown. A
            // msgType that matches no branch is ignored.
            if (msgType.equalsIgnoreCase("RPP_MSG_ALERT")) {
                AlertDialogs alerts = AlertDialogs.INSTANCE;
                String title = MainActivity.this.getString(MainActivity.this.getResources()
                        .getIdentifier("myrpp_notification_alert_title", "string",
                                MainActivity.this.getPackageName()));
                String message = MainActivity.this.getString(MainActivity.this.getResources()
                        .getIdentifier("myrpp_toast_push_notification", "string",
                                MainActivity.this.getPackageName())).replace("\\n", "\n");
                alerts.showMessage(MainActivity.this, title, message);
            }
        }
    };
    /**
     * Created once in showLoader2 and reused on later shows; hideLoader2 cancels it.
     */
    private Dialog loaderDialog;
    private String logTag = "MainActivity";

    /**
     * Holds the deep link confirmation built in onNewIntent. Any earlier instance is dismissed and
     * replaced there, so at most one is showing.
     */
    private CustomAlertDialog2 alertDialog = null;
    /**
     * Receives single results: biometric success or an error message key, and the scanner's result
     * and default handlers.
     */
    private ResultCallback activeCallback;
    /**
     * Receives scanner lifecycle calls (start status, resume, cancel, dismiss, pending result) set
     * through setPendingCallback.
     */
    private ResultCallback pendingCallback;
    /**
     * Set by initScanner during onCreate. onDestroy and every handler method use it without a null
     * check.
     */
    public QrScannerBridge scannerBridge = null;
    /**
     * Created in onCreate after initScanner, so startRequest works only once onCreate has
     * finished.
     */
    BiometricAuthHelper requestHelper;

    /**
     * Built in onCreate, rebuilt on each onNewIntent, and built again in handleForexIntent if it
     * is still null.
     */
    private SharedPrefsStore sessionManager;
    /**
     * Copied from AppConfig.pendingRedirect in onCreate before loadLaunchUrl reads it. It is sent
     * as the gwlUser parameter of push fragments whenever it is non-empty.
     */
    private String startUrl;

    /**
     * Resolved lazily through Koin on the first getValue in loadPageUrl. The view model below is
     * fetched eagerly when the activity is constructed.
     */
    private Lazy<SsoUrlProvider> urlService = KoinJavaComponent.inject(SsoUrlProvider.class);
    private final MainActivityViewModel authService =
            KoinJavaComponent.get(MainActivityViewModel.class);
    /**
     * Set by beginWebLoad and cleared by the first onPageFinished whose URL contains ".html".
     * While it is true, onMessage reloads through loadPageUrl and logWebEvent records page events.
     */
    private Boolean pageLoading = false;

    private MainApplication application;
    private ConnectivityManager connectivityManager;
    private NetworkRequest networkRequest;
    private Network activeNetwork;
    private ConnectivityManager.NetworkCallback networkCallback;
    Observer<Boolean> connectivityObserver;
    /**
     * Static, so its last value outlives any single activity. Through LiveData, a new observer
     * receives that value as soon as its lifecycle is started.
     */
    private static final MutableLiveData<Boolean> connectivityState =
            new MutableLiveData<>();


    // Points the script paths of the bundled index.html at the asset folder and the given base path.
    private String rewriteAssetPaths(String basePath, String html) {
        // Only these exact literals, with double quotes and a "./" prefix, are replaced; anything
        // else stays as written. The four library scripts point at the bundled assets and the rest
        // at basePath. With basePath "B", "./static/js/main.js" becomes "B/static/js/main.js" and
        // resourceBaseUrl becomes "B/". A basePath ending in a slash gives a doubled slash.
        return html
                .replace("src=\"./lib/e2ee.js\"", "src=\"file:///android_asset/www/lib/e2ee.js\"")
                .replace("src=\"./lib/amdp.js\"", "src=\"file:///android_asset/www/lib/amdp.js\"")
                .replace("src=\"./lib/configEnv.js\"", "src=\"file:///android_asset/www/lib/configEnv.js\"")
                .replace("src=\"./cordova.js\"", "src=\"file:///android_asset/www/cordova.js\"")
                .replace("window.resourceBaseUrl=\"./\"", "window.resourceBaseUrl=\"" + basePath + "/\"")
                .replace("src=\"./static/js/payment-web-app-acme-send.js\"", "src=\"" +
                        basePath + "/static/js/payment-web-app-acme-send.js\"")
                .replace("src=\"./static/js/business-overview-enrolment-business-overview.js\"",
                        "src=\"" + basePath + "/static/js/business-overview-enrolment-business-overview.js\"")
                .replace("src=\"./static/js/business-overview-enrolment-enrolment.js\"",
                        "src=\"" + basePath + "/static/js/business-overview-enrolment-enrolment.js\"")
                .replace("src=\"./static/js/payment-web-app-rpp.js\"",
                        "src=\"" + basePath + "/static/js/payment-web-app-rpp.js\"")
                .replace("src=\"./static/js/vendor.js\"", "src=\"" + basePath + "/static/js/vendor.js\"")
                .replace("src=\"./static/js/main.js\"", "src=\"" + basePath + "/static/js/main.js\"");
    }

    @Override
    public void onBackPressed() {
        // Only without a web view does the press reach the default handling. Once appView exists,
        // back presses stop here and do nothing.
        if (appView == null) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance as the current activity; handleMightyBizReload compares against
        // it before reloading.
        application = (MainApplication) getApplicationContext();
        application.setCurrentActivity(this);

        // An already installed default handler is kept, and only a missing one is replaced with
        // the shared cookie manager.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(AppConfig.cookieManager);
        }

        sessionManager = new SharedPrefsStore(this);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays whenever the
        // stored setting does not allow screenshots.
        if (!sessionManager.isScreenshotEnabled()) {
            getWindow().setFlags(
                    android.view.WindowManager.LayoutParams.FLAG_SECURE,
                    android.view.WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        // Must be assigned before loadLaunchUrl and before any broadcast, since both build
        // suffixes from it.
        startUrl = AppConfig.pendingRedirect;
        init();
        appHelper = getAppComponent().getActivityHelper();
        appHelper.refreshVTap();
        // The scanner is wired before the page loads, so results from the page always find a
        // bridge. loadLaunchUrl depends on sessionManager, which was set above.
        initScanner();
        loadLaunchUrl();
        UserSessionStore sessionStore = getAppComponent().getRepository();
        requestHelper = new BiometricAuthHelper(sessionStore, this);
        AppNavigator.INSTANCE.onActivityAttached(this);

        connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A network matches when it offers internet over Wi-Fi, cellular or VPN, with the
        // transports taken as alternatives.
        networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                .build();
        // The current state is posted before the callback is registered, so the observer added
        // below starts from a real value rather than waiting for the first network event.
        checkNetworkState();
        registerNetworkCallback();
        // LiveData delivers only while this activity is started and drops the observer on destroy,
        // so no manual removal is needed.
        connectivityObserver = connected -> checkConnectivityDialog(connected);
        getConnectivityState().observe(this, connectivityObserver);
    }

    /**
     * The handler methods return Unit so they can be passed as Kotlin function references in
     * initScanner.
     */
    public Unit notifyActiveCallback(String message) {
        scannerBridge.sendResult(activeCallback, message);
        return Unit.INSTANCE;
    }

    public Unit resumePending() {
        scannerBridge.resume(pendingCallback);
        return Unit.INSTANCE;
    }

    /**
     * Sends the shared success status to activeCallback; onSuccess routes biometric success here.
     */
    public Unit notifyDefaultCallback(String message) {
        scannerBridge.sendResult(activeCallback, AppConstants.INSTANCE.getSUCCESS_STATUS());
        return Unit.INSTANCE;
    }

    public Unit cancelPending() {
        scannerBridge.cancel(pendingCallback);
        return Unit.INSTANCE;
    }

    public Unit dismissPending() {
        scannerBridge.dismiss(pendingCallback);
        return Unit.INSTANCE;
    }

    /**
     * Stores the callback before starting the biometric prompt, so onSuccess or onError can find
     * it when the prompt finishes.
     */
    public void setActiveCallback(ResultCallback callback) {
        this.activeCallback = callback;
        startRequestOnUi();
    }

    /**
     * Stores the callback first, because the scanner's later resume, cancel, dismiss and pending
     * result handlers all report to it.
     */
    public void setPendingCallback(String status, ResultCallback callback) {
        this.pendingCallback = callback;
        scannerBridge.start(status);
    }

    public Unit notifyPendingResult(String message) {
        scannerBridge.sendPendingResult(pendingCallback, message);
        return Unit.INSTANCE;
    }

    public void launchExternal(String url, String key) {
        if (!launchInProgress) {
            launchInProgress = true;
            ActivityUtilsKtKt.showMaintenance(this, url, key);
        }
    }

    /**
     * Each scanner event is bound to one method: dismiss, cancel, resume and pending results go to
     * pendingCallback, and plain and default results go to activeCallback. This must run before
     * any of those methods is called.
     */
    public void initScanner() {
        scannerBridge = getAppComponent().createQrScanner();
        scannerBridge.initialize();
        scannerBridge.setDismissHandler(this::dismissPending);
        scannerBridge.setCancelHandler(this::cancelPending);
        scannerBridge.setPendingResultHandler(this::notifyPendingResult);
        scannerBridge.setResumeHandler(this::resumePending);
        scannerBridge.setDefaultResultHandler(this::notifyDefaultCallback);
        scannerBridge.setResultHandler(this::notifyActiveCallback);
    }

    /**
     * Parses the base URL and gives it, with the redirect value, to replaceQueryParam under the
     * key "redirect".
     */
    public String buildRedirectUrl(String baseUrl, String redirect) {
        Uri uri = Uri.parse(baseUrl);
        return UriUtilsKt.replaceQueryParam(uri, "redirect", redirect);
    }

    /**
     * If appending the extra parameters throws, the failure is logged and the URL with only the
     * redirect set is returned.
     */
    public String buildRedirectUrlWithParams(String baseUrl, String redirect, String params) {
        Uri uri = Uri.parse(baseUrl);
        String finalUrl = UriUtilsKt.replaceQueryParam(uri, "redirect", redirect);

        try {
            finalUrl = UriUtilsKt.appendQuery(finalUrl, params);
        } catch (Exception e) {
            LogHelper.INSTANCE.logMessage(
                    "Failed to append uri for formatRedirectionURLWithAdditionalParams: " + e
            );
        }

        return finalUrl;
    }

    private void loadLaunchUrl() {
        String url = "";
        // getIntExtra returns a primitive, so the boxed value is never null, and 0 means no mode
        // was passed. In that case the window resizes for the soft keyboard.
        Integer mode = getIntent().getIntExtra("layoutParams", 0);
        if (mode != null && mode != 0) {
            getWindow().setSoftInputMode(mode);
        } else {
            getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams
                            .SOFT_INPUT_ADJUST_RESIZE
            );
        }
        // A push launch appends the push fragment to launchUrl. Missing ids become empty strings,
        // and a missing country becomes the selected country.
        if (getIntent().getBooleanExtra("isFromPush", false)) {
            String id = getIntent().getStringExtra("refId");
            String hash = getIntent().getStringExtra("hash");
            String lang = getIntent().getStringExtra("language");
            String cat = getIntent().getStringExtra("approvalCategory");
            String u = getIntent().getStringExtra("userId") != null
                    ? getIntent().getStringExtra("userId") : "";
            String g = getIntent().getStringExtra("groupId") != null
                    ? getIntent().getStringExtra("groupId") : "";
            String l = getIntent().getStringExtra("countryCode") != null
                    ? getIntent().getStringExtra("countryCode")
                    : CountryUtils.INSTANCE.getSelectedCountry();

            LogHelper.INSTANCE.logMessage(
                    logTag + ":LaunchWebContent:" + u + "::" + g +
                            "::" + lang + "::" + hash + "::" + l +
                            "::" + startUrl
            );

            String suffix = buildPushSuffix(id, hash, cat, lang, u, g, l, startUrl);
            url = launchUrl + suffix;
            AppLogger.logDebug(CordovaActivity.TAG + ":: launch url: " + url);

        } else {

            String launch = getIntent().getStringExtra("launchUrl");
            boolean fromSplash = getIntent().getBooleanExtra("isFromSplash", false);
            String msgType = getIntent().getStringExtra("msgType");

            String u = getIntent().getStringExtra("userId") != null
                    ? getIntent().getStringExtra("userId") : "";
            String g = getIntent().getStringExtra("groupId") != null
                    ? getIntent().getStringExtra("groupId") : "";
            String l = getIntent().getStringExtra("countryCode") != null
                    ? getIntent().getStringExtra("countryCode")
                    : CountryUtils.INSTANCE.getSelectedCountry();

            LogHelper.INSTANCE.logMessage(logTag + ":LaunchWebContentElse:" + u + "::" + g + "::" + l);
            LogHelper.INSTANCE.logMessage(logTag + ":LaunchWebContentELse:" + getIntent().getStringExtra("userId") + "::" + getIntent().getStringExtra("groupId"));

            // A splash launch for approver or services notifications opens the bundled default
            // HTML from assets with the notification fragment.
            if (fromSplash && msgType != null &&
                    (msgType.equalsIgnoreCase("APPROVER_NOTIFICATION") ||
                            msgType.equalsIgnoreCase("SERVICES_NOTIFICATION"))) {

                String suffix = buildNotificationSuffix(msgType, u, g, l, startUrl);
                url = "file:///android_asset/www/" + AppConfig.defaultHtml + suffix;

            } else {

                // A FOREX launch from the splash only shows the FX alert and returns, so no URL is
                // loaded on this path.
                if (fromSplash && msgType != null &&
                        msgType.equalsIgnoreCase("FOREX")) {

                    handleForexIntent(getIntent());
                    return;

                } else {
                    String deeplink = sessionManager.getAllowedDeeplinkRedirectValue();

                    // With no stored deep link, the launch extra is loaded as is. It must be
                    // non-null, since contains is called on it, and a URL containing "MightyBiz"
                    // also recolors the status bar.
                    if (deeplink.isEmpty()) {
                        loadUrl(launch);
                        if(launch.contains("MightyBiz")) {
                            getWindow().setStatusBarColor(getColor(R.color.bb_blue_95));
                        }
                        return;
                    } else {

                        // The stored deep link is cleared before the URL is built, so it is used
                        // once. Stored parameters are added only when non-empty.
                        String params = sessionManager.getAllowedDeeplinkParams();
                        sessionManager.setAllowedDeeplinkRedirectValue("");

                        if(!params.isEmpty()) {
                            url = buildRedirectUrlWithParams(launch, deeplink, params);
                        } else {
                            url = buildRedirectUrl(launch, deeplink);
                        }

                    }
                }
            }
        }

        // Reached only by the push and splash notification paths. The other paths load their own
        // URL and return earlier.
        loadUrl(url);
    }


    /**
     * Sets the page hash to "#deepLink?redirect=" plus the value, then closes the dialog through
     * the field rather than the passed dialog.
     */
    private void onDeepLinkProceed(String deepLinkValue, CustomAlertDialog2 dialog, int which) {
        setPushHash("#deepLink?redirect=" + deepLinkValue);
        alertDialog.dismiss();
    }

    private void onDeepLinkCancel(CustomAlertDialog2 dialog, int which) {
        alertDialog.dismiss();
    }

    /**
     * Reads the bundled www/index.html, rewrites its script paths against baseUrl and writes the
     * result to traverse.html in the app's files directory, replacing any earlier copy. Returns
     * the absolute path of that file.
     */
    private String writeTraverseHtml(String baseUrl) {
        String filePath =
                getApplicationContext().getFilesDir().toString() +
                        File.separator + "traverse.html";

        String html = ContextUtilsKtKt.readAssetText(
                getApplicationContext(),
                "www/index.html"
        );
        String updated = rewriteAssetPaths(baseUrl, html);
        writeHtmlFile(updated, filePath);
        return filePath;
    }

    private void loadPageUrl(String baseUrl, String query) {
        // Stores baseUrl globally before either branch runs. When the stored environment matches,
        // the SSO login URL is built with "Y" and the query. Otherwise a freshly written local
        // page is loaded with the same query.
        AppConfig.baseUrl = baseUrl;
        String url;
        if (AppConfig.INSTANCE.isSameEnvironment(
                sessionManager.getUpdatedEnvironmentBaseUrl())) {

            url = urlService.getValue().toSSOLoginUrl("Y", query);

        } else {

            String path = writeTraverseHtml(AppConfig.baseUrl);
            url = urlService.getValue().buildQuery(
                    "file:///" + path, "Y", query);
        }

        loadUrl(url);
    }

    void startRequestOnUi() {
        // Callers may be on any thread, and the biometric prompt is started on the UI thread.
        runOnUiThread(() -> startRequest());
    }

    private void startRequest() {
        requestHelper.authenticate(this, this);
    }

    @Override
    public void onSuccess(@Nullable String content) {
        notifyDefaultCallback(content);
    }

    @Override
    public void onError(int code) {
        // The numeric error is turned into a message key, which is sent to activeCallback as the
        // result.
        String message = requestHelper.getErrorMessageKey(code);
        notifyActiveCallback(message);
    }

    private void setPushHash(String suffix) {
        // Changing only window.location.hash does not reload the page, so the running page handles
        // the fragment itself. Nothing happens without a web view.
        String pushInfo = "window.location.hash='" + suffix + "'";
        if (appView != null) {
            appView.getEngine().evaluateJavascript(pushInfo, null);
            LogHelper.INSTANCE.logMessage("setPushSuffixToFE - " + pushInfo);
        }
    }

    /**
     * The type is matched case-insensitively, but the output uses the upper-case literal. Values
     * are inserted unencoded. For example, ("approver_notification", "u1", "g1", "SG", null) gives
     * "#pushNotification?msgType=APPROVER_NOTIFICATION&userId=u1&groupId=g1&location=SG", a
     * non-empty gwlUser of "x" adds "&gwlUser=x", and any other type gives "".
     */
    private String buildNotificationSuffix(String msgType, String userId, String groupId, String location,
                                           String gwlUser) {
        if (msgType.equalsIgnoreCase("APPROVER_NOTIFICATION")) {
            if (gwlUser != null && !gwlUser.isEmpty()) {
                return String.format("#pushNotification?msgType=%s&userId=%s&groupId=%s&location=%s&gwlUser=%s",
                        "APPROVER_NOTIFICATION", userId, groupId, location, gwlUser);
            }
            return String.format("#pushNotification?msgType=%s&userId=%s&groupId=%s&location=%s",
                    "APPROVER_NOTIFICATION", userId, groupId, location);
        }
        if (msgType.equalsIgnoreCase("SERVICES_NOTIFICATION")) {
            if (gwlUser != null && !gwlUser.isEmpty()) {
                return String.format("#pushNotification?msgType=%s&userId=%s&groupId=%s&location=%s&gwlUser=%s",
                        "SERVICES_NOTIFICATION", userId, groupId, location, gwlUser);
            }
            return String.format("#pushNotification?msgType=%s&userId=%s&groupId=%s&location=%s",
                    "SERVICES_NOTIFICATION", userId, groupId, location);
        }
        return "";
    }

    /**
     * String.format writes a null argument as "null". For example, refId "R1", hash "h", category
     * "C", language "en", empty ids, location "SG" and no gwlUser give
     * "#pushNotification?id=R1&hash=h&approvalCategory=C&language=en&userId=&groupId=&location=SG".
     */
    private String buildPushSuffix(String refId, String hash, String approvalCategory, String language,
                                   String userId, String groupId, String location, String gwlUser) {
        if (gwlUser != null && !gwlUser.isEmpty()) {
            return String.format("#pushNotification?id=%s&hash=%s&approvalCategory=%s&language=%s&userId=%s&groupId=%s&location=%s&gwlUser=%s",
                    refId, hash, approvalCategory, language, userId, groupId, location, gwlUser);
        }
        return String.format("#pushNotification?id=%s&hash=%s&approvalCategory=%s&language=%s&userId=%s&groupId=%s&location=%s",
                refId, hash, approvalCategory, language, userId, groupId, location);
    }

    /**
     * The return value tells onNewIntent what to do. A fragment is set as the page hash. The
     * literal msgType, returned for FOREX after the alert is shown, means no hash. null, for any
     * other type or a missing msgType, lets the stored deep link be checked. The literals are
     * compared first, so a null msgType is handled without an exception.
     */
    private String getPushSuffix(Intent intent) {
        String msgType = intent.getStringExtra("msgType");
        String userId = intent.getStringExtra("userId") != null
                ? intent.getStringExtra("userId") : "";
        String groupId = intent.getStringExtra("groupId") != null
                ? intent.getStringExtra("groupId") : "";
        String location = intent.getStringExtra("countryCode") != null
                ? intent.getStringExtra("countryCode")
                : CountryUtils.INSTANCE.getSelectedCountry();
        LogHelper.INSTANCE.logMessage(logTag + ":getPushSuffix:msgType" + msgType + ":userId:" + userId
                + ":groupid:" + groupId + ":location:" + location);
        if ("SOFT_TOKEN".equalsIgnoreCase(msgType)) {
            String refId = intent.getStringExtra("refId");
            String hash = intent.getStringExtra("hash");
            String language = intent.getStringExtra("language");
            return buildPushSuffix(refId, hash, intent.getStringExtra("approvalCategory"), language, userId,
                    groupId, location, startUrl);
        }
        if ("FOREX".equalsIgnoreCase(msgType)) {
            handleForexIntent(intent);
            return msgType;
        }
        if (!"APPROVER_NOTIFICATION".equalsIgnoreCase(msgType)
                && !"SERVICES_NOTIFICATION".equalsIgnoreCase(msgType)) {
            return null;
        }
        LogHelper.INSTANCE.logMessage(logTag + ":getPushSuffix:ApproverOrServicesNotification:" + userId + "::"
                + groupId + "::" + location);
        return buildNotificationSuffix(msgType, userId, groupId, location, startUrl);
    }

    /**
     * Clears the stored deep link on every call. The page is reloaded only while this activity is
     * still current and the URL captured when the alert was shown contains
     * "MightyBiz/index.html?page=".
     */
    private Unit handleMightyBizReload(String currentUrl, FxRatesAlertDialog dialog) {
        sessionManager.setAllowedDeeplinkRedirectValue("");

        if (application.getCurrentActivity() == this &&
                currentUrl != null &&
                currentUrl.contains("MightyBiz/index.html?page=")) {

            reloadWebView();
        }

        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private void openLoginActivity(String deepLink) {
        String[] links = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS;
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task leaves the login screen as the only activity in a new task.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        // A deep link that matches an allowed key, ignoring case, is passed in the key's own
        // spelling. A non-matching link adds no extra. null passes the first allowed key, so the
        // key list must not be empty.
        if (deepLink != null) {
            for (String key : links) {
                if (key.equalsIgnoreCase(deepLink)) {
                    intent.putExtra("DEEPLINK_VALUE", key);
                    break;
                }
            }
        } else {
            intent.putExtra("DEEPLINK_VALUE", links[0]);
        }
        startActivity(intent);
    }

    private void logWebEvent(String name, String message) {
        // Only page start and finish events are logged, and only while a load begun by
        // beginWebLoad is in progress.
        if (pageLoading &&
                (name.contains("onPageStarted") || name.contains("onPageFinished"))) {

            AppConfig.INSTANCE.logTraversal(
                    "Webview event " + name + " at " + message
            );
        }
    }

    private Unit refreshSession() {
        // The global flag decides which audit the view model sends. In both cases the open alert
        // is then dismissed.
        if (AppConfig.INSTANCE.isGlobalFlagSet()) {
            authService.sendContinueAuditQuery();
        } else {

            authService.sendSwitchNetworkAudit();
        }

        AlertDialogs.INSTANCE.dismissAlert();
        return null;
    }

    /**
     * Public entry points that run the private session handlers and return to their Kotlin
     * callers.
     */
    public Unit refreshSessionCallback() {
        refreshSession();
        return null;
    }

    public Unit logoutCallback() {
        logoutSession();
        return null;
    }

    private Unit logoutSession() {
        // The page receives "#logout" as its hash, then the alert is dismissed.
        setPushHash("#logout");
        AlertDialogs.INSTANCE.dismissAlert();
        return null;
    }

    public void beginWebLoad() {
        // Marks a load in progress so onMessage reacts to the next finished page, and clears the
        // paused flag before the loader appears on the UI thread.
        pageLoading = true;
        AppConfig.isPaused = false;
        runOnUiThread(() -> showLoader2());
    }

    private void showLoader2() {
        // The dialog is built once, cannot be cancelled by the user, and is reused. The spinner
        // tint is applied again on each show, and SRC_IN recolors only the drawn pixels.
        if (loaderDialog == null) {
            loaderDialog = new Dialog(this, android.R.style.ThemeOverlay);
            loaderDialog.setCancelable(false);
            loaderDialog.setContentView(R.layout.dialog_web_loader);
        }

        loaderDialog.show();
        ProgressBar progressBar = loaderDialog.findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.silver),
                PorterDuff.Mode.SRC_IN
        );
    }

    private Unit handleBookFxAction(
            String[] allowedLinks,
            FxRatesAlertDialog dialog
    ) {

        // Without a current booking, the handler only dismisses the dialog.
        if (SessionHolder.INSTANCE.getCurrentBook() != null) {

            BookFx data = SessionHolder.INSTANCE.getCurrentBook();

            // The proceed link is stored as the redirect value only on an exact match with an
            // allowed key.
            for (String key : allowedLinks) {
                if (key.equals(data.getProceedLink())) {
                    sessionManager.setAllowedDeeplinkRedirectValue(key);
                    break;
                }
            }

            if (data.getProceedLinkType().equalsIgnoreCase("deep-link")) {

                // Every deep link other than web:bookFx goes through the login screen.
                switch (data.getProceedLink()) {

                    case "IAFT":
                    case "TTMEPS":
                    default:
                        openLoginActivity(data.getProceedLink());
                        break;

                    case "web:bookFx": {
                        // Country and language are upper-cased and appended with "&", so the base
                        // URL is expected to already carry a query. For example, country "sg" and
                        // language "en" add "&countryCode=SG&languageCode=EN".
                        String webUrl =
                                WebUrlProvider.Companion.getBaseUrl() +
                                        "&countryCode=" +
                                        CountryUtils.selectedCountry.toUpperCase() +
                                        "&languageCode=" +
                                        LanguageManager.INSTANCE
                                                .getPreLoginLanguage(this)
                                                .toUpperCase();

                        loadUrl(webUrl);
                        getWindow().setStatusBarColor(
                                getColor(R.color.bb_blue_95));
                        break;
                    }
                }

            } else {

                // Internal links open in the app's web page screen and external links through
                // NavigationAction. Any other type goes to login with the first allowed deep link.
                switch (data.getProceedLinkType()) {

                    case "internal-link":
                        AppNavigator.INSTANCE.openWebPage(
                                this,
                                data.getProceedLink(),
                                null
                        );
                        break;

                    case "external-link":
                        new NavigationAction().openLink(
                                this,
                                data.getProceedLink(),
                                null
                        );
                        break;

                    default:
                        openLoginActivity(null);
                        break;
                }
            }
        }

        // The dialog is dismissed on every path, including when no booking exists.
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private void reloadWebView() {

        // Reloads through JavaScript in the page, and does nothing when no web view exists.
        if (appView != null) {
            appView.getEngine().evaluateJavascript(
                    "window.location.reload()",
                    null
            );

            AppLogger.logDebug(
                    "WILD:: JS evaluated - " + "window.location.reload()"
            );
        }
    }

    public void hideLoaderOnUi() {
        // onMessage can call this off the UI thread, so the cancel is posted to it.
        runOnUiThread(() -> hideLoader2());
    }

    private void hideLoader2() {
        if (loaderDialog != null) {
            loaderDialog.cancel();
        }
    }


    @SuppressLint("DefaultLocale")
    private void handleForexIntent(Intent intent) {
        // A broadcast can arrive before sessionManager is set, so a store is created on demand.
        // appView must exist because its URL is read directly.
        if (sessionManager == null) {
            sessionManager = new SharedPrefsStore(this);
        }
        // The URL is captured now, so the reload check later uses the page shown when the alert
        // opened, not the page shown when a button is pressed.
        String currentUrl = appView.getUrl();
        String[] links =
                FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS;
        FxAlertHelper.INSTANCE.showFxAlert(
                this,
                intent,
                dialog -> handleBookFxAction(links, dialog),
                dialog -> handleMightyBizReload(currentUrl, dialog)
        );
    }

    public VTapManager getAppHelper() {
        // Creates the helper only when none exists and the flag is set, so this can return null.
        // getTokenStore returns the same object typed as a TokenStore.
        if (appHelper == null && AppConfig.INSTANCE.isFlagYes()) {
            appHelper = new VTapManager(this);
        }
        return appHelper;
    }

    public TokenStore getTokenStore() {
        if (appHelper == null && AppConfig.INSTANCE.isFlagYes()) {
            appHelper = new VTapManager(this);
        }
        return appHelper;
    }

    // Cookies of the web pages go, so the next page load starts without the earlier ones.
    public void clearWebCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    // The page's cookies as the web view holds them; a page that set none has an empty list.
    private String getCookie(String url) {
        String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
        return cookie != null ? cookie : "";
    }

    @Override
    public void onDestroy() {
        // The scanner is released unconditionally. Clearing networkCallback after unregistering
        // keeps a second unregister from running, and super.onDestroy runs last.
        scannerBridge.release();
        if (appHelper != null) {
            appHelper.unregisterReceivers();
        }
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public Object onMessage(String id, Object data) {
        String query = "";
        // data must be non-null, since toString is called on it. Every message is logged and
        // passed on to the superclass.
        LogHelper.INSTANCE.logMessage("On Web Message id: " + id + " Data: " + data.toString());
        logWebEvent(id, data.toString());
        String pageUrl = data.toString();
        if ("onPageFinished".equals(id)) {
            // A finished ".html" page ends the load and starts the prefetch. In that case
            // pageLoading is now false, so the block below is skipped.
            if (pageUrl.contains(".html") && pageLoading) {
                pageLoading = Boolean.FALSE;
                hideLoaderOnUi();
                authService.prefetchData();
            }
            // A finished page without ".html" during a load triggers loadPageUrl. pageLoading
            // stays true, so each such page repeats this until an ".html" page finishes.
            if (pageLoading) {
                String baseUrl = null;
                try {
                    URL url = new URL(pageUrl);
                    // Removing the file part, the path plus query, leaves scheme, host and port.
                    // For "/app/x?q=1" that part is removed and the query becomes "q=1". If
                    // parsing fails, baseUrl stays null, the query stays empty, and both are still
                    // passed on.
                    baseUrl = pageUrl.replace(url.getFile(), "");
                    if (url.getQuery() != null) {
                        query = url.getQuery();
                    }
                } catch (MalformedURLException e) {
                    LogHelper.INSTANCE.logMessage("onMessage failed to parse URL with error " + e);
                }
                LogHelper.INSTANCE.logMessage("New URL " + baseUrl);
                LogHelper.INSTANCE.logMessage("Query " + query);
                AppConfig.INSTANCE.syncWebCookies(getCookie(pageUrl), baseUrl);
                loadPageUrl(baseUrl, query);
            }
        }
        return super.onMessage(id, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push fragment takes precedence over a stored deep link. A FOREX result has already
        // shown its alert, so nothing is set on the page.
        String pushSuffix = getPushSuffix(intent);
        LogHelper.INSTANCE.logMessage(logTag + ":log:onNewIntent:PushSuffix:" + pushSuffix);
        sessionManager = new SharedPrefsStore(this);
        String deepLinkValue = sessionManager.getAllowedDeeplinkRedirectValue();
        if (pushSuffix != null) {
            if (!"FOREX".equalsIgnoreCase(pushSuffix)) {
                setPushHash(pushSuffix);
            }
        } else if (!deepLinkValue.isEmpty()) {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            alertDialog = new CustomAlertDialog2(this, 0);
            alertDialog.setDescription(getResources().getString(R.string.payment));
            alertDialog.setPolicyText(getResources().getString(R.string.deeplink_redirect_message));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(getResources().getString(R.string.proceed),
                    (dialog, which) -> onDeepLinkProceed(deepLinkValue, dialog, which));
            alertDialog.setNegativeButton(getResources().getString(R.string.cancel),
                    (dialog, which) -> onDeepLinkCancel(dialog, which));
            alertDialog.showInset(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        appHelper.onPauseVTap();
        // The receiver is unregistered while paused, so broadcasts sent then are not delivered to
        // this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for the local action "msgType"; it must match the action of the broadcasts
        // sent within the app.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("msgType"));
        appHelper.onResumeVTap();
    }

    /**
     * Replaces any existing file and writes the content with the platform default charset. An
     * IOException is logged and not rethrown, so the caller loads the path whatever happened.
     */
    private void writeHtmlFile(String content, String filePath) {
        LogHelper.INSTANCE.logMessage("Save data " + content);
        LogHelper.INSTANCE.logMessage("File Path " + filePath);
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            boolean result = file.createNewFile();
            LogHelper.INSTANCE.logMessage("Create html file result: " + result);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter =
                    new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(content);
            outputStreamWriter.flush();
            outputStreamWriter.close();
            LogHelper.INSTANCE.logMessage("Save file successfully");
        } catch (IOException e) {
            LogHelper.INSTANCE.logMessage("Save file error" + " " + e);
        }
    }

    public void checkNetworkState() {
        try {
            // Posts the state of the current default network once, and prints any exception
            // instead of throwing it.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = networkInfo != null && networkInfo.isConnected();
            postConnectivity(connected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after connectivityManager and networkRequest are set. onDestroy unregisters the
     * stored callback.
     */
    public void registerNetworkCallback() {
        networkCallback = createNetworkCallback();
        connectivityManager.registerNetworkCallback(
                networkRequest,
                networkCallback
        );
    }

    public ConnectivityManager.NetworkCallback createNetworkCallback() {
        // The callback's events run off the main thread, so postConnectivity uses postValue for
        // them. activeNetwork is updated only on onLost and may be null if no network remains
        // active.
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                postConnectivity(true);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                postConnectivity(true);
                activeNetwork = connectivityManager.getActiveNetwork();
            }
        };
    }

    /**
     * On the main thread setValue delivers right away. From other threads postValue hands the
     * value to the main thread, and several posts before it runs deliver only the last one.
     */
    public static void postConnectivity(boolean value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            connectivityState.setValue(value);
        } else {
            connectivityState.postValue(value);
        }
    }

    public LiveData<Boolean> getConnectivityState() {
        return connectivityState;
    }


    private void checkConnectivityDialog(Boolean connected) {
        // The warning appears only when the value is true, a session is active and onLost has
        // recorded an active network. Values come only from postConnectivity's primitive, so
        // unboxing never sees null.
        if (connected && AppConfig.isSessionActive && activeNetwork != null) {
            AlertDialogs.INSTANCE.showMobileNetworkWarning(
                    this,
                    new MainActivityFirstAction(this),
                    new MainActivitySecondAction(this)
            );
        }
    }

}

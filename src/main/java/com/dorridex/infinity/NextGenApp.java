/*
 * Application object that creates the app-wide injector, watches every activity's lifecycle, and
 * copies stored country and environment settings into static AppConfig and CountryUtils fields.
 * The settings are applied in onCreate for the main process only, and again on every activity
 * start, so a value changed in SharedPrefsStore takes effect the next time any activity starts.
 * Activity resumes and stops also record the current and last screen in NavigationState. Pause and
 * resume stop and restart the analytics tracker.
 */
package com.dorridex.infinity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import base.app.BaseApplication;

import app.analytics.AnalyticsInitializer;

import com.dorridex.infinity.di.AppContainer;
import com.dorridex.infinity.di.ConfigProvider;
import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.domain.model.CountryConfig;
import com.dorridex.infinity.prefs.SharedPrefsStore;
import com.dorridex.infinity.services.NavigationState;
import com.dorridex.infinity.ui.login.LoginActivity;
import com.dorridex.infinity.ui.splash.SplashActivity;
import com.dorridex.infinity.utils.AppConfig;
import com.dorridex.infinity.utils.AppConfig2;
import com.dorridex.infinity.utils.CountryUtils;
import com.dorridex.infinity.utils.EnvironmentConfigRepository;
import com.dorridex.infinity.utils.LogHelper;
import com.dorridex.infinity.utils.LoggerHolderKt;
import com.dorridex.infinity.utils.AppLogger;
import com.dorridex.infinity.utils.ProcessUtils;
import com.caldefen.android.vguard.VGExceptionHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NextGenApp extends BaseApplication
    implements VGExceptionHandler, Application.ActivityLifecycleCallbacks, ConfigProvider {

    /**
     * Assigned in onCreate and handed out through getConfig, which CordovaWebActivity uses to
     * build its activity injector.
     */
    private MainInjector injector;

    ProcessUtils processUtils = new ProcessUtils();

    private AnalyticsInitializer activityTracker = new AnalyticsInitializer();

    boolean configLoaded = false;

    @NotNull
    @Override
    public MainInjector getConfig() {
        return injector;
    }

    public void applyCountryConfig(SharedPrefsStore sharedPref, List<CountryConfig> configs, Context context) {
        // Order matters: applyEnvironmentUrl sets AppConfig.baseUrl, which applyRemoteWebConfig
        // then reads to resolve AppConfig.environmentUrl. Debug mode in the prefs is switched on
        // exactly when AppConfig2 reports a non-production build.
        applyEnvironmentUrl(sharedPref, configs);
        applyBackendKey(sharedPref);
        applyCountryCode(sharedPref);
        applyRemoteWebConfig(sharedPref, context);
        sharedPref.setDebugEnabled(!AppConfig2.INSTANCE.isProduction());
    }

    private static void applyCountryCode(SharedPrefsStore sharedPref) {
        String countryCode = sharedPref.getCountryConfig();
        // An empty stored code leaves CountryUtils.selectedCountry as it was.
        if (countryCode.isEmpty()) {
            return;
        }
        CountryUtils.selectedCountry = sharedPref.getCountryConfig();
    }

    private static void applyEnvironmentUrl(SharedPrefsStore sharedPref, List<CountryConfig> configs ) {

        // Example: the stored base address is non-empty and the stored country is my. A config
        // with code MY matches case-insensitively, so its base address becomes AppConfig.baseUrl
        // and is written back to the prefs. With no match, the stored address is kept. With an
        // empty stored address, the built-in default is used and the prefs are left alone.
        if (!sharedPref.getUpdatedEnvironmentBaseUrl().equals("")) {
            // Prefer the base URL configured for the selected country, if any
            String countryCode = sharedPref.getCountryConfig();
            String newUrl =   sharedPref.getUpdatedEnvironmentBaseUrl();
            for (CountryConfig c : configs) {
                if (c.getCountryCode().equalsIgnoreCase(countryCode)) {
                    newUrl= c.getEnvironmentBaseUrl();
                    break;
                }
            }
            AppConfig.baseUrl = newUrl;
            sharedPref.setUpdatedEnvironmentBaseUrl(newUrl);
        } else {
            AppConfig.baseUrl = "https://portal.bank.example";
        }
    }
    private static void applyBackendKey(SharedPrefsStore sharedPref) {
        AppConfig.hasLaunched = sharedPref.isAllowSelfSigned();
    }

    private static void applyRemoteWebConfig(SharedPrefsStore sharedPref, Context context) {
        AppConfig.launchCount = sharedPref.getLoadRemoteIdbWeb();
        AppConfig.environmentUrl = AppConfig.INSTANCE.resolveEnvironment(AppConfig.baseUrl, context);
        LogHelper.INSTANCE.logMessage("Remote Idb Web Config " + AppConfig.launchCount);
    }

    @Override
    public void handleException(Exception e) {
        // Exceptions reported through VGExceptionHandler are logged and not rethrown.
        AppLogger.logError(e.getMessage(), e);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.logDebug("onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.logDebug("onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The tracker is shut down on every pause and initialised again on every resume, so it
        // only runs between those two callbacks.
        activityTracker.shutdown();
        AppLogger.logDebug("onActivityPaused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.logDebug("onActivityResumed");
        activityTracker.initialize(activity.getApplication());

        // The first matching type wins; a resumed activity of any other type, SplashActivity
        // included, leaves the current screen unchanged.
        if(activity instanceof LoginActivity) {
            NavigationState.INSTANCE.setCurrentScreen(AppScreen.LOGIN);
        }else if (activity instanceof ScanAndPayActivity){
            NavigationState.INSTANCE.setCurrentScreen(AppScreen.SCAN_AND_PAY);
        } else if (activity instanceof MainActivity) {
            NavigationState.INSTANCE.setCurrentScreen(AppScreen.MAIN);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AppLogger.logDebug("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLogger.logDebug("onActivityStarted");
        Context context = activity.getApplicationContext();
        // A new SharedPrefsStore and EnvironmentConfigRepository are built on each start, and the
        // country configs are fetched for the stored base address before they are applied.
        if (context != null) {
            SharedPrefsStore sharedPref = new SharedPrefsStore(context);
            EnvironmentConfigRepository env = new EnvironmentConfigRepository(sharedPref);
            applyCountryConfig(sharedPref, env.getCountryConfigs(sharedPref.getUpdatedEnvironmentBaseUrl()), context);
        }


    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Unlike onActivityResumed, this method records SplashActivity; other activity types leave
        // the last screen unchanged.
        if(activity instanceof SplashActivity){
            NavigationState.INSTANCE.setLastScreen(AppScreen.SPLASH);
        }else if(activity instanceof LoginActivity){
            NavigationState.INSTANCE.setLastScreen(AppScreen.LOGIN);
        }else if(activity instanceof ScanAndPayActivity){
            NavigationState.INSTANCE.setLastScreen(AppScreen.SCAN_AND_PAY);
        }else if(activity instanceof MainActivity){
            NavigationState.INSTANCE.setLastScreen(AppScreen.MAIN);
        }
        AppLogger.logDebug("onActivityStopped");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so the callbacks are in place before any activity can start.
        registerActivityLifecycleCallbacks(this);
        injector = AppContainer.Companion.getOrCreate(this);
        // Logger setup needs the injector's preferences, so it follows the injector creation.
        LoggerHolderKt.setLogger(injector.getPreferences());

        AppLogger.logDebug("com.dorridex.infinity.NextGenApp onCreate");

        boolean mainProcess = processUtils.isMainProcess(this);

        // Other processes of the app skip the location token fetch and the first config
        // application, but they still get the lifecycle registration and the injector above.
        if (mainProcess) {
            injector.getLocationService().fetchToken(null);
            Context context = getApplicationContext();
            if (context != null) {
                SharedPrefsStore sharedPref = new SharedPrefsStore(context);
                EnvironmentConfigRepository env = new EnvironmentConfigRepository(sharedPref);
                applyCountryConfig(sharedPref,  env.getCountryConfigs(sharedPref.getUpdatedEnvironmentBaseUrl()), context);

            }


        }
    }

}

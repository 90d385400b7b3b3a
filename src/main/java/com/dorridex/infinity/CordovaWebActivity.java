/*
 * Hosts a Cordova web view that opens a local page from the app's assets/www folder and mirrors
 * each Android lifecycle callback into its own LifecycleRegistry. On resume it checks the session
 * against the minute the activity was last paused. onCreate must run first, because it creates the
 * injector, session timer, registry and loader that the other methods use. The activity registers
 * itself as its own CordovaErrorHandler, so Cordova load errors go through displayError to
 * showTimeoutDialog and end in a connection-error dialog.
 */
package com.dorridex.infinity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.dorridex.core_design.loader.LoaderDialog;
import com.dorridex.infinity.di.ActivityInjector;
import com.dorridex.infinity.di.ConfigProvider;
import com.dorridex.infinity.di.MainInjector;
import com.dorridex.infinity.helpers.ActivityUtilsKtKt;
import com.dorridex.infinity.loader.AlertDialogs;
import com.dorridex.infinity.utils.AppConfig;
import com.dorridex.infinity.utils.Checkable;
import com.dorridex.infinity.utils.SessionTimerImpl;

import java.util.concurrent.TimeUnit;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaErrorHandler;

@SuppressLint("Registered")
public class CordovaWebActivity extends CordovaActivity implements CordovaErrorHandler {
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Created in onCreate; showLoader and hideLoader throw NullPointerException if called before
     * that.
     */
    private LoaderDialog loader;
    public ActivityInjector appComponent;
    protected Checkable sessionTimer;
    /**
     * Wall-clock time of the last pause, in whole minutes since the epoch. It stays 0 until the
     * first onPause, and that 0 is what checkSessionTimeout receives on the first resume.
     */
    private Long pausedMinutes = 0L;
    private CordovaErrorHandler cordovaErrorHandler;

    /**
     * Throws IllegalStateException when the Application does not implement ConfigProvider.
     */
    private MainInjector getAppInjector() {
        if (getApplication() instanceof ConfigProvider) {
            return ((ConfigProvider) getApplication()).getConfig();
        } else {
            throw new IllegalStateException("App doesn't implement main injector interface");
        }

    }

    protected void hideLoader() {
        loader.dismiss();
    }

    public ActivityInjector getAppComponent() {
        return appComponent;
    }

    protected void showLoader() {
        loader.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appComponent = getAppInjector().createActivityInjector(this);
        sessionTimer = new SessionTimerImpl(this);
        lifecycleRegistry = new LifecycleRegistry(this);
        // The page name from AppConfig.resolveHtmlPage is appended after the www/ asset folder
        // path; for example, a page name index.html selects the www/index.html asset.
        launchUrl = String.format("file:///android_asset/www/%s", AppConfig.INSTANCE.resolveHtmlPage());
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        loader = new LoaderDialog(this);
        CordovaWebActivity activity = this;
        activity.setUpCordovaErrorHandler(activity);
    }

    @Override
    public void onDestroy() {
        // Teardown events go to the registry before super runs, while setup events in onStart and
        // onResume go after it, so observers see the usual order.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // Truncates to whole minutes; for example, 90,061,000 ms since the epoch becomes 1501.
        pausedMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // restartApp runs on every resume, before ON_RESUME is dispatched and before the session
        // check.
        ActivityUtilsKtKt.restartApp(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityUtilsKtKt.checkSessionTimeout(this, pausedMinutes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    /**
     * Load errors of the Cordova host go to the handler's dialog instead of Cordova's own.
     */
    public void setUpCordovaErrorHandler(CordovaErrorHandler handler) {
        cordovaErrorHandler = handler;
    }

    @Override
    public void displayError(String title, String message, String button, boolean exit) {
        // Without a handler, Cordova's own dialog shows the given title, message and button. With
        // a handler, those arguments are ignored.
        if (cordovaErrorHandler == null) {
            super.displayError(title, message, button, exit);
            return;
        }
        try {
            cordovaErrorHandler.showTimeoutDialog();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void showTimeoutDialog() {
        AlertDialogs.showConnectionError(this);
    }
}

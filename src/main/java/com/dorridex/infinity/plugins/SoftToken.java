/*
 * Maps 16 soft-token action names from the web layer to JsonAction objects that work on a shared
 * TokenStore and VTapManager. initialize pulls these dependencies from the host activity when it
 * is a MainActivity, then builds each action once, keeping any field that was already set. If
 * initialize has not run, or the activity is not a MainActivity, tokenManager stays null and
 * execute rejects every call with error code 4000. Otherwise execute hands over to the base
 * class's execute.
 */
package com.dorridex.infinity.plugins;

import android.app.Activity;

import com.dorridex.infinity.MainActivity;
import com.dorridex.infinity.plugins.actions.ChangePinAction;
import com.dorridex.infinity.plugins.actions.CheckTokenInstalledAction;
import com.dorridex.infinity.plugins.actions.GetAllLinkedUsersAction;
import com.dorridex.infinity.plugins.actions.GetSoftTokenAction;
import com.dorridex.infinity.plugins.actions.InstallSoftTokenAction;
import com.dorridex.infinity.plugins.actions.JsonAction;
import com.dorridex.infinity.plugins.actions.LinkProfileAction;
import com.dorridex.infinity.plugins.actions.PluginAction;
import com.dorridex.infinity.plugins.actions.ProfileSyncAction;
import com.dorridex.infinity.plugins.actions.RemoveSoftTokenAction;
import com.dorridex.infinity.plugins.actions.SaveSoftTokenAction;
import com.dorridex.infinity.plugins.actions.SetSecurePinAction;
import com.dorridex.infinity.plugins.actions.SetSoftTokenStatusAction;
import com.dorridex.infinity.plugins.actions.SoftTokenInfoAction;
import com.dorridex.infinity.plugins.actions.SuppressionStatusAction;
import com.dorridex.infinity.plugins.actions.TroubleShootingEmailAction;
import com.dorridex.infinity.plugins.actions.UnlinkProfileAction;
import com.dorridex.infinity.plugins.actions.ValidateSecurePinAction;
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin;
import com.dorridex.infinity.plugins.linkage.ErrorResponse;
import com.dorridex.infinity.prefs.PrefsSettings;
import com.dorridex.infinity.prefs.SharedPrefsStore;
import com.dorridex.infinity.services.PushService;
import com.dorridex.infinity.utils.TokenStore;
import com.dorridex.infinity.utils.VTapManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

public class SoftToken extends BaseCordovaPlugin {

    /**
     * Each dependency and action field is package-private and non-final, so it can be preset
     * before initialize, which fills only null fields.
     */
    PushService accountService;
    TokenStore tokenManager;
    VTapManager profileManager;
    PrefsSettings.Factory tokenSessionFactory;

    JsonAction getTokenInfoAction;
    JsonAction setActivationStatusAction;

    JsonAction installTokenAction;
    JsonAction setSecurePinAction;
    JsonAction validateSecurePinAction;
    JsonAction removeTokenAction;

    JsonAction updateFailedSecurePinCountAction;
    JsonAction resetFailedSecurePinCountAction;

    JsonAction changeSecurePinAction;
    JsonAction troubleShootingEmailAction;
    JsonAction linkProfileAction;
    JsonAction delinkProfileAction;
    JsonAction getLinkedUserInfoAction;
    JsonAction getAllLinkedUsersAction;
    JsonAction getSoftTokenSuppressedStatusAction;
    JsonAction callCordovaToUpdateUserNameAction;

    /**
     * Returns the app component's location service, typed as PushService, or null when the
     * activity is not a MainActivity.
     */
    private PushService getAccountService(CordovaInterface cordova) {

        PushService accountService = null;
        Activity activity = cordova.getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            accountService = mainActivity.getAppComponent().getLocationService();
        }

        return accountService;
    }
    /**
     * Returns null when the activity is not a MainActivity. That null makes execute reject every
     * call.
     */
    private TokenStore getTokenManager(CordovaInterface cordova) {

        TokenStore tokenManager = null;
        Activity activity = cordova.getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            tokenManager = mainActivity.getTokenStore();
        }

        return tokenManager;
    }

    /**
     * Returns the activity's app helper as the VTapManager, or null when the activity is not a
     * MainActivity.
     */
    private VTapManager getProfileManager(CordovaInterface cordova) {

        VTapManager profileManager = null;
        Activity activity = cordova.getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            profileManager = mainActivity.getAppHelper();
        }

        return profileManager;
    }

    @Override
    public PluginAction<JSONArray> resolveAction(String action) {

        // Stays null for an unknown name. The match ignores case, so "GETTOKENINFO" resolves like
        // "getTokenInfo".
        PluginAction<JSONArray> pluginAction = null;

        // Some names map to classes with different names: getTokenInfo to SoftTokenInfoAction,
        // updateFailedSecurePinCount to CheckTokenInstalledAction, resetFailedSecurePinCount to
        // SaveSoftTokenAction, getLinkedUserInfo to GetSoftTokenAction, and
        // callCordovaToUpdateUserName to ProfileSyncAction.
        if (action.equalsIgnoreCase("getTokenInfo")) {
            pluginAction = getTokenInfoAction;
        } else if (action.equalsIgnoreCase("setActivationStatus")) {
            pluginAction = setActivationStatusAction;
        } else if (action.equalsIgnoreCase("installToken")) {
            pluginAction = installTokenAction;
        } else if (action.equalsIgnoreCase("setSecurePin")) {
            pluginAction = setSecurePinAction;
        } else if (action.equalsIgnoreCase("validateSecurePin")) {
            pluginAction = validateSecurePinAction;
        } else if (action.equalsIgnoreCase("removeToken")) {
            pluginAction = removeTokenAction;
        } else if (action.equalsIgnoreCase("updateFailedSecurePinCount")) {
            pluginAction = updateFailedSecurePinCountAction;
        } else if (action.equalsIgnoreCase("resetFailedSecurePinCount")) {
            pluginAction = resetFailedSecurePinCountAction;
        } else if (action.equalsIgnoreCase("changeSecurePin")) {
            pluginAction = changeSecurePinAction;
        } else if (action.equalsIgnoreCase("troubleShootingEmail")) {
            pluginAction = troubleShootingEmailAction;
        } else if (action.equalsIgnoreCase("linkProfile")) {
            pluginAction = linkProfileAction;
        } else if (action.equalsIgnoreCase("delinkProfile")) {
            pluginAction = delinkProfileAction;
        } else if (action.equalsIgnoreCase("getLinkedUserInfo")) {
            pluginAction = getLinkedUserInfoAction;
        } else if (action.equalsIgnoreCase("getAllLinkedUsers")) {
            pluginAction = getAllLinkedUsersAction;
        } else if (action.equalsIgnoreCase("getSoftTokenSuppressedStatus")) {
            pluginAction = getSoftTokenSuppressedStatusAction;
        } else if (action.equalsIgnoreCase("callCordovaToUpdateUserName")) {
            pluginAction = callCordovaToUpdateUserNameAction;
        }

        return pluginAction;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {

        // Checked on every call, not once at startup, so a missing TokenStore yields error 4000
        // and false for every action name, including the ones that use only profileManager.
        if (tokenManager == null) {
            callbackContext.error(new ErrorResponse("VKey not installed", 4000).toJson());
            return false;
        }

        return super.execute(action, args, callbackContext);
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Runs first, because getInjector is called on the next line.
        super.initialize(cordova, webView);

        // The data store is used only by the install action.
        PrefsSettings config = getInjector().getDataStore();
        //Only create each dependency if it has not been set yet.
        if (tokenManager == null) {
            tokenManager = getTokenManager(cordova);
        }

        if (profileManager == null) {
            profileManager = getProfileManager(cordova);
        }

        if (tokenSessionFactory == null) {
            // A constructor reference, so each use of the factory builds a new SharedPrefsStore.
            tokenSessionFactory = SharedPrefsStore::new;
        }

        if (accountService == null) {
            accountService = getAccountService(cordova);
        }

        // Actions built here keep the dependency values as they are at this point. If a dependency
        // is null here, the actions built with it hold null as well.
        if (getTokenInfoAction == null) {
            getTokenInfoAction = new SoftTokenInfoAction(tokenManager, tokenSessionFactory, accountService, profileManager);
        }
        if (setActivationStatusAction == null) {
            setActivationStatusAction = new SetSoftTokenStatusAction(tokenManager, tokenSessionFactory,profileManager);
        }
        if (installTokenAction == null) {
            // The only action that gets the injector's data store, which it uses to save the token
            // type.
            installTokenAction = new InstallSoftTokenAction(tokenManager, config);
        }
        if (setSecurePinAction == null) {
            setSecurePinAction = new SetSecurePinAction(tokenManager);
        }
        if (validateSecurePinAction == null) {
            validateSecurePinAction = new ValidateSecurePinAction(tokenManager);
        }
        if (removeTokenAction == null) {
            removeTokenAction = new RemoveSoftTokenAction(tokenManager);
        }
        if (updateFailedSecurePinCountAction == null) {
            // The updateFailedSecurePinCount name is served by a CheckTokenInstalledAction, which
            // reports whether a token exists for a serial.
            updateFailedSecurePinCountAction = new CheckTokenInstalledAction(tokenManager);
        }
        if (resetFailedSecurePinCountAction == null) {
            // The resetFailedSecurePinCount name is served by a SaveSoftTokenAction built on the
            // same TokenStore.
            resetFailedSecurePinCountAction = new SaveSoftTokenAction(tokenManager);
        }
        if (changeSecurePinAction == null) {
            changeSecurePinAction = new ChangePinAction(tokenManager);
        }
        if (troubleShootingEmailAction == null) {
            troubleShootingEmailAction = new TroubleShootingEmailAction(tokenManager);
        }
        if (linkProfileAction == null) {
            linkProfileAction = new LinkProfileAction(profileManager);
        }
        if (delinkProfileAction == null) {
            delinkProfileAction = new UnlinkProfileAction(profileManager);
        }
        if (getLinkedUserInfoAction == null) {
            getLinkedUserInfoAction = new GetSoftTokenAction(tokenManager,profileManager);
        }
        if (getAllLinkedUsersAction == null) {
            getAllLinkedUsersAction = new GetAllLinkedUsersAction(profileManager);
        }
        if (getSoftTokenSuppressedStatusAction == null) {
             getSoftTokenSuppressedStatusAction = new SuppressionStatusAction(profileManager);
        }
        if (callCordovaToUpdateUserNameAction == null) {
            callCordovaToUpdateUserNameAction = new ProfileSyncAction(profileManager);
        }

    }
}

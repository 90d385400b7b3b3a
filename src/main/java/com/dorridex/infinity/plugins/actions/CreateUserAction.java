/*
 * Finishes a user-creation flow. It turns on cookies, builds a profile from the JSON in argument
 * 0, and sets it as the activity's OK result. The activity finishes only when its launching intent
 * has registerFlow set to true. The callback is never called.
 */
package com.dorridex.infinity.plugins.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorridex.infinity.MainActivity;
import com.dorridex.infinity.plugins.callback.ResultCallback;
import com.dorridex.infinity.plugins.linkage.UserProfile;
import com.dorridex.infinity.prefs.CookieSettings;
import com.dorridex.infinity.prefs.SharedPrefsStore;
import com.dorridex.infinity.utils.BaseModel;
import com.dorridex.infinity.utils.DefaultIntentFactory;
import com.dorridex.infinity.utils.IntentFactory;

import org.json.JSONArray;

public class CreateUserAction implements JsonAction {

    IntentFactory intentFactory;
    UserProfile.UserProfileFactory userInfoLookup;
    CookieSettings.Factory cookieSettingsFactory;

    public CreateUserAction() {
        // The default wiring parses the profile with UserProfile.fromJson, stores cookie settings
        // through a new SharedPrefsStore, and builds intents with DefaultIntentFactory.
        this(UserProfile::fromJson, SharedPrefsStore::new, new DefaultIntentFactory());
    }

    public CreateUserAction(UserProfile.UserProfileFactory userInfoLookup, CookieSettings.Factory cookieSettingsFactory, IntentFactory intentFactory) {
        this.userInfoLookup = userInfoLookup;
        this.cookieSettingsFactory = cookieSettingsFactory;
        this.intentFactory = intentFactory;
    }

    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        CookieSettings cookiesPref = cookieSettingsFactory.create(context);

        // Runs before the context check, so cookies are turned on even when the context is not a
        // MainActivity and no result is set.
        cookiesPref.setCookiesAllowed(true);

        String userJson = args.optString(0);
        BaseModel userProfile = userInfoLookup.create(userJson);


        if(context instanceof MainActivity) {

            MainActivity activity = (MainActivity) context;
            // The profile reaches the caller as a bundle inside the result intent.
            Bundle bundle = userProfile.toBundle();
            Intent resultData = intentFactory.toIntent(bundle);
            activity.setResult(Activity.RESULT_OK, resultData);

            // Without registerFlow, the result is set but the activity stays open.
            if (activity.getIntent().getBooleanExtra("registerFlow", false)) {
                activity.finish();
            }
        }
    }
}

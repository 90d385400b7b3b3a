/*
 * Stores the app language and the pre-login language in default shared preferences and applies
 * them by building contexts configured with a locale. Stored values default to a code derived from
 * the JVM default locale, or to the first language from CountryUtils. createLocalizedContext also
 * calls Locale.setDefault, so each apply changes what later default-locale reads see.
 * updateLanguageAndNotify also moves push topic subscriptions when the pre-login language changes.
 */
package com.dorridex.infinity.navigation

import android.content.Context
import android.content.res.Configuration
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.ProcessUtils
import java.util.Locale
import org.json.JSONArray

object LanguageManager {

    private val contextHelper = ProcessUtils()
    /**
     * Read once when the object initializes; an empty language list would make this index throw.
     */
    val fallbackLanguage = CountryUtils.getLanguages()[0]
    val defaultLanguage = "en"


    fun getCurrentLanguage(context: Context): String {
        // The fallback applies only when the stored value is null. The device-derived default is
        // computed on every call.
        return PreferenceStore.getPreferences(context)
            .getString("MEW_CURRENT_-- USER_LANGUAGE", getDeviceLanguage())
            ?: fallbackLanguage
    }

    fun getLanguageNames(context: Context): MutableList<String> {
        val names = mutableListOf<String>()
        CountryUtils.getLanguages().forEach { name ->
            names.add(LanguageCatalog().getLanguageDisplayName(context, name))
        }
        return names
    }

    fun getPreLoginLanguage(context: Context): String {
        return PreferenceStore.getPreferences(context)
            .getString("PRE_LOGIN_LANGUAGE", getDeviceLanguage())
            ?: fallbackLanguage
    }


    fun saveCurrentLanguage(context: Context, language: String) {
        PreferenceStore.getPreferences(context)
            .edit()
            .putString("MEW_CURRENT_-- USER_LANGUAGE", language)
            .apply()
    }

    fun savePreLoginLanguage(context: Context, language: String) {
        PreferenceStore.getPreferences(context)
            .edit()
            .putString("PRE_LOGIN_LANGUAGE", language)
            .apply()
    }

    fun applyLanguageFromArgs(
        args: JSONArray,
        context: Context,
        fallbackMessage: String = fallbackLanguage
    ) {
        // Keeps args[0] only if it is one of the CountryUtils languages, otherwise uses the
        // fallback. getString throws when args has no element 0.
        val requestedLang = run {
            var selectedLang = fallbackMessage
            val countries = CountryUtils.getLanguages()
            for (lang in countries) {
                if (args.getString(0) == lang) {
                    selectedLang = args.getString(0)
                }
            }
            selectedLang
        }

        setLanguage(
            context,
            requestedLang
        )
    }

    /**
     * Wraps [baseContext] with a locale resolved from shared prefs for the **main process** only.
     */
    fun applyCurrentLocale(baseContext: Context): Context {
        // In other processes the context is returned unchanged and the default locale is left
        // untouched.
        return if (contextHelper.isMainProcess(baseContext)) {
            createLocalizedContext(baseContext, getCurrentLanguage(baseContext))
        } else {
            baseContext
        }
    }

    fun setLanguage(context: Context, language: String) {
        saveCurrentLanguage(context, language)
        // The returned context is discarded, so the lasting effects here are the saved preference
        // and Locale.setDefault.
        createLocalizedContext(context, language)
    }

    fun setPreLoginLanguage(context: Context, language: String) {
        savePreLoginLanguage(context, language)
        createLocalizedContext(context, language)
    }


    fun updateLanguageAndNotify(
        args: JSONArray,
        context: Context,
        fallbackMessage: String = fallbackLanguage,
        fcmHelper: PushService
    ) {
        var requestedLang = fallbackMessage

        if (args.getString(0).isNullOrEmpty()) {
            requestedLang = fallbackMessage
        } else {
            requestedLang = args.getString(0)
        }

        // Captured before saving so that the unsubscribe label is built from the old language.
        val preLoginLanguage = getPreLoginLanguage(context)
        val oldLanguageCode = preLoginLanguage
        // The comparison ignores case: stored en and requested EN count as unchanged, yet EN is
        // still saved.
        val isChanged = !requestedLang.equals(oldLanguageCode, ignoreCase = true)

        setPreLoginLanguage(context, requestedLang)

        // Only on a real change does this leave the old topic, labelled by formatLanguageLabel
        // with the old language, before subscribing again.
        if (isChanged) {
            fcmHelper.unsubscribeFromCountryTopic(LanguageCatalog().formatLanguageLabel(context, preLoginLanguage))
            fcmHelper.subscribeToCountryTopic()
        }
    }

    /**
     * Like [applyCurrentLocale], but uses the pre-login language.
     */
    fun wrapPreLoginContext(context: Context): Context {
        return if (contextHelper.isMainProcess(context)) {
            createLocalizedContext(context, getPreLoginLanguage(context))
        } else {
            context
        }
    }

// ── Shared Helpers ────────────────────────────────────────────────────────────

    private fun getDeviceLanguage(): String {
        val locale = Locale.getDefault()
        // Because createLocalizedContext sets the default locale, after any apply this reflects
        // the last applied language rather than the device setting.
        return LanguageCatalog().findLanguageCodeForLocale(locale) ?: fallbackLanguage
    }

    fun createLocalizedContext(context: Context, language: String): Context {
        val locale = LanguageCatalog().getLocaleForCode(language)
        Locale.setDefault(locale)
        // Copies the configuration so the passed context's own configuration object is not
        // modified.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}

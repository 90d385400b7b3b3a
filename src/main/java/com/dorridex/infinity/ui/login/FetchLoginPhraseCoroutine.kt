/*
 * Asks the view model for login phrase information for the activity's current user name and ID and
 * the selected country. The login-result, hide-loader-retry and phrase-info callbacks all report
 * back to this same activity.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.utils.CountryUtils

internal suspend fun fetchLoginPhraseCoroutine(loginActivity: LoginActivity) {
    loginActivity.loginViewModel.fetchLoginPhraseInfo(
        UserInfo(loginActivity.userName, loginActivity.userId),
        CountryUtils.Instance.selectedCountry,
        LoginResultCallback(loginActivity),
        HideLoaderAndRetryCallback(loginActivity),
        PhraseInfoCallback(loginActivity),
    )
}

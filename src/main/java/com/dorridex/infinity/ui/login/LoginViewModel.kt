package com.dorridex.infinity.ui.login

import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.core.repository.LoginRepository
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.BlackoutFeatureName
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.repository.EncryptionBridge
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

@HiltViewModel
class LoginViewModel @Inject constructor(private val loginRepository: LoginRepository): ViewModel(){
    /**
     * Bound to the EncryptionBridge object rather than injected, so every instance of this view
     * model shares it.
     */
    private val encryptionRepository: LoginApi = EncryptionBridge

/**
 * Inner so that it can reach encryptionRepository. A null cs or a missing "e2eesid" entry is sent
 * as an empty string, not skipped.
 */
inner class FetchE2eeTokenSuspend (private val activity: LoginActivity, private val cs: CharArray?, private val map: HashMap<String, CharArray>, private val view: WebView) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): CharArray {
        val pageToken = encryptionRepository.fetchE2eeToken(activity, (if(cs != null) String(cs) else ""), (if(map["e2eesid"] != null) String(map["e2eesid"]!!) else ""), view)
        return pageToken.toCharArray()
    }
}

inner class FetchPublicKeySuspend (private val activity: LoginActivity, private val cs: CharArray, private val map: HashMap<String, CharArray>, private val view: WebView) {
    // Without a public component there is nothing to encrypt against
    suspend operator fun invoke(coroutineScope: CoroutineScope): String? {
        if(map["publicComponent"] == null) return null
        // Only the password stays a CharArray. A missing publicKey or onetimeSaltKey is sent as an
        // empty string.
        return encryptionRepository.encryptPassword(activity,
            password = cs,
            publicComponent = String(map["publicComponent"]!!),
            publicKey = if(map["publicKey"] != null) String(map["publicKey"]!!) else "",
            onetimeSaltKey = if(map["onetimeSaltKey"] != null) String(map["onetimeSaltKey"]!!) else "",
            isRememberDevice = isRememberDevice(), view = view)
    }
}

inner class FetchBlackoutFeaturesSuspend {
    suspend operator fun invoke(coroutineScope: CoroutineScope): ResultWrapper<List<BlackoutFeatureName>> = loginRepository.getBlackoutFeatures()
}


/**
 * result must be a ResultWrapper.Success. Any other variant throws ClassCastException, and
 * callback never runs.
 */
class HardTokenTypeCallback (private val callback: (HardTokenTypeResponseData) -> Unit ,private val result: ResultWrapper<HardTokenTypeResponseData>) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        callback((result as ResultWrapper.Success<HardTokenTypeResponseData>).value)
    }
}

/**
 * The scope is unused; onComplete runs on whatever context calls invoke.
 */
class LoginCallbackA (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}

class LoginCallbackB (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}

/**
 * Delegates to loginRepository.clearSession and returns its ResultWrapper unchanged, so failures
 * reach the caller.
 */
inner class UpdateUserInfoSuspend (private val info: UserInfo, private val s: String) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): ResultWrapper<Unit> = loginRepository.clearSession(info, s)
}

class LoginCallbackC (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}


class LoginCallbackD (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)   {
        onComplete()
    }
}

class LoginCallbackE (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}

class LoginCallbackF (private val onComplete: () -> Unit) {
    suspend operator fun invoke(coroutineScope: CoroutineScope)  {
        onComplete()
    }
}

}

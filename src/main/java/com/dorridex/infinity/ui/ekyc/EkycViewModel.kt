/*
 * Turns two triggers into outputs for the eKYC screen. Setting webConfigTrigger fetches the web
 * config and yields a base URL, and setting customerHashTrigger reads the stored customer hash.
 * Each chain is a switchMap feeding a MediatorLiveData, so nothing runs until the matching
 * getter's LiveData has an active observer.
 */
package com.dorridex.infinity.ui.ekyc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.dorridex.infinity.usecase.WebConfigUseCase
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.ConfigWeb
import com.dorridex.infinity.navigation.EncryptionHelper
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.utils.AppConfig

class EkycViewModel(
    private val getWebConfigUseCase: WebConfigUseCase,
    private val infinitySecureStorage: OptionsStore
) : ViewModel() {

    private val customerHashTrigger = MutableLiveData<Unit>()
    private val urlResult = MediatorLiveData<String?>()
    private val webConfigTrigger = MutableLiveData<Unit>()

    private val wsmBaseUrlData = MediatorLiveData<String>()

    /**
     * Each new trigger value drops the previous inner LiveData and starts a fresh lookup.
     */
    private val customerHash: LiveData<String?> = customerHashTrigger.switchMap { fetchCustomerHash() }
    private val webConfigResult: LiveData<ResultWrapper<ConfigWeb>> = webConfigTrigger.switchMap { fetchWebConfigResult() }

    init {
        // Each web-config emission, success or not, writes a new URL into wsmBaseUrlData.
        wsmBaseUrlData.addSource(webConfigResult) { updateWsmBaseUrl(it) }
        urlResult.addSource(customerHash) { updateUrlResult(it) }
    }

    private fun fetchWebConfigResult(): LiveData<ResultWrapper<ConfigWeb>> {
        return  getWebConfigUseCase.fetchWebConfig()
    }

    fun getCustomerHashTrigger(): MutableLiveData<Unit> {
        return customerHashTrigger
    }

    fun getUrlResult(): LiveData<String?> {
        return urlResult
    }

    fun getWebConfigTrigger(): MutableLiveData<Unit> {
        return webConfigTrigger
    }

    fun getWsmBaseUrl(): LiveData<String> {
        return wsmBaseUrlData
    }

    private fun updateWsmBaseUrl(result: ResultWrapper<ConfigWeb>?) {
        // Both parts start from the same default and are replaced separately, only on a Success
        // with a non-null value; a null prefix keeps the default while a non-null postfix still
        // applies.
        var prefix = EncryptionHelper.getDefaultValue(this)
        var postFix = EncryptionHelper.getDefaultValue(this)

        if (result is ResultWrapper.Success) {
            val value = result.value
            if (value != null) {
                prefix = value.prefix ?: prefix
                postFix = value.postfix ?: postFix
            }
        }

        val wsmBase = buildUrl(prefix, postFix)
        wsmBaseUrlData.value = wsmBase
    }

    // Replaces the "/sites" segment of the default URL with the configured prefix
    private fun buildUrl(prefix: String, postfix: String): String {
        // Every "/sites" in the joined string is replaced, and if none exists only the postfix is
        // appended; for example base "host/sites", prefix "/p" and postfix "?x" give
        // "host/p/business/transact/index.page?x".
        val base = AppConfig.defaultUrl
        val requiredSuffix = "/business/transact/index.page"
        return (base + requiredSuffix)
            .replace("/sites", prefix) + postfix
    }

    private fun updateUrlResult(hash: String?) {
        urlResult.value = hash
    }

    private fun fetchCustomerHash(): LiveData<String?> {
        // The value is read and set before returning, so the new LiveData already holds it when
        // switchMap starts observing it.
        val hashValue = MutableLiveData<String?>()
        hashValue.value = infinitySecureStorage.getString("CUSTOMER_HASH")
        return hashValue
    }

}

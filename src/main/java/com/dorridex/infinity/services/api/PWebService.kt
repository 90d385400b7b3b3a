/*
 * Reads CMS JSON through Retrofit: event and digital-solution feeds from a caller-given CMS
 * folder, plus localization and country-selection data per language. The factory binds the
 * interface to a supplied OkHttpClient and base URL, and Gson parses each body. Call methods send
 * nothing until the caller executes or enqueues them, while suspend methods return the parsed body
 * directly.
 */
package com.dorridex.infinity.services.api

import com.dorridex.infinity.data.HomePagePWebEventResponse
import com.dorridex.infinity.data.model.AppCommonLocalizationResponse
import com.dorridex.infinity.data.model.CountrySelectionResponse
import com.dorridex.infinity.data.model.DigitalSolutionPWebEventResponse
import com.dorridex.infinity.utils.AppConfig

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface PWebService {

    @GET("{CMSPath}/events.json")
    fun getPWebEvents(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<HomePagePWebEventResponse>

    @GET("{CMSPath}/digital-solution.json")
    fun getDigitalSolutionPWebEvents(@Path(value = "CMSPath", encoded = true) cmsPath: String): Call<DigitalSolutionPWebEventResponse>

    /**
     * langCode is inserted unencoded right before the file name, so "zh/" yields
     * /assets/cms/json/zh/app-common.json; the leading slash resolves it from the host root.
     */
    @GET("/assets/cms/json/{langCode}app-common.json")
    suspend fun getAppCommonLocalization(@Path(value = "langCode", encoded = true) langCode: String): AppCommonLocalizationResponse?

    @GET("/assets/cms/json/{langCode}country-selection.json")
    suspend fun getCountrySelection(@Path(value = "langCode", encoded = true) langCode: String): CountrySelectionResponse?

    companion object Factory {
        // envURL defaults to AppConfig.defaultUrl, not the AppConfig.baseUrl that
        // UobService.create2 uses.
        fun create3(
            client: OkHttpClient,
            envURL: String? = AppConfig.defaultUrl
        ): PWebService {
            val builder = Retrofit.Builder().baseUrl(envURL)
                .addConverterFactory(GsonConverterFactory.create())

            builder.client(client)

            return builder.build().create(PWebService::class.java)
        }
    }
}

/*
 * Builds the EkycApi Retrofit service inside Koin from the container's OkHttpClient and the
 * configured base URL.
 */
package com.dorridex.infinity.services.api

import com.google.gson.GsonBuilder
import ekyc.remote.EkycApi
import com.dorridex.infinity.utils.AppConfig
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    operator fun invoke(): Scope.(parametersHolder: ParametersHolder) -> EkycApi = {
        val okHttpClient: OkHttpClient = get()
        Retrofit
            .Builder()
            .baseUrl(AppConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .client(
                okHttpClient
                    .newBuilder()
                    .addInterceptor(NetworkConnectivityInterceptor(androidApplication()))
                    .addInterceptor(AuthRequestInterceptor())
                    .build(),
            ).build()
            .create(EkycApi::class.java)
    }
}

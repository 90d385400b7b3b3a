/*
 * Stops a request before it is sent by throwing NoInternetException when the active network
 * reports none of the accepted transports. Otherwise the request goes on down the chain.
 */
package com.dorridex.infinity.services.api

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ekyc.util.NoInternetException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectivityInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isNetworkAvailable(context)) {
            throw NoInternetException()
        }
        // The request is rebuilt through newBuilder().build() with no changes, so the next
        // interceptor gets an equivalent request.
        return chain
            .proceed(
                chain
                    .request()
                    .newBuilder()
                    .build(),
            )
    }

    /**
     * Looks up the capabilities of the active network and accepts Wi-Fi, cellular, ethernet,
     * Bluetooth, VPN, Wi-Fi Aware or LoWPAN. When there is no active network, or its capabilities
     * are null, the elvis operator returns false, so the request is treated as offline.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context
                .getSystemService(
                    Context.CONNECTIVITY_SERVICE,
                ).let { it as ConnectivityManager }
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        return capabilities?.let {
            when {
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> true
                it.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> true
                else -> false
            }
        } ?: false
    }
}

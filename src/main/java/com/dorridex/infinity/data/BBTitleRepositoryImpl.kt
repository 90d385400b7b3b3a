/*
 * Loads business tip title content from a JSON path that CountryUtils derives from the context,
 * exposed as a suspend call. The Retrofit callback resumes the coroutine once, with the mapped
 * title on any response or with handleApiFailure's result on a transport failure.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.BusinessTitleApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toBizTitle
import com.dorridex.infinity.data.model.BBBusinessTipTitleResponse
import com.dorridex.infinity.domain.model.BusinessTitleItem
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BBTitleRepositoryImpl(
    private val client: OkHttpClient,
    val fcmHelper: PushService,
    private val context: Context
) : BusinessTitleApi {

    override suspend fun getBusinessTitle(): ResultWrapper<BusinessTitleItem> {
        return suspendCoroutine { continuation ->

            val service = UobService.create2(client)
            service.getBusinessTipTitles(CountryUtils.getCmsJsonPath(context)).enqueue(object : Callback<BBBusinessTipTitleResponse> {
                    override fun onFailure(call: Call<BBBusinessTipTitleResponse>, t: Throwable) {
                        continuation.resume(handleApiFailure(fcmHelper, t))
                    }
                    override fun onResponse(call: Call<BBBusinessTipTitleResponse>, response: Response<BBBusinessTipTitleResponse>) {
                        // Any reply status ends here; a null body or a missing Root or business
                        // field gives Success(null).
                        continuation.resume(ResultWrapper.Success(response.body()?.Root?.business?.toBizTitle()))
                    }
                })
        }
    }

}

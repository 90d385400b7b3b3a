/*
 * Loads the home-screen event list for the user's saved industries through a Retrofit call wrapped
 * in a suspend function. The industry filter is parsed from a JSON string in SharedPrefsStore
 * before the request is built. The request then carries that filter with the selected country and
 * pre-login language, and the enqueued callback resumes the coroutine once with either the mapped
 * list or the result of handleApiFailure.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetHomeEventListData
import com.dorridex.infinity.data.model.BBRequesterContextEventList
import com.dorridex.infinity.data.model.BBServiceRequestBodyEvent
import com.dorridex.infinity.data.model.BBServiceRequestHeaderEvent
import com.dorridex.infinity.data.model.EventsListResponse
import com.dorridex.infinity.data.model.HomeEventRequest
import com.dorridex.infinity.domain.model.HomeEventListItem
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.repository.EventsListApi
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.utils.CountryUtils
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class HomeEventListRepositoryImpl constructor(
    private val client: OkHttpClient,
    val fcmHelper: PushService,
    private val context: Context
) :
    EventsListApi {
    override suspend fun getEventsListTitle(): ResultWrapper<List<HomeEventListItem>> {
        val prefsStore = context?.let { SharedPrefsStore(it) }
        val indListStr: String? = prefsStore?.getIndustries()
        // Stays null when nothing is stored or the stored string is empty, so the request is sent
        // with a null industry list rather than an empty one.
        var selectedInds: ArrayList<String>? = null
        if (!indListStr.isNullOrEmpty()){
            // Expects an object with a values array, so a stored {"values":["A","B"]} becomes the
            // list A, B. A malformed string or a missing values key makes org.json throw here,
            // before any network call is made.
            val arayObj = JSONObject(indListStr)
            val jsArray = arayObj.getJSONArray("values")
            selectedInds = arrayListOf()
            for (i in 0 until jsArray.length()) {
                selectedInds.add(jsArray.get(i).toString())
            }
        }

        val homeEventRequest = HomeEventRequest(
            BBServiceRequestBodyEvent(
                "2",
                selectedInds
            ),
            BBServiceRequestHeaderEvent(
                BBRequesterContextEventList(
                    CountryUtils.getSelectedCountry(),
                    LanguageManager.getPreLoginLanguage(context)
                )
            )
        )
        return suspendCoroutine {
            UobService.create2(client)
                .getEventsList(homeEventRequest)
                .enqueue(object : Callback<EventsListResponse> {
                    override fun onFailure(call: Call<EventsListResponse>, t: Throwable) {
                        it.resume(handleApiFailure(fcmHelper, t))
                    }

                    override fun onResponse(
                        call: Call<EventsListResponse>,
                        response: retrofit2.Response<EventsListResponse>
                    ) {
                        // A missing body, service body or data yields null, which is still passed
                        // inside Success.
                        val data = response.body()?.serviceResponseBody?.data?.toGetHomeEventListData()
                        it.resume(ResultWrapper.Success(data))
                    }

                })
        }
    }
}

/*
 * Fetches the business tips list for the domain layer by turning Retrofit's callback API into a
 * suspend call. Saved category and industry filters are read from shared preferences. They are
 * packed with the selected country and the pre-login language into a request, which is enqueued.
 * The coroutine then resumes once, with the mapped list on any response or with handleApiFailure's
 * result on a transport failure.
 */
package com.dorridex.infinity.data

import android.content.Context
import com.dorridex.infinity.repository.BusinessListTitleApi
import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetBBBizDataList
import com.dorridex.infinity.data.model.BBBizTipsRequest
import com.dorridex.infinity.data.model.BBBizTipsResponse
import com.dorridex.infinity.data.model.BBBusinessTipTitleBody
import com.dorridex.infinity.data.model.BBRequesterContext
import com.dorridex.infinity.data.model.BBusinessTiptHeader
import com.dorridex.infinity.domain.model.BusinessListItem
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.services.api.UobService
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.utils.CountryUtils
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BBDataListRepositoryImpl(
    private val client: OkHttpClient,
    val fcmHelper: PushService,
    private val context: Context?
) : BusinessListTitleApi {


    override suspend fun getBizListTitle(): ResultWrapper<List<BusinessListItem>> {
        // suspendCoroutine waits until one of the two Retrofit callbacks calls resume; it is not
        // cancellable, so a cancelled caller still waits for the network reply.
        return suspendCoroutine { continuation ->

            val prefsStore = context?.let { SharedPrefsStore(it) }
            // These stay null, not empty, when nothing is saved or context is null, and null is
            // what the body then carries.
            var filterCategory: ArrayList<String>? = null
            var filterIndustry: ArrayList<String>? = null

            // Saved filters are stored as JSON objects holding a "values" array
            val categories = prefsStore?.getCategories()
            // isNullOrEmpty covers both a null context (no store) and no saved value; a malformed
            // stored string makes JSONObject throw here, before any request is sent.
            if (!categories.isNullOrEmpty()) {
                val jsonArray = JSONObject(categories).getJSONArray("values")
                val list = ArrayList<String>()
                // For an empty "values" array the range is 0..-1, so nothing is added and an empty
                // list (not null) becomes the filter; for two values i runs 0 then 1.
                for (i in 0..jsonArray.length() - 1) {
                    list.add(jsonArray.get(i).toString())
                }
                filterCategory = list
            }
            val industries = prefsStore?.getIndustries()
            if (!industries.isNullOrEmpty()) {
                val jsonArray = JSONObject(industries).getJSONArray("values")
                val list = ArrayList<String>()
                for (i in 0..jsonArray.length() - 1) {
                    list.add(jsonArray.get(i).toString())
                }
                filterIndustry = list
            }
            // Arguments are positional: the industry list goes second and the category list third.
            val body =BBBusinessTipTitleBody(3, filterIndustry, filterCategory)
            // requestContext is null when context is null or the language lookup yields null, and
            // the header is then built with null.
            val requestContext = context?.let { LanguageManager.getPreLoginLanguage(it) }?.let {
                BBRequesterContext(CountryUtils.getSelectedCountry(),
                    it
                )
            }
            val header = BBusinessTiptHeader(requestContext)
            val params = BBBizTipsRequest(body,header)
            val service: UobService = UobService.create2(client)
            service.getBizTips(params).enqueue(object : Callback<BBBizTipsResponse> {
                override fun onFailure(call: Call<BBBizTipsResponse>, t: Throwable) {
                    continuation.resume(handleApiFailure(fcmHelper,t))
                }

                override fun onResponse(
                    call: Call<BBBizTipsResponse>,
                    response: Response<BBBizTipsResponse>
                ) {
                    // Every HTTP reply lands here whatever its status; any null link in the body
                    // chain makes the Success payload null instead of failing.
                    continuation.resume(ResultWrapper.Success(response.body()?.serviceResponseBody?.data?.toGetBBBizDataList()))
                }
            })
        }

    }

}

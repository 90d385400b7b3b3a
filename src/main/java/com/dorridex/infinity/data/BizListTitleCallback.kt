/*
 * Takes the Retrofit reply to the business-tips request and resumes the waiting coroutine exactly
 * once. A transport failure resumes it with whatever handleApiFailure builds from impl's
 * fcmHelper. Any response resumes it with Success holding the mapped list.
 */
package com.dorridex.infinity.data

import com.dorridex.infinity.data.mapper.handleApiFailure
import com.dorridex.infinity.data.mapper.toGetBBBizDataList
import com.dorridex.infinity.data.model.BBBizTipsResponse
import com.dorridex.infinity.domain.model.BusinessListItem

import kotlin.coroutines.Continuation

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class BizListTitleCallback(
    secondAccount: Continuation<ResultWrapper<List<BusinessListItem>?>>,
    private val impl: BBDataListRepositoryImpl
) : Callback<BBBizTipsResponse> {
private val newAccount = secondAccount
    override fun onFailure(call: Call<BBBizTipsResponse>, t: Throwable) {
        val service = this.impl.fcmHelper
        val result = handleApiFailure<List<BusinessListItem>?>(service, t)
        this.newAccount.resumeWith(Result.success(result))
    }

    override fun onResponse(call: Call<BBBizTipsResponse>, response: Response<BBBizTipsResponse>) {
        // Retrofit's body() is null for non-2xx responses, so those also resume with Success(null)
        // and not with a failure.
        val remoteActionRead = response.body()?.serviceResponseBody?.data?.toGetBBBizDataList()
        val success = ResultWrapper.Success(remoteActionRead)
        this.newAccount.resumeWith(Result.success(success))
    }
}

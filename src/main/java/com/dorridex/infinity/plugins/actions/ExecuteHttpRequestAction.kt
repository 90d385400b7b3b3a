package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.services.ServiceCallback
import com.dorridex.infinity.services.ServiceError
import com.dorridex.infinity.services.ServiceGateway
import com.dorridex.infinity.utils.Crypto
import com.dorridex.infinity.utils.DeviceInfoProvider
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the web page's request through the gateway with this action's method to the endpoint path
 * under this action's base URL. Args are the endpoint path at 0, the request headers as a JSON
 * object at 1 (optional) and the body at 2 (optional, sent by POST). The gateway's client takes the
 * whole URL as its endpoint and the string before the method as a POST's body. The response body
 * is answered as text; a failure answers with the gateway's error message.
 */
class ExecuteHttpRequestAction(
    private val gateway: ServiceGateway,
    private val preferences: SharedPrefsStore,
    private val method: String,
    private val baseUrl: String,
    private val deviceInfo: DeviceInfoProvider?,
    private val crypto: Crypto
) : JsonAction {

    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {
        val header = args.optJSONObject(1) ?: JSONObject()
        gateway.call(context, args.optString(2), method, baseUrl + args.optString(0), header, object : ServiceCallback {
            override fun onError(error: ServiceError) {
                callback.error(error.message)
            }

            override fun onSuccess(body: Any?, responseHeader: Map<String, List<String>>?, code: Int) {
                callback.success(body?.toString())
            }
        })
    }
}

/*
 * Leaves the web flow for the native home screen after copying the updated environment base URL
 * into AppConfig.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import android.content.Intent
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.SessionHolder
import org.json.JSONArray

class HomePageRedirectAction(private val sharePref: SharedPrefsStore) : JsonAction {

    override fun execute(context: Context?, array: JSONArray?, callback: ResultCallback?) {

        AppConfig.baseUrl=sharePref.getUpdatedEnvironmentBaseUrl()

        // When SessionHolder reports ready, the action only finishes the hosting MainActivity;
        // otherwise it starts HomePageActivity in a new task and clears the old one, so back
        // navigation cannot reach the screens that were there before.
        if(SessionHolder.isReady){
            (context as MainActivity).finish()
        }else{
            val homeIntent = Intent(context, HomePageActivity::class.java)
            homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(homeIntent)
        }
    }
}

/*
 * Passes the whole argument array to VTapManager.updateUserProfiles and replies with a true
 * OperationResult.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.plugins.linkage.OperationResult
import com.dorridex.infinity.utils.VTapManager
import org.json.JSONArray

class ProfileSyncAction(private var profileService: VTapManager?) : JsonAction {
    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {
        // An empty array or a null service skips the update, but the success reply is still sent.
        if (args.length() > 0) profileService?.updateUserProfiles(args)
        callback.successJson(OperationResult(true).toJsonString())
    }
}

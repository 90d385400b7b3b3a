/*
 * Stores the callback on MainActivity under the message id taken from argument 0, to be answered
 * later. Nothing is sent here, and if the context is not a MainActivity the callback is dropped.
 */
package com.dorridex.infinity.plugins.actions;

import android.content.Context;

import com.dorridex.infinity.MainActivity;
import com.dorridex.infinity.plugins.callback.ResultCallback;

import org.json.JSONArray;

public class ActivityMessageAction implements PluginAction<JSONArray> {
    @Override
    public void execute(Context context, JSONArray args, ResultCallback callback) {

        // optString returns an empty string when argument 0 is missing, so the callback is then
        // stored under "".
        String messageId =  args.optString(0);

        if(context instanceof MainActivity){

            MainActivity activity = (MainActivity) context;
            activity.setPendingCallback(messageId, callback);
        }
    }
}

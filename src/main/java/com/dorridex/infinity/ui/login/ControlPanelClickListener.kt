/*
 * Opens ControlPanelActivity from the login screen when ClickThrottleListener reports a double
 * click on the view.
 */
package com.dorridex.infinity.ui.login

import android.content.Intent
import android.view.View
import com.dorridex.infinity.navigation.ClickThrottleListener
import com.dorridex.infinity.ui.controlpanel.ControlPanelActivity

class ControlPanelClickListener(private val loginActivity: LoginActivity) :
    ClickThrottleListener() {
    override fun onDoubleClick(v: View) {
        // The login activity is the Context for this explicit intent and also starts it.
        val intent = Intent(loginActivity, ControlPanelActivity::class.java)
        loginActivity.startActivity(intent)
    }
}

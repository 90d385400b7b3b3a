package com.dorridex.infinity.ui.login

import android.view.View
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.dialog.CustomLogViewDialog
import com.dorridex.infinity.utils.AppConfig2
import com.dorridex.infinity.utils.LogHelper

class LogLongClickListener(
    private val loginActivity: LoginActivity,
) : View.OnLongClickListener {
    /**
     * Acts only when logging is on (AppConfig2.isLogEnabled, the control panel's log switch), showing the cached log directory in a dialog. It then
     * returns false, which leaves the long click unconsumed; otherwise it returns true.
     */
    override fun onLongClick(v: View?): Boolean {
        if (AppConfig2.isLogEnabled) {
            val customLogViewDialog =
                CustomLogViewDialog(loginActivity, R.style.DialogTheme)
            customLogViewDialog.setTitleText(LogHelper.getCacheDir()?.name)
            customLogViewDialog.showLog(LogHelper.getCacheDir())
            return false
        }
        return true
    }
}

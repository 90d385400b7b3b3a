package com.dorridex.infinity.ui.login

import android.view.View
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.dialog.CustomLogViewDialog
import com.dorridex.infinity.utils.DebugConfig
import com.dorridex.infinity.utils.LogHelper

class LogLongClickListener(
    private val loginActivity: LoginActivity,
) : View.OnLongClickListener {
    /**
     * Acts only when DebugConfig is enabled, showing the cached log directory in a dialog. It then
     * returns false, which leaves the long click unconsumed; otherwise it returns true.
     */
    override fun onLongClick(v: View?): Boolean {
        if (DebugConfig.isEnabled) {
            val customLogViewDialog =
                CustomLogViewDialog(loginActivity, R.style.DialogTheme)
            customLogViewDialog.setTitleText(LogHelper.Instance.cacheDir?.name)
            customLogViewDialog.showLog(LogHelper.Instance.cacheDir)
            return false
        }
        return true
    }
}

/*
 * Callback that holds the post-login soft token check behind the maintenance flag; an enabled
 * block shows the maintenance dialog and stops there.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.SoftTokenDialogManager
import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class CheckMaintenanceThenSoftToken(
    private val activity: LoginActivity,
    private val data: LoginResponseData?,
) : () -> Unit {
    override fun invoke() {
        val mBlocking = activity.getMaintenBlocking()
        // A null blocking value counts as not enabled, so login continues.
        if (mBlocking != null && mBlocking.isEnable) {
            activity.showMaintenanceDialog()
        } else {
            SoftTokenDialogManager.instance.dismiss()
            activity.checkSoftTokenStatusWhenSuccess(data)
        }
    }
}

/*
 * TimerTask that, on each run, reads the password field's current transformation method and passes
 * it with the activity to LoginActivity.updatePasswordTransformation.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.core_design.inputfield.CdSecureTextField
import com.dorridex.infinity.ViewIds
import java.util.TimerTask

class PasswordTransformationTask(
    private val activity: LoginActivity,
) : TimerTask() {
    override fun run() {
        LoginActivity.updatePasswordTransformation(
            activity,
            (activity.findCachedViewById(ViewIds.passwordTextField) as CdSecureTextField).transformationMethod,
        )
    }
}

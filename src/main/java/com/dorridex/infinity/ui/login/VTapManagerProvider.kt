/*
 * Factory callback that builds a new VTapManager for the activity on each call.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.utils.VTapManager

class VTapManagerProvider(private val activity: LoginActivity) : () -> VTapManager {
    override fun invoke(): VTapManager = VTapManager(activity)
}

package com.dorridex.infinity.utils

import android.content.Context
import vkey.android.vos.VosWrapper

class VosHelper {
    // Runs V-OS with an empty callback and returns its result
    fun executeVos(context: Context): Int {
        // No wrapper is kept here. Each call fetches the instance again.
        val vosWrapper: VosWrapper = VosWrapper.getInstance(context)
        return vosWrapper.execute { }
    }
}

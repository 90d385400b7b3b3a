/*
 * Hands the value of a successful self-linkage result to the callback; any result that is not
 * Success makes the cast throw.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.SelfLinkageResponse

internal class SelfLinkageSuccessInvoker(
    private val callback: (SelfLinkageResponse?) -> Unit,
    private val result: ResultWrapper<SelfLinkageResponse?>
) {
    operator fun invoke() {
        callback((result as ResultWrapper.Success<SelfLinkageResponse?>).value)
    }
}

/*
 * Wraps one optional ServiceResponseBody, null by default, in a plain non-data class.
 */
package com.dorridex.infinity.domain.model

import com.dorridex.infinity.data.model.ServiceResponseBody

class HardTokenTypeResponseDataE2EData(
    val serviceResponseBody : ServiceResponseBody? = null
)

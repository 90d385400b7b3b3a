/*
 * Wraps one nullable Profile from the data layer; equality follows that Profile's own equals.
 */
package com.dorridex.infinity.domain.model.login

import com.dorridex.infinity.data.model.Profile

data class DeRegisterResponse(
    val profile: Profile?
)

/*
 * Pairs an optional Profile and GetHardTokenType, both null unless passed; equality is by
 * identity.
 */
package com.dorridex.infinity.domain.model

import com.dorridex.infinity.data.model.GetHardTokenType
import com.dorridex.infinity.data.model.Profile

class HardTokenTypeResponseData(
    val profile : Profile? = null,
    val getHardTokenType : GetHardTokenType? = null
)

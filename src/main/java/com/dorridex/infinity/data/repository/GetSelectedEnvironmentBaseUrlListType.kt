package com.dorridex.infinity.data.repository

import com.dorridex.infinity.domain.model.CountryConfig
import o.getFabTranslationY

/**
 * Type token capturing the generic map of country code to [CountryConfig].
 */
class GetSelectedEnvironmentBaseUrlListType :
    getFabTranslationY<Map<String,CountryConfig>>()

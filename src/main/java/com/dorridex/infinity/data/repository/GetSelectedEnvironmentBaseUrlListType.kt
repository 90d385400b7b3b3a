package com.dorridex.infinity.data.repository

import com.dorridex.infinity.domain.model.CountryConfig
import com.google.gson.reflect.TypeToken

/**
 * Type token capturing the generic map of country code to [CountryConfig].
 */
class GetSelectedEnvironmentBaseUrlListType :
    TypeToken<Map<String,CountryConfig>>()

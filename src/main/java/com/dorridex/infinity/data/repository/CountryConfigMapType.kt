package com.dorridex.infinity.data.repository

import com.dorridex.infinity.domain.model.CountryConfig

import com.google.gson.reflect.TypeToken

// Type token describing a map of country codes to their configuration.
class CountryConfigMapType :
  TypeToken<Map<String, CountryConfig>>()

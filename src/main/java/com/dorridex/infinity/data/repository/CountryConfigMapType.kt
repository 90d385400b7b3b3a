package com.dorridex.infinity.data.repository

import com.dorridex.infinity.domain.model.CountryConfig

import o.access3300

// Type token describing a map of country codes to their configuration.
class CountryConfigMapType :
  access3300<Map<String, CountryConfig>>()

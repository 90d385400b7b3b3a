/*
 * Wraps the lead-details body, which may be null and needs checking before use.
 */
package com.dorridex.infinity.data.model

data class LeadDetailsResponse(val serviceResponseBody: LeadDetailsResponseBody?)

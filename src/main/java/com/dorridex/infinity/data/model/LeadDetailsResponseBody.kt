/*
 * Holds one nullable LeadDetails inside the response wrapper's body.
 */
package com.dorridex.infinity.data.model

data class LeadDetailsResponseBody(val leadDetails: LeadDetails?)

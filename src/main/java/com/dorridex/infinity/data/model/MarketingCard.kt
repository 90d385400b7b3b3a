/*
 * Maps one marketing card from JSON via Gson, renaming the wire keys (most of them cpm-prefixed)
 * to shorter property names; every field is a nullable String, so absent keys become null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/**
 * Numeric-looking values such as the eligible amount and tenure stay as raw strings.
 */
data class MarketingCard(
        @SerializedName("cpmText") val text: String?,
        @SerializedName("cpmImageUrl") val imageUrl: String?,
        @SerializedName("cpmTextLocal") val localText: String?,
        @SerializedName("cpmCode") val code: String?,
        @SerializedName("cpmCtaCode") val linkType: String?,
        @SerializedName("cpmCtaAdditional") val link: String?,
        @SerializedName("cpmCtaAdditionalLocal") val localLink: String?,
        @SerializedName("loanEligibleAmount") val eligibleAmount: String?,
        @SerializedName("loanTenure") val loanTenure: String?,
        @SerializedName("companyName") val companyName: String?,
        @SerializedName("campaignType") val campaignType: String?,
        @SerializedName("uen") val uen: String?,
        @SerializedName("cifNumber") val cifNumber: String?
)

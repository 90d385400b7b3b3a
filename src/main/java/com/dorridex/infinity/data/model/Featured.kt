/*
 * Pairs a featured section title with its list of Banners from JSON.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class Featured (
	@SerializedName("title") val title : String,
	@SerializedName("banners") val banners : List<Banners>
)

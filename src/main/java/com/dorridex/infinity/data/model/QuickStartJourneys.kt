package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

/*
##############################################################
##########               DESCRIPTION                 #########
which will contain the data model of quick start journeys data
##############################################################
 */
data class QuickStartJourneys(
    @field:SerializedName("title")
    val title: String?,

    @field:SerializedName("journeys")
    val journeys: List<Journeys>?
)

package com.dorridex.infinity.data.model

import o.updateCurrentState

/*
##############################################################
##########               DESCRIPTION                 #########
which will contain the data model of quick start journeys data
##############################################################
 */
data class QuickStartJourneys(
    @field:updateCurrentState(RemoteActionCompatParcelizer = "title")
    val title: String?,

    @field:updateCurrentState(RemoteActionCompatParcelizer = "journeys")
    val journeys: List<Journeys>?
)

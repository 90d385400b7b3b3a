/*
 * Pairs each campaign and SME message constant with the exact type string held in its value.
 */
package com.dorridex.infinity.services

enum class CampaignMessageType(val value: String) {
    MSG_TYPE_CAMPAIGN_ALERT("Campaign_Alert"),
    MSG_TYPE_SMEAPP_AIP("SMEAPP-AIP"),
    MSG_TYPE_SMEAPP_AIPTOPUP("SMEAPP-AIPTOPUP"),
    MSG_TYPE_SMEAPP_ENROL("SMEAPP-ENROL"),
    MSG_TYPE_SMEAPP_REWARDS("SMEAPP-REWARDS")
}

/*
 * Maps every notification kind to its msgType string. This covers all the strings in
 * CampaignMessageType and MessageTypeKey, plus the internal, deep-link and external link kinds.
 */
package com.dorridex.infinity.services

enum class NotificationType(val msgType: String) {
    // Notification Message Type
    APPROVER_NOTIFICATION("APPROVER_NOTIFICATION"),
    SERVICES_NOTIFICATION("SERVICES_NOTIFICATION"),
    FOREX("FOREX"),
    /**
     * Link kinds use mixed-case strings, so matching against msgType is case-sensitive.
     */
    INTERNAL_LINK("internal"),
    DEEP_LINK("deepLink"),
    CAMPAIGN_ALERT("Campaign_Alert"),
    SMEAPP_AIP("SMEAPP-AIP"),
    SMEAPP_AIPTOPUP("SMEAPP-AIPTOPUP"),
    SMEAPP_ENROL("SMEAPP-ENROL"),
    EXTERNAL_LINK("External"),
    SMEAPP_REWARDS("SMEAPP-REWARDS");
}

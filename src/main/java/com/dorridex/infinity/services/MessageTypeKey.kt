/*
 * Pairs each message-kind constant with the type string held in its value.
 */
package com.dorridex.infinity.services

enum class MessageTypeKey(val value: String) {
    MSG_TYPE_KEY_APPROVE("APPROVER_NOTIFICATION"),
    MSG_TYPE_KEY_SERVICE("SERVICES_NOTIFICATION"),
    MSG_TYPE_KEY_FOREX("FOREX")
}

/*
 * Holds the token, session id and device id for a session; only token may be null.
 */
package app.mapping

import ekyc.util.nullToEmpty

class SessionStore {
    var token: String? = null
    var sessionId: String = nullToEmpty(null)
    var deviceId: String = nullToEmpty(null)
}

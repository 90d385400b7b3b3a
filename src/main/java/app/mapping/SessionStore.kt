package app.mapping

import app.sdk.ekyc.util.nullToEmpty

class SessionStore {
    /**
     * Stays null until set; the passcode call then sends it as an empty string.
     */
    var token: String? = null
    var sessionId: String = nullToEmpty()
    var deviceId: String = nullToEmpty()
}

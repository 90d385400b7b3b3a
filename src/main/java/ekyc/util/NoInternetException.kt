/*
 * IOException subclass for lost connectivity, always reporting a fixed message.
 */
package ekyc.util

import java.io.IOException

class NoInternetException: IOException() {

    override val message: String
        get() = "No Internet Connection"
}

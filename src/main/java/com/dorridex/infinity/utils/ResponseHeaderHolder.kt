/*
 * Keeps the latest response header in a process-wide singleton so the requester IDs can be read
 * later; each set replaces the previous header, and null clears it.
 */
package com.dorridex.infinity.utils

import com.dorridex.infinity.data.model.UobResponseHeader

object ResponseHeaderHolder {

    private var responseHeader: UobResponseHeader? = null

    fun setResponseHeader(uobResponseHeader: UobResponseHeader?) {
        responseHeader = uobResponseHeader
    }

    fun getRequesterUserId(): String? {
        // A null at any level of the header chain yields null.
        return responseHeader?.serviceResponseHeader?.requesterContext?.requesterUserId
    }

    fun getRequesterGroupId(): String? {
        return responseHeader?.serviceResponseHeader?.requesterContext?.requesterGroupId
    }

}

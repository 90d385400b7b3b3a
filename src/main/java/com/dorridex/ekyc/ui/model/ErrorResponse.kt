/*
 * Carries an error type, a navigation target and two optional strings, and compares by value like
 * a data class but has no copy or component functions.
 */
package com.dorridex.ekyc.ui.model

import com.dorridex.ekyc.ui.util.ErrorType
import com.dorridex.ekyc.ui.util.NavigationTarget

class ErrorResponse(
    val errorType: ErrorType,
    val navigationPath: NavigationTarget,
    val effectedApi: String? = null,
    val value: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResponse) return false

        if (errorType != other.errorType) return false
        if (navigationPath != other.navigationPath) return false
        if (effectedApi != other.effectedApi) return false
        if (value != other.value) return false

        return true
    }

    /**
     * Combines the four properties with the usual 31 multiplier and counts a null as 0, so equal
     * objects always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = errorType.hashCode()
        result = 31 * result + navigationPath.hashCode()
        result = 31 * result + (effectedApi?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ErrorResponse(errorType=$errorType, navigationPath=$navigationPath, effectedApi=$effectedApi, value=$value)"
    }
}

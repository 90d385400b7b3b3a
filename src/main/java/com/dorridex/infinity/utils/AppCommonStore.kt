/*
 * Holds one process-wide, mutable AppCommonDomainModel, null until assigned.
 */
package com.dorridex.infinity.utils

import com.dorridex.infinity.domain.model.AppCommonDomainModel

object AppCommonStore {
    var appCommon: AppCommonDomainModel? = null
}

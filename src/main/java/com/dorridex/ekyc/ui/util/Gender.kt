/*
 * Maps gender codes M and F to their display string resources.
 */
package com.dorridex.ekyc.ui.util

import com.dorridex.ekyc.ui.StringResources

enum class Gender(val genderId: Int) {
    M(StringResources.ekyc_male),
    F(StringResources.ekyc_female),
}

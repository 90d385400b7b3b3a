/*
 * Carries one status string, which Gson writes under the key "status", and extends BaseModel.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName
import com.dorridex.infinity.utils.BaseModel

class DoBiometricAuthenticationRequest(
    @SerializedName("status") val status: String
): BaseModel()

package com.dorridex.infinity.data.model

//e2eEncryption
//Request
data class UobE2ERequest(
    val onetimeSaltKey: String,
    val pkId: String,
    val encryptedData: String
)

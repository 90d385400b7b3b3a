/*
 * Holds app settings fixed at construction, and environmentBaseUrl stays publicly readable but can
 * only be reassigned inside this class.
 */
package com.dorridex.infinity.di

open class AppConfig (
        val allowSelfSignedCertificates: Boolean,
        val allowedOrganizations: List<String?>,
        private val versionName: String,
        private val versionCode: Int,
        environmentBaseUrl: String,
        private val maintenanceUrl: String
) {
        var environmentBaseUrl: String = environmentBaseUrl
                private set

}

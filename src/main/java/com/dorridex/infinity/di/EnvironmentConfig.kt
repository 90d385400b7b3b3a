/*
 * Builds AppConfig from the current utils AppConfig values and FxRatesViewModel's organisations,
 * with fixed version "5.3.0", code 1291 and maintenance path, and reads those values once at
 * construction.
 */
package com.dorridex.infinity.di

import com.dorridex.infinity.FxRatesViewModel
import com.dorridex.infinity.utils.AppConfig.baseUrl
import com.dorridex.infinity.utils.AppConfig.hasLaunched

class EnvironmentConfig : AppConfig(
    hasLaunched,
    FxRatesViewModel.ALLOWED_ORGANISATIONS.asList(),
    "5.3.0",
    1291,
    baseUrl,
    "/assets/cms/json/maintenance.json"
)

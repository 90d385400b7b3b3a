package com.dorridex.ekyc.ui.di

import com.dorridex.liveness.di.livenessSdkModule
import org.koin.core.context.loadKoinModules

// Loads the Koin modules once, on first access
private val loader by lazy { loadKoinModules(
    arrayListOf(
        detectorModule,
        uiModule,
        livenessModule,
        livenessSdkModule
    )
) }

/**
 * Only the first call loads modules; later calls reuse the lazy result.
 */
internal fun load() {
    loader  // Triggers module loading
}

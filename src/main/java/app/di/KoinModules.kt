package app.di

import app.sdk.ekyc.di.appModule
import app.sdk.ekyc.di.dataModule
import org.koin.core.context.loadKoinModules

// Loads the modules only once, on first access
private val koinLazy = lazy {
    loadKoinModules(arrayListOf(appModule, dataModule))
}

private fun forceKoinInit() {
    koinLazy.value
}

/**
 * Repeat calls do nothing; the modules load only on the first call.
 */
fun initKoin() {
    forceKoinInit()
}

/*
 * Assembles the Koin modules for MainApplication and starts dependency injection. The caller's
 * modules are copied, four app modules are appended after them, the list goes to initKoin, and
 * then load() and app.di.initKoin() run in that order.
 */
package com.dorridex.infinity

import com.dorridex.ekyc.ui.di.load
import com.dorridex.infinity.di.DataModule
import com.dorridex.infinity.di.networkModule
import com.dorridex.infinity.services.api.getModule
import com.dorridex.infinity.utils.AppException
import com.dorridex.infinity.utils.isNotMainApplication
import org.koin.core.module.Module

interface KoinModuleProvider {
    fun installModules(
        application: MainApplication,
        listOf: List<Module>,
    ) {
        // Throws AppException when isNotMainApplication() is true, so nothing is registered.
        if (isNotMainApplication()) {
            throw AppException("Implementation class should be MainApplication only")
        } else {
            application.apply {
                val appModule: MutableList<Module> = listOf.toMutableList()
                appModule.add(DataModule.module)
                appModule.add(networkModule)
                appModule.add(com.dorridex.infinity.di.appModule)
                appModule.add(getModule())
                initKoin(
                    list = appModule
                )

                load()
                app.di.initKoin()
            }
        }
    }
}

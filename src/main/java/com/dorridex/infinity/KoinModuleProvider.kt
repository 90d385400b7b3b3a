package com.dorridex.infinity

import com.dorridex.ekyc.ui.di.KoinModuleLoader
import com.dorridex.infinity.di.DataModule
import com.dorridex.infinity.di.NetworkModule
import com.dorridex.infinity.di.ViewModelModule
import com.dorridex.infinity.services.di.InfinityNetworkModule
import com.dorridex.infinity.utils.AppException
import com.dorridex.infinity.utils.isNotMainApplication
import org.koin.core.module.Module

interface KoinModuleProvider {
    fun installModules(
        application: MainApplication,
        listOf: List<Module>,
    ) {
        // Throws AppException unless the running application is MainApplication. Nothing is
        // started in that case.
        if (isNotMainApplication()) {
            throw AppException("Implementation class should be MainApplication only")
        } else {
            application.apply {
                // Caller-supplied modules come first, followed by the app's own modules in this
                // fixed order.
                val appModule: MutableList<Module> = listOf.toMutableList()
                appModule.add(DataModule.module)
                appModule.add(NetworkModule.module)
                appModule.add(ViewModelModule.appModule)
                appModule.add(InfinityNetworkModule.module)
                initKoin(
                    modules = appModule
                )

                // Runs only after initKoin has started with the full module list.
                KoinModuleLoader.load()
                c.c.c.a.b()
            }
        }
    }
}

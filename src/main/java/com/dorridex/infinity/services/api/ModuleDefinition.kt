/*
 * Supplies the Koin declaration that registers the RetrofitFactory-built EkycApi as a single
 * instance.
 */
package com.dorridex.infinity.services.api

import org.koin.core.module.Module

object ModuleDefinition {
    inline operator fun invoke(): Module.() -> Unit =
        {
            single(definition = RetrofitFactory())
        }
}

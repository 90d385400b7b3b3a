/*
 * Gives implementing use cases a coroutine scope whose launched coroutines run on
 * Dispatchers.Main.
 */
package com.dorridex.infinity.usecase

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface UseCaseScope : CoroutineScope {

    /**
     * The getter runs on every access, so each launch gets its own new SupervisorJob rather than a
     * shared parent.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main
}

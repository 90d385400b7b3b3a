package org.koin.test

import org.koin.core.context.stopKoin

/**
 * Test utility: call `autoClose()` to stop Koin, so that it can be started safely in a following test
 */
abstract class AutoCloseKoinTest : KoinTest {

    /**
     * Close Koin, can be called after tests to let KoinApplication
     * to be started again in a new test
     */
    fun autoClose() {
        // Clears the global Koin instance, which startKoin refuses to replace while one is
        // running.
        stopKoin()
    }
}

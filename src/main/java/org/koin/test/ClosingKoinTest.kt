package org.koin.test

import org.koin.core.context.stopKoin

/**
 * Test utility: call `autoClose()` to stop Koin, so that it can be started safely in a following test
 */
interface ClosingKoinTest : KoinTest {

    /**
     * Close Koin, can be called after tests to let KoinApplication
     * to be started again in a new test
     */
    fun autoClose() {
        // Default body, so implementers get autoClose and can still extend another class.
        stopKoin()
    }
}

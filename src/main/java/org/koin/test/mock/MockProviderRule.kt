/*
 * Wraps a JUnit statement so the supplied class-to-instance factory is registered with
 * MockProvider just before the test runs.
 */
package org.koin.test.mock

import org.junit.runner.Description
import org.junit.runners.model.Statement
import kotlin.reflect.KClass

class MockProviderRule private constructor(private val mockProvider: (KClass<*>) -> Any) {
    companion object {
        fun create(mockProvider: (KClass<*>) -> Any) = MockProviderRule(mockProvider)
    }

    fun apply(base: Statement, description: Description): Statement {
        return object : Statement() {
            override fun evaluate() {
                // Registers at run time, not when apply builds the wrapper.
                MockProvider.register(mockProvider)

                base.evaluate()
            }
        }
    }
}

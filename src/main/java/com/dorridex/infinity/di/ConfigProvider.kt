package com.dorridex.infinity.di

/**
 *   Config Provider injector delegate
 *
 *   @property config the config injector
 */
interface ConfigProvider {
    /**
     * Implementers supply the MainInjector that dependents read.
     */
    val config: MainInjector
}

/*
 * Holds the one network Koin module that getModule hands out.
 */
package com.dorridex.infinity.services.api

import org.koin.core.module.Module
import org.koin.dsl.module

private val networkModule: Module = module(moduleDeclaration = ModuleDefinition())

fun getModule(): Module = networkModule

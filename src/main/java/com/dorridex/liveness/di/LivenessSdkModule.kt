package com.dorridex.liveness.di

import com.dorridex.liveness.LivenessViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The liveness screen's view model, made from the LivenessConfig that livenessModule provides.
 */
val livenessSdkModule = module {
    viewModel { LivenessViewModel(get()) }
}

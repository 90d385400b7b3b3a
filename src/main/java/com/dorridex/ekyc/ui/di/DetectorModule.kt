package com.dorridex.ekyc.ui.di

import org.koin.dsl.module

/**
 * The liveness detector's place in the loader's list. LivenessFragment makes its Detector itself
 * (after DetectorInitializer), so nothing is bound here.
 */
val detectorModule = module { }

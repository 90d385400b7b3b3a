/*
 * Registers a Koin module that supplies EkycDialogs and a new GetAdobeGeneratedLinkUseCase on each
 * request.
 */
package com.dorridex.ekyc.ui.di

import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.GetAdobeGeneratedLinkUseCase
import org.koin.dsl.module

val uiModule = module {
    factory { EkycDialogs }
    factory { GetAdobeGeneratedLinkUseCase() }
}

/*
 * Registers the ekyc, Okay and passcode repositories, a SessionStore and a PayloadEncryptor with
 * Koin, each as one shared instance, binding the repositories to their interfaces and filling
 * constructor arguments through get().
 */
package app.di2

import app.ekyc.remote.EkycRepositoryImpl
import app.ekyc.remote.OkayRepositoryImpl
import app.ekyc.repository.EkycRepository
import app.ekyc.repository.OkayRepository
import app.ekyc.repository.PasscodeRepository
import app.sdk.ekyc.data.repository.PasscodeRepositoryImpl
import ekyc.util.PayloadEncryptor
import app.mapping.SessionStore
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * With createdAtStart set to false, no instance is built until something first asks for it.
 */
val module = module(createdAtStart = false) {
    single<EkycRepository> { EkycRepositoryImpl(get(), get(), androidApplication()) }
    single<OkayRepository> { OkayRepositoryImpl(get(),get(),get(),get()) }
    single<PasscodeRepository> { PasscodeRepositoryImpl(get(),get()) }
    single<SessionStore> { SessionStore() }
    single<PayloadEncryptor> { PayloadEncryptor() }
}

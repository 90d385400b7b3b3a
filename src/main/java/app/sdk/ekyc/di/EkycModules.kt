/*
 * Declares two Koin modules for the eKYC feature: dataModule pulls in the app.di2 module and
 * registers the use cases, and appModule registers the screens' view models. Koin builds each
 * factoryOf and viewModelOf class by calling get() for every constructor parameter, so a
 * dependency that no loaded module defines only fails when that class is first requested, not when
 * the modules load. The view models can receive these use cases only when dataModule is loaded
 * alongside appModule.
 */
package app.sdk.ekyc.di

import app.di2.module
import app.ekyc.usecase.BankBranchesUseCase
import app.ekyc.usecase.CardImagesUseCase
import app.ekyc.usecase.CompanyEligibilityUseCase
import app.ekyc.usecase.DocVerificationUseCase
import app.ekyc.usecase.EkycAppointmentUseCase
import app.ekyc.usecase.EkycDocVerificationUseCase
import app.ekyc.usecase.EkycSessionUseCase
import app.ekyc.usecase.GenerateOtpUseCase
import app.ekyc.usecase.GetCompanyListUseCase
import app.ekyc.usecase.GetDocIdListUseCase
import app.ekyc.usecase.GetIntroTextUseCase
import app.ekyc.usecase.GetSelfieListUseCase
import app.ekyc.usecase.GetVerificationListUseCase
import app.ekyc.usecase.OkayFaceUseCase
import app.ekyc.usecase.PdfDownloadUseCase
import app.ekyc.usecase.SaveImageUseCase
import app.ekyc.usecase.SubmitPasscodeUseCase
import app.ekyc.usecase.VerifyNricUseCase
import app.ekyc.usecase.VerifyOtpUseCase
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.screens.EkycViewModel
import com.dorridex.ekyc.ui.screens.companyDetails.CompanyDetailsViewModel
import com.dorridex.ekyc.ui.screens.contactinfo.ContactInfoViewModel
import com.dorridex.ekyc.ui.screens.intro.EkycIntroViewModel
import com.dorridex.ekyc.ui.screens.myKad.MyKadInstructionViewModel
import com.dorridex.ekyc.ui.screens.myKad.camera.CardCaptureViewModel
import com.dorridex.ekyc.ui.screens.otp.OtpViewModel
import com.dorridex.ekyc.ui.screens.selfie.preview.SelfiePreviewViewModel
import com.dorridex.ekyc.ui.screens.selfieInstruction.VTapCore
import com.dorridex.ekyc.ui.screens.success.SuccessViewModel
import com.dorridex.ekyc.ui.screens.success.SuccessViewModel2
import com.dorridex.ekyc.ui.screens.verifyMyKad.VerifyMyKadViewModel
import androidx.lifecycle.SavedStateHandle
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The eKYC data side: the repositories of app.di2 and the use cases over them. The EkycApi
 * itself is bound by the host app's network module.
 */
val dataModule = module {
    // Here `module` is the value imported from app.di2, not the Koin builder. Including it means
    // loading dataModule also loads its definitions, so the use cases below can resolve against
    // them.
    includes(module)
    // Every use case is a factory, so each injection builds a new instance and Koin never shares
    // one between screens.
    factoryOf(::BankBranchesUseCase)
    factoryOf(::CardImagesUseCase)
    factoryOf(::CompanyEligibilityUseCase)
    factoryOf(::DocVerificationUseCase)
    factoryOf(::EkycAppointmentUseCase)
    factoryOf(::EkycDocVerificationUseCase)
    factoryOf(::EkycSessionUseCase)
    factoryOf(::GenerateOtpUseCase)
    factoryOf(::GetCompanyListUseCase)
    factoryOf(::GetDocIdListUseCase)
    factoryOf(::GetIntroTextUseCase)
    factoryOf(::GetSelfieListUseCase)
    factoryOf(::GetVerificationListUseCase)
    factoryOf(::OkayFaceUseCase)
    factoryOf(::PdfDownloadUseCase)
    factoryOf(::SaveImageUseCase)
    factoryOf(::SubmitPasscodeUseCase)
    factoryOf(::VerifyNricUseCase)
    factoryOf(::VerifyOtpUseCase)
}

/**
 * The view models of the eKYC screens.
 */
val appModule = module {
    // The activities here (activity 1.3) hand view models no CreationExtras, so Koin cannot make
    // their SavedStateHandle; these two start from an empty one.
    viewModel { EkycStateViewModel(SavedStateHandle()) }
    viewModel { EkycFlowViewModel(SavedStateHandle()) }
    // viewModelOf gives each instance the lifetime of the ViewModelStoreOwner that requests it. A
    // constructor parameter with no loaded definition makes that request throw when the screen
    // opens.
    viewModelOf(::EkycViewModel)
    viewModelOf(::CompanyDetailsViewModel)
    viewModelOf(::ContactInfoViewModel)
    viewModelOf(::EkycIntroViewModel)
    viewModelOf(::MyKadInstructionViewModel)
    viewModelOf(::CardCaptureViewModel)
    viewModelOf(::OtpViewModel)
    viewModelOf(::SelfiePreviewViewModel)
    viewModelOf(::SuccessViewModel)
    viewModelOf(::SuccessViewModel2)
    viewModelOf(::VerifyMyKadViewModel)
    // viewModelOf accepts only ViewModel types, so VTapCore is cleared with its owner, just like
    // the screen view models above.
    viewModelOf(::VTapCore)
}

/*
 * Keeps the applicant's data gathered across eKYC screens in one place. Thirteen getters return
 * LiveData from the SavedStateHandle under the keys in the companion, so those values outlive
 * process recreation as far as the handle can store their types. The capture photo details and the
 * two liveness byte arrays are plain in-memory fields and are lost then. Each getter hands out a
 * mutable LiveData, so any screen may both observe and set the value.
 */
package com.dorridex.ekyc.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dorridex.ekyc.domain.model.response.GenerateOtpDomainResponse
import com.dorridex.ekyc.domain.model.response.OkayIdDomainResponse
import com.dorridex.ekyc.ui.model.OkayIdUiResponse
import com.dorridex.ekyc.ui.screens.contactinfo.model.CompanyDetailsRequest
import com.dorridex.ekyc.ui.screens.myKad.camera.CameraCaptureStep
import com.dorridex.ekyc.ui.screens.myKad.camera.model.CapturePhotoDetails

class EkycStateViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Each key must stay unique in this handle: two getters sharing a key would share one
     * LiveData, and renaming a key leaves any value saved under the old name unread after restore.
     */
    companion object {
        private const val APPLICANT_ID = "applicantId"
        private const val IS_FROM_CAMERA = "isFromCamera"
        private const val CAPTURE_TYPE = "captureType"
        private const val OKAY_ID_RESPONSE = "okayIdResponse"
        private const val LIVENESS_DISPLAY_IMAGE_PATH = "livenessDisplayImagePath"
        private const val LIVENESS_VERIFICATION_IMAGE_PATH = "livenessVerificationImagePath"
        private const val IS_COMPANY_EMPTY = "isCompanyEmpty"
        private const val TNC_WEB_URL = "tncWebUrl"
        /**
         * applicationId and applicantId look alike but are separate keys with separate saved
         * entries.
         */
        private const val APPLICANT_APPLICATION_ID = "applicationId"
        private const val APPLICANT_APPLICATION_REF_ID = "applicationRefId"
        private const val OTP_DETAILS = "otpDetails"
        private const val IS_FROM_MYKAD_RETAKE = "isFromMyKadRetake"
        private const val IS_FROM_SELFIE_RETAKE = "isFromSelfieRetake"
        private const val OKAY_ID_DISPLAY_RESPONSE = "okayIdDisplayResponse"
        private const val COMPANY_DETAILS_REQUEST = "companyDetailsRequest"
    }

    private var applicantId = MutableLiveData<String>()
    private var companyDetails = MutableLiveData<CompanyDetailsRequest>()
    private var isFromCameraFlag = MutableLiveData<Boolean>()
    /**
     * Returned directly by getCapturePhotoDetails, so its value lives only in memory and does not
     * survive process recreation.
     */
    private var capturePhotoDetails = MutableLiveData<CapturePhotoDetails>()
    private var captureType = MutableLiveData<CameraCaptureStep>()
    private var isFromMyKadRetakeFlag = MutableLiveData<Boolean>()
    private var isFromSelfieRetakeFlag = MutableLiveData<Boolean>()
    private var okayIdDisplayResponse = MutableLiveData<OkayIdDomainResponse>()
    private var okayIdResponse = MutableLiveData<OkayIdUiResponse>()
    private var livenessDisplayImagePath = MutableLiveData<ByteArray>()
    private var livenessVerificationImagePath = MutableLiveData<ByteArray>()
    private var isCompanyEmptyFlag = MutableLiveData<Boolean>()
    private var tncWebUrl = MutableLiveData<String>()
    private var otpDetails = MutableLiveData<GenerateOtpDomainResponse>()
    private var applicationRefIdData = MutableLiveData<String>()
    private var applicationIdData = MutableLiveData<String>()

    /**
     * getLiveData without an initial value yields null until some screen sets it.
     */
    fun getApplicantId(): MutableLiveData<String> {
        return savedStateHandle.getLiveData(APPLICANT_ID)
    }

    fun getApplicationId(): MutableLiveData<String> {
        return savedStateHandle.getLiveData(APPLICANT_APPLICATION_ID)
    }

    fun getApplicationRefId(): MutableLiveData<String> {
        return savedStateHandle.getLiveData(APPLICANT_APPLICATION_REF_ID)
    }

    /**
     * Setting a value whose type the handle cannot save throws from setValue, so the stored type
     * must be one the saved state supports.
     */
    fun getCaptureType(): MutableLiveData<CameraCaptureStep> {
        return savedStateHandle.getLiveData(CAPTURE_TYPE)
    }

    fun getCapturePhotoDetails(): MutableLiveData<CapturePhotoDetails> {
        return capturePhotoDetails
    }

    fun getCompanyDetailsRequest(): MutableLiveData<CompanyDetailsRequest> {
        return savedStateHandle.getLiveData(COMPANY_DETAILS_REQUEST)
    }

    /**
     * Holds raw image bytes, not a path. The array is kept in memory only and does not survive
     * process recreation.
     */
    fun getLivenessDisplayImagePath(): MutableLiveData<ByteArray> {
        return livenessDisplayImagePath
    }

    /**
     * Also holds raw image bytes, in memory only, in its own field. It is set and cleared
     * independently of the display image.
     */
    fun getLivenessVerificationImagePath(): MutableLiveData<ByteArray> {
        return livenessVerificationImagePath
    }

    /**
     * Stored under its own key, separate from getOkayIdResponse, so updating one leaves the other
     * unchanged.
     */
    fun getOkayIdDisplayResponse(): MutableLiveData<OkayIdUiResponse> {
        return savedStateHandle.getLiveData(OKAY_ID_DISPLAY_RESPONSE)
    }

    fun getOkayIdResponse(): MutableLiveData<OkayIdDomainResponse> {
        return savedStateHandle.getLiveData(OKAY_ID_RESPONSE)
    }

    /**
     * The OTP response is kept in the handle, so it can be read again after process recreation as
     * far as the handle can store it.
     */
    fun getOtpDetails(): MutableLiveData<GenerateOtpDomainResponse> {
        return savedStateHandle.getLiveData(OTP_DETAILS)
    }

    fun getTncWebUrl(): MutableLiveData<String> {
        return savedStateHandle.getLiveData(TNC_WEB_URL)
    }

    fun getIsCompanyEmpty(): MutableLiveData<Boolean> {
        return savedStateHandle.getLiveData(IS_COMPANY_EMPTY)
    }

    /**
     * Null until set, so a check on value should treat null as not set rather than assume false.
     */
    fun getIsFromCamera(): MutableLiveData<Boolean> {
        return savedStateHandle.getLiveData(IS_FROM_CAMERA)
    }

    /**
     * Same null-until-set rule as getIsFromCamera; the MyKad and selfie retake flags are
     * independent keys.
     */
    fun getIsFromMyKadRetake(): MutableLiveData<Boolean> {
        return savedStateHandle.getLiveData(IS_FROM_MYKAD_RETAKE)
    }

    fun getIsFromSelfieRetake(): MutableLiveData<Boolean> {
        return savedStateHandle.getLiveData(IS_FROM_SELFIE_RETAKE)
    }
}

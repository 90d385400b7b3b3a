/*
 * Runs the eKYC remote calls and turns each reply into a Result2. Every suspend method reads the
 * session token from SessionStore at call time, passing an empty string when none is stored, and
 * calls one EkycApi endpoint. Image fields are first encrypted through PayloadEncryptor, using the
 * stored deviceId and sessionId. A reply counts as success only when isStatusAllowed accepts its
 * header for that endpoint's ApiResponseCode. Otherwise a Failure carries the status code as its
 * message and the endpoint name as its cause, and any thrown exception is handed to toApiError
 * with that endpoint.
 */
package app.ekyc.remote

import android.app.Application
import android.graphics.Bitmap
import android.util.Base64
import app.ekyc.repository.OkayRepository
import app.mapping.bitmapToBase64
import app.mapping.isStatusAllowed
import app.mapping.toApiError
import app.mapping.SessionStore
import com.dorridex.ekyc.data.model.request.OkayFaceDataRequest
import com.dorridex.ekyc.data.model.request.OkayIdServiceRequestBody
import com.dorridex.ekyc.domain.model.request.CardImagesRequest
import com.dorridex.ekyc.domain.model.request.OkayFaceRequestBody
import com.dorridex.ekyc.domain.model.request.VerifyNricDetailsRequest
import com.dorridex.ekyc.domain.model.response.NricValidationDomainModel
import com.dorridex.ekyc.domain.model.response.OkayDocAndFaceDomainModel
import com.dorridex.ekyc.domain.model.response.OkayIdDomainResponse
import ekyc.remote.EkycApi
import ekyc.util.ApiEndpoint
import ekyc.util.ApiResponseCode
import ekyc.util.PayloadEncryptor
import ekyc.util.stringOrDefault
import result.Result2

/**
 * Session values are not cached here: token, deviceId and sessionId are read from tempDataStorage
 * anew on each call, so whatever the store holds at that moment is what gets sent.
 */
class OkayRepositoryImpl(
    private val application: Application,
    private val service: EkycApi,
    private val tempDataStorage: SessionStore,
    private val ekycUtil: PayloadEncryptor
) : OkayRepository {

    /**
     * Used when the status is allowed but the body has no result, so the caller still gets a
     * Success whose only meaningful value is statusCode; every identity field, faceImages
     * included, is the empty string.
     */
    private fun emptyOkayIdResponse(statusCode: String): OkayIdDomainResponse =
        OkayIdDomainResponse(
            nric = "",
            gender = "",
            address = "",
            surnameAndGivenNames = "",
            dateOfBirth = "",
            nationality = "",
            statusCode = statusCode,
            faceImages = ""
        )

    /**
     * Yields the JWT from the reply body; the token sent with this request is itself the stored
     * session token.
     */
    override suspend fun generateToken(): Result2<String> {
        return try {
            val response = service.generateToken(tempDataStorage.token ?: "")
            val respCode = response.serviceResponseHeader?.responseContext?.statusCode

            if (isStatusAllowed(
                    response.serviceResponseHeader,
                    ApiResponseCode.CREATE_TOKEN_API
                )
            ) {
                // An allowed status is not enough: a null or blank jwt, for example "" or "   ",
                // fails takeIf and becomes Failure("UNKNOWN-ERROR"), and unlike the other failure
                // branch it has no endpoint cause.
                response.serviceResponseBody?.jwt
                    ?.takeIf { it.isNotBlank() }
                    ?.let { jwt -> Result2.Success(jwt) }
                    ?: Result2.Failure(Exception("UNKNOWN-ERROR"))
            } else {
                // The message comes from stringOrDefault over the status code, with
                // "UNKNOWN-ERROR" as the default argument; the cause's message is the endpoint
                // enum name.
                Result2.Failure(
                    Exception(
                        stringOrDefault(respCode, "UNKNOWN-ERROR"),
                        Throwable(ApiEndpoint.GENERATE_TOKEN.name)
                    )
                )
            }
        } catch (e: Exception) {
            e.toApiError(ApiEndpoint.GENERATE_TOKEN)
        }
    }

    /**
     * Success carries nothing, so the only outcome callers get is whether the createJourney status
     * was accepted.
     */
    override suspend fun resetJourney(): Result2<Unit> {
        return try {
            val response = service.createJourney(tempDataStorage.token ?: "")
            val respCode = response.serviceResponseHeader?.responseContext?.statusCode

            if (isStatusAllowed(
                    response.serviceResponseHeader,
                    ApiResponseCode.CREATE_JOURNEY_API
                )
            ) {
                Result2.Success(Unit)
            } else {
                Result2.Failure(
                    Exception(
                        stringOrDefault(respCode, "UNKNOWN-ERROR"),
                        Throwable(ApiEndpoint.CREATE_JOURNEY_API.name)
                    )
                )
            }
        } catch (e: Exception) {
            e.toApiError(ApiEndpoint.CREATE_JOURNEY_API)
        }
    }


    /**
     * The value is passed as base64Data, so callers convert raw bytes to Base64 before calling
     * this; the stored deviceId is supplied as the leadId argument.
     */
    private fun encryptField(value: String): String =
        ekycUtil.encryptPayload(
            leadId = tempDataStorage.deviceId,
            sessionId = tempDataStorage.sessionId,
            base64Data = value
        )

    /**
     * Front and back images are encrypted separately, sent together, and the result fields are
     * mapped into the domain model, with each null text field becoming "".
     */
    override suspend fun verifyOkayId(cardImages: CardImagesRequest): Result2<OkayIdDomainResponse> {
        return try {
            val frontClear = cardImages.frontImage
            val backClear = cardImages.backImage

            // Despite its name this value is the outgoing request body, holding only ciphertext
            // for both sides.
            val responseBody = OkayIdServiceRequestBody(
                frontImage = encryptField(frontClear),
                backImage = encryptField(backClear)
            )

            val response = service.fetchOkayId(
                body = responseBody,
                token = tempDataStorage.token ?: ""
            )

            // orEmpty runs here, so the later Failure message is "" rather than "UNKNOWN-ERROR"
            // when the header has no status code; this differs from the other methods.
            val respCode = response.serviceResponseHeader?.responseContext?.statusCode.orEmpty()
            val result = response.serviceResponseBody?.message?.result

            if (isStatusAllowed(
                    response.serviceResponseHeader,
                    ApiResponseCode.OKAY_ID_API
                )
            ) {
                // Callers cannot tell a missing result from a real one by the Result2 type alone;
                // a blank nric signals the empty case.
                if (result != null) {
                    Result2.Success(
                        OkayIdDomainResponse(
                            nric = result.nric.orEmpty(),
                            gender = result.gender.orEmpty(),
                            address = result.address.orEmpty(),
                            surnameAndGivenNames = result.surnameAndGivenNames.orEmpty(),
                            dateOfBirth = result.dateOfBirth.orEmpty(),
                            nationality = result.nationality.orEmpty(),
                            statusCode = respCode,
                            faceImages = result.faceImages
                        )
                    )
                } else {
                    Result2.Success(emptyOkayIdResponse(respCode))
                }
            } else {
                // The raw status code is used as the message without a default.
                Result2.Failure(
                    Exception(
                        respCode, Throwable(ApiEndpoint.OKAY_ID_API.name)
                    )
                )
            }
        } catch (e: Exception) {
            e.toApiError(ApiEndpoint.OKAY_ID_API)
        }
    }

    /**
     * Encrypt face data before calling the API.
     * SDK sends raw ByteArrays -> we convert them to Base64 strings.
     */
    override suspend fun verifyOkayFace(request: OkayFaceRequestBody): Result2<OkayDocAndFaceDomainModel> =
        try {
            // Convert raw images to Base64
            val liveBase64 = request.livenessImage?.let {
                // NO_WRAP keeps the Base64 output on one line, with no newline characters inside
                // the text that is then encrypted.
                Base64.encodeToString(it, Base64.NO_WRAP)
            }
            // customBestImage is optional like livenessImage; null stays null through encoding and
            // encryption.
            val bestBase64 = request.customBestImage?.let {
                Base64.encodeToString(it, Base64.NO_WRAP)
            }

            // Encrypted form of each image; absent images stay null
            val encryptedLive = liveBase64?.let { encryptField(it) }
            // faceImage is already a String, so it is encrypted directly without a Base64 step.
            val encryptedFace = request.faceImage?.let { encryptField(it) }
            val encryptedBest = bestBase64?.let { encryptField(it) }


            // Build API request
            val apiRequest = OkayFaceDataRequest(
                selfieImage = encryptedLive,
                customBestImage = encryptedBest,
                faceImage = encryptedFace,
                nric = request.nric,
                motionLiveliness = request.motionLiveliness.toString()
            )

            // Absent images reach the request as null fields rather than empty strings; nric is
            // sent unencrypted.
            val response = service.verifyOkayFace(
                body = apiRequest,
                token = tempDataStorage.token ?: ""
            )

            // Both code and description are made non-null so the success model never holds null.
            val respCode = response.serviceResponseHeader?.responseContext?.statusCode.orEmpty()
            val respMsg = response.serviceResponseHeader?.responseContext?.statusDescription.orEmpty()

            if (isStatusAllowed(
                    response.serviceResponseHeader,
                    ApiResponseCode.OKAY_FACE_API
                )
            ) {
                Result2.Success(
                    OkayDocAndFaceDomainModel(
                        statusCode = respCode,
                        statusDescription = respMsg
                    )
                )
            } else {
                Result2.Failure(
                    Exception(
                        stringOrDefault(respCode, "UNKNOWN-ERROR"),
                        Throwable(ApiEndpoint.OKAY_FACE_API.name)
                    )
                )
            }
        } catch (e: Exception) {
            e.toApiError(ApiEndpoint.OKAY_FACE_API)
        }

    /**
     * Checks the card document images; the flash front image is optional.
     */
    override suspend fun verifyOkayDoc(
        request: CardImagesRequest
    ): Result2<OkayDocAndFaceDomainModel> {
        return try {

            // Each image is sent in its encrypted form

            val frontClear = request.frontImage
            val backClear = request.backImage
            // Only this field may be null, and it is the only one encrypted conditionally.
            val frontFlashClear = request.frontImageWithFlash

            // A new CardImagesRequest holds the ciphertext, so the caller's request object keeps
            // its clear values.
            val realRequestBody = CardImagesRequest(
                frontImage = encryptField(frontClear),
                backImage = encryptField(backClear),
                frontImageWithFlash = frontFlashClear?.let { encryptField(it) }
            )

            val response = service.verifyOkayDoc(
                body = realRequestBody,
                token = tempDataStorage.token ?: ""
            )

            // If the header lacks a status code, a Success still carries "" and a Failure falls
            // back to "UNKNOWN-ERROR" through stringOrDefault.
            val respCode = response.serviceResponseHeader?.responseContext?.statusCode.orEmpty()

            val respMsg =
                response.serviceResponseHeader?.responseContext?.statusDescription.orEmpty()

            if (isStatusAllowed(
                    response.serviceResponseHeader,
                    ApiResponseCode.OKAY_DOC_API
                )
            ) {
                Result2.Success(
                    OkayDocAndFaceDomainModel(
                        statusCode = respCode,
                        statusDescription = respMsg
                    )
                )
            } else {
                Result2.Failure(
                    Exception(
                        stringOrDefault(respCode, "UNKNOWN-ERROR"),
                        Throwable(ApiEndpoint.OKAY_DOC_API.name)
                    )
                )
            }

        } catch (e: Exception) {
            e.toApiError(ApiEndpoint.OKAY_DOC_API)
        }
    }

    /**
     * Unlike the image calls, the request is sent as given with no field encryption.
     */
    override suspend fun verifyNric(request: VerifyNricDetailsRequest): Result2<NricValidationDomainModel> {
        return try {
            val response =
                service.verifyNric(body = request, token = tempDataStorage.token ?: "")
            val respCode = response.serviceResponseHeader?.responseContext?.statusCode.orEmpty()
            val respMsg =
                response.serviceResponseHeader?.responseContext?.statusDescription.orEmpty()

            if (isStatusAllowed(
                    response.serviceResponseHeader,
                    ApiResponseCode.VERIFY_NRIC_API
                )
            ) {
                // applicationId and applicantId come from the body message and become "" when the
                // body or message is missing, even though the status was accepted.
                Result2.Success(
                    NricValidationDomainModel(
                        response.serviceResponseBody?.message?.applicationId.orEmpty(),
                        response.serviceResponseBody?.message?.applicantId.orEmpty(),
                        respCode,
                        respMsg
                    )
                )
            } else {
                Result2.Failure(
                    Exception(
                        stringOrDefault(respCode, "UNKNOWN-ERROR"),
                        Throwable(ApiEndpoint.VERIFY_NRIC_API.name)
                    )
                )
            }
        } catch (e: Exception) {
            e.toApiError(ApiEndpoint.VERIFY_NRIC_API)
        }
    }

    /**
     * Purely local: no network call and no session data, and any exception from bitmapToBase64 is
     * returned as a plain Failure without going through toApiError.
     */
    override suspend fun encodeImage(imageBitmap: Bitmap): Result2<String> {
        return try {
            Result2.Success(imageBitmap.bitmapToBase64())
        } catch (e: Exception) {
            Result2.Failure(e)
        }
    }
}

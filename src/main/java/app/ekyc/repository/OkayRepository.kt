/*
 * Declares the suspend operations for the identity-verification steps: obtaining a token,
 * resetting the journey, checking card images, face and document, validating NRIC details and
 * turning a Bitmap into a String. Each one returns its result inside Result2, so callers never
 * handle the network response types directly.
 */
package app.ekyc.repository

import android.graphics.Bitmap
import com.dorridex.ekyc.domain.model.request.CardImagesRequest
import com.dorridex.ekyc.domain.model.request.OkayFaceRequestBody
import com.dorridex.ekyc.domain.model.request.VerifyNricDetailsRequest
import com.dorridex.ekyc.domain.model.response.NricValidationDomainModel
import com.dorridex.ekyc.domain.model.response.OkayDocAndFaceDomainModel
import com.dorridex.ekyc.domain.model.response.OkayIdDomainResponse
import result.Result2

interface OkayRepository {
    suspend fun generateToken(): Result2<String>
    suspend fun resetJourney(): Result2<Unit>
    suspend fun verifyOkayId(body: CardImagesRequest): Result2<OkayIdDomainResponse>
    suspend fun verifyOkayFace(body: OkayFaceRequestBody): Result2<OkayDocAndFaceDomainModel>
    suspend fun verifyOkayDoc(body: CardImagesRequest): Result2<OkayDocAndFaceDomainModel>
    suspend fun verifyNric(body: VerifyNricDetailsRequest): Result2<NricValidationDomainModel>
    suspend fun encodeImage(image: Bitmap): Result2<String>
}

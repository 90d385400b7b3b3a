/*
 * Maps domain requests to the bodies sent to the service, and adds helpers that turn a bitmap into
 * Base64 text and write bytes to a file.
 */
package app.mapping

import android.graphics.Bitmap
import android.util.Base64
import com.dorridex.ekyc.data.model.request.CompanyListServiceRequestBody
import com.dorridex.ekyc.data.model.request.CompatibilityCheckServiceRequestBody
import com.dorridex.ekyc.data.model.request.ProductDetails
import com.dorridex.ekyc.data.model.request.ServiceRequestBody
import com.dorridex.ekyc.domain.model.request.CompanyEligibilityDomainRequest
import com.dorridex.ekyc.domain.model.request.CompanyListServiceDomainRequest
import com.dorridex.ekyc.domain.model.request.PasscodeDomainRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

fun CompanyEligibilityDomainRequest.toCompatibilityBody(): CompatibilityCheckServiceRequestBody {
    // productDetails is built only when productCode is non-null, so a missing code sends null
    // rather than a ProductDetails wrapping null.
    return CompatibilityCheckServiceRequestBody(
        companyIdNew = companyIdNew,
        companyName = companyName,
        companyType = companyType,
        emailId = emailId,
        mobileNo = mobileNo,
        staffId = staffId,
        branchCode = branchCode,
        leadId = leadId,
        trackingCode = trackingCode,
        productDetails = if (productCode != null) ProductDetails(productCode = productCode) else null
    )
}

fun CompanyListServiceDomainRequest.toCompanyListBody(): CompanyListServiceRequestBody {
    return CompanyListServiceRequestBody(
        companyName = companyName,
        emailId = emailId,
        idNew = idNew,
        mobileNo = mobileNo
    )
}

fun PasscodeDomainRequest.toServiceBody(): ServiceRequestBody {
    return ServiceRequestBody(applicantId = applicantId, applicationId = applicationId)
}

fun Bitmap?.bitmapToBase64(): String {
    val bos = ByteArrayOutputStream()
    // A null bitmap writes nothing, so zero bytes get encoded; otherwise the image is compressed
    // as JPEG at quality 90.
    this?.compress(Bitmap.CompressFormat.JPEG, 90, bos)
    val bArray = bos.toByteArray()
    // NO_WRAP keeps the Base64 output on one line with no line breaks.
    return Base64.encodeToString(bArray, Base64.NO_WRAP)
}

@Throws(IOException::class)
fun saveBytes(file: File, bs: ByteArray?) {
    // createNewFile leaves an existing file in place; a null array leaves the file unchanged,
    // while a non-null one replaces its contents.
    file.createNewFile()
    bs?.let { file.writeBytes(it) }
}

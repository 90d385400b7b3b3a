/*
 * Checks that toCompatibilityBody copies the company fields of an eligibility request into the
 * service body and nests the product code under productDetails.
 */
package app.mapping

import com.dorridex.ekyc.domain.model.request.CompanyEligibilityDomainRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RequestMappersTest {
    /**
     * Requests differ only in productCode; the staff, branch, lead and tracking fields stay null.
     */
    private fun request(productCode: String?) = CompanyEligibilityDomainRequest(
        companyIdNew = "201901000005", companyName = "Acme", companyType = "SDN", emailId = "a@b.c",
        mobileNo = "60123456789", productCode = productCode, countryCode = "MY",
        staffId = null, branchCode = null, leadId = null, trackingCode = null
    )

    @Test
    fun eligibilityRequestMapsToTheServiceBody() {
        val body = request("BIZ").toCompatibilityBody()
        assertEquals("201901000005", body.companyIdNew)
        assertEquals("60123456789", body.mobileNo)
        assertEquals("BIZ", body.productDetails?.productCode)
        // A null product code leaves productDetails null as a whole, rather than holding a null
        // code.
        assertNull(request(null).toCompatibilityBody().productDetails)
    }
}

/*
 * Gson model holding the branch list, null if its key is absent.
 */
package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BankBranchesResponse(
    @SerializedName("ekyc-bank-branches")
    val ekycBankBranches: List<EkycBankBranch>?,

    )

/*
 * Gson model of one bank branch, mapped from hyphenated JSON keys; any key missing from the JSON
 * leaves its field null.
 */
package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EkycBankBranch(
    @SerializedName("branch-code")
    val branchCode: String?,

    @SerializedName("branch-name")
    val branchName: String?,

    @SerializedName("islamic-branch-code")
    val islamicBranchCode: String?,

    @SerializedName("branch-address")
    val branchAddress: String?,
)

/*
 * Holds one bank branch for display along with a private selection flag. Equality, hash code and
 * text form are written by hand, and each covers all five constructor values, including the
 * private Islamic branch code and the flag.
 */
package com.dorridex.ekyc.ui.screens.companyDetails.model

class BankBranchesUiModel(
    val branchCode: String,
    val branchname: String,
    private val islamicBranchCode: String,
    val branchAddress: String,
    private var isSelected: Boolean = false
) {
    /**
     * Two branches are equal only if every field matches, so the same branch with a different
     * selection state counts as a different object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BankBranchesUiModel) return false
        if (branchCode != other.branchCode) return false
        if (branchname != other.branchname) return false
        if (islamicBranchCode != other.islamicBranchCode) return false
        if (branchAddress != other.branchAddress) return false
        if (isSelected != other.isSelected) return false
        return true
    }

    /**
     * Mixes in the fields in the same order equals compares them, so equal objects always get
     * equal hash codes; the flag contributes 1 or 0.
     */
    override fun hashCode(): Int {
        var result = branchCode.hashCode()
        result = 31 * result + branchname.hashCode()
        result = 31 * result + islamicBranchCode.hashCode()
        result = 31 * result + branchAddress.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "BankBranchesUiModel(" +
                "branchCode=$branchCode, " +
                "branchname=$branchname, " +
                "islamicBranchCode=$islamicBranchCode, " +
                "branchAddress=$branchAddress, " +
                "isSelected=$isSelected)"
    }

}

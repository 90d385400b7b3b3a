/*
 * Supplies the message lists shown while waiting, read from string resources, and maps bank branch
 * models to UI models.
 */
package com.dorridex.ekyc.ui.util

import android.content.res.Resources

import com.dorridex.ekyc.domain.model.response.BankBranches
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.screens.companyDetails.model.BankBranchesUiModel

/**
 * Returns three messages, and getShortWaitMessages returns the same list without the first.
 */
fun getDoNotLeaveMessages(resources: Resources): List<String> {
  return listOf(
    resources.getString(StringResources.ekyc_do_not_leave_text),
    resources.getString(StringResources.ekyc_less_than_minute_text),
    resources.getString(StringResources.ekyc_almost_there_text),
  )
}

fun getShortWaitMessages(resources: Resources): List<String> {
  return listOf(
    resources.getString(StringResources.ekyc_less_than_minute_text),
    resources.getString(StringResources.ekyc_almost_there_text),
  )
}

/**
 * Copies each branch field for field, then sorts by branchname in natural string order, which is
 * case-sensitive, so 'Zeta' comes before 'alpha'.
 */
fun List<BankBranches>.toSortedBranches(): List<BankBranchesUiModel> {
  return this.map { bankBranches ->
    BankBranchesUiModel(
      branchCode = bankBranches.branchCode,
      branchname = bankBranches.branchname,
      islamicBranchCode = bankBranches.islamicBranchCode,
      branchAddress = bankBranches.branchAddress,
    )
  }.sortedBy { it.branchname }
}

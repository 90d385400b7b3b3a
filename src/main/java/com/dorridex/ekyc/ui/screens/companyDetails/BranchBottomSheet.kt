/*
 * Bottom sheet that lists bank branches and closes once one is picked. The caller sets branches
 * before the content view is built, because onCreateContentView hands that list to a fresh
 * BranchAdapter only once. A tap runs onBranchSelected and then dismisses the sheet. Cancelling is
 * always blocked, so the sheet closes through the close button, a selection or the host pausing.
 */
package com.dorridex.ekyc.ui.screens.companyDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.core_design.uds.dropdown.UdsBottomSheetDialogFragment
import com.dorridex.ekyc.ui.DrawableIds
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.screens.companyDetails.model.BankBranchesUiModel
import com.dorridex.ekyc.ui.util.ItemDividerDecoration

class BranchBottomSheet(val onBranchSelected: (BankBranchesUiModel) -> Unit) :
    UdsBottomSheetDialogFragment() {

    private lateinit var viewAdapter: BranchAdapter

    /**
     * The setter only stores the list; a list set after the content view exists does not reach the
     * adapter.
     */
    var branches: List<BankBranchesUiModel> = emptyList()
        set(value) {
            field = value
        }

    override fun getHeaderTitle(): CharSequence {
        // The title callback also turns on the close button, which is the user's only way out
        // without picking a branch.
        setCloseButtonVisible(true)
        return getString(StringResources.ekyc_branch_selection_bottom_sheet_title)
    }

    override fun setCancelable(cancelable: Boolean) {
        // Ignores the argument and always passes false, so back presses and outside taps never
        // close the sheet.
        super.setCancelable(false)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bank_branch_list_bottom_sheet_layout, container, false)

        // Passes empty text for the base sheet's button, so no label is shown on it.
        setButtonText("")
        val dividerDecoration = ItemDividerDecoration(ContextCompat.getDrawable(requireContext(),DrawableIds.list_item_divider))
        view.findViewById<RecyclerView>(NavDestinations.bankBottomSheetRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(dividerDecoration)
            viewAdapter = BranchAdapter {
                // The caller is told first and the sheet is dismissed afterwards, so the selection
                // is delivered even though the sheet goes away.
                onBranchSelected.invoke(it)
                dismiss()
            }
            // Copies the list reference into the adapter at creation time.
            viewAdapter.branches = this@BranchBottomSheet.branches
            adapter = viewAdapter
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        // Dismisses on pause, so the sheet does not stay open after the screen goes to the
        // background and has to be shown again.
        dismiss()
    }
}

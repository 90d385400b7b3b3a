/*
 * Shows a list of bank branches as label rows and reports the tapped branch to the caller. Each
 * bound row gets a click listener that redraws that row and passes the matching
 * BankBranchesUiModel to onBranchSelected. The adapter keeps no selection state; the caller
 * decides what a tap means.
 */
package com.dorridex.ekyc.ui.screens.companyDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.core_design.uds.list.UdsListLabelIcon
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.screens.companyDetails.model.BankBranchesUiModel

class BranchAdapter(private val onBranchSelected: (BankBranchesUiModel) -> Unit) :
    RecyclerView.Adapter<BranchAdapter.BranchViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so set it before the adapter is attached
     * or notify separately.
     */
    var branches: List<BankBranchesUiModel> = emptyList()

    private fun onItemClicked(position: Int, view: View) {
        // Redraws the tapped row before the callback runs, because the callback may dismiss the
        // host.
        notifyItemChanged(position)
        onBranchSelected.invoke(branches[position])
    }

    override fun onBindViewHolder(holder: BranchViewHolder, position: Int) {
        holder.labelIcon.run {
            label = branches[position].branchname
            // The listener captures the position at bind time, so a tap reports whatever branch is
            // at that index when it happens.
            setOnClickListener { view ->
                onItemClicked(
                    position,
                    view
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BranchViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.selection_checkable_view_item, parent, false)
            .run { BranchViewHolder(this) }
    }

    override fun getItemCount(): Int = branches.size

    class BranchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelIcon = itemView.findViewById<UdsListLabelIcon>(NavDestinations.listLabelIconView)
    }
}

/*
 * Single-choice list of companies that marks the tapped row with a check icon and reports its
 * index. Selection is kept in two places: each item's isSelected flag and selectedPosition, which
 * binding refreshes from the flags. A tap clears the old item's flag, sets the new one and redraws
 * both rows before onCompanySelected gets the index. A second tap on the selected row leaves it
 * selected.
 */
package com.dorridex.ekyc.ui.screens.companyDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.core_design.uds.list.UdsListMediumTitleIcon
import com.dorridex.ekyc.ui.DrawableIds
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.screens.companyDetails.model.CompanyListItemResponse
import com.dorridex.ekyc.ui.util.getTintedDrawable

class CompanyListAdapter(private val onCompanySelected: (Int) -> Unit) :
    RecyclerView.Adapter<CompanyListAdapter.CompanyViewHolder>() {

    var companies: List<CompanyListItemResponse> = emptyList()
    /**
     * Minus one means nothing is selected yet.
     */
    private var selectedPosition: Int = -1

    private fun onItemClicked(position: Int, view: View) {
        updateSelection(position)
        // The callback receives the index, not the item, so the caller must look it up in the same
        // list.
        onCompanySelected.invoke(position)
    }

    /**
     * Example: with row 2 selected, a tap on 5 clears row 2 and redraws it, then sets row 5 and
     * redraws it. A tap on 5 again skips both branches and only redraws row 5.
     */
    private fun updateSelection(position: Int) {
        if (selectedPosition >= 0 && selectedPosition != position) {
            companies[selectedPosition].isSelected = false
            notifyItemChanged(selectedPosition)
        }
        if (selectedPosition != position) {
            companies[position].isSelected = true
            selectedPosition = position
        }
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
        val drawable = getTintedDrawable(
            DrawableIds.uds_ic_check_circle_filled,
            holder.itemView.resources
        )
        holder.companyView.run {
            if (companies[position].isSelected) {
                // Binding a preselected row syncs selectedPosition, so a list that arrives with a
                // flag already set is respected once that row has been bound.
                selectedPosition = position
                setEndCenterIcon(drawable)
            } else {
                // Uses the integer overload with 0 for rows that are not selected.
                setEndCenterIcon(0)
            }
            title = companies[position].companyName
            description = companies[position].companyIdNew
            // The old id is shown in parentheses, for example 123 becomes "(123)".
            note = "(${companies[position].companyIdOld})"
            // The listener is set on the whole row and captures the bound position.
            holder.itemView.setOnClickListener { view -> onItemClicked(position, view) }
        }
    }

    override fun getItemCount(): Int {
        return companies.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ekyc_company_list_item, parent, false)
        return CompanyViewHolder(view)
    }

    class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row view is looked up by an id from NavDestinations.
         */
        var companyView: UdsListMediumTitleIcon = itemView.findViewById(NavDestinations.companyItem)
    }
}

/*
 * Lists FX watch-list rows. Each position's item is handed to FxRateViewHolder.bind, and setItems
 * swaps in the list that binding and getItemCount read.
 */
package com.dorridex.infinity.ui.landing.fxrates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.FXWatchListItem

class FxWatchListAdapter : RecyclerView.Adapter<FxRateViewHolder>() {

    private var items: List<FXWatchListItem> = ArrayList()

    override fun onBindViewHolder(holder: FxRateViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FxRateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fx_watch_list_item, parent, false)
        return FxRateViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Keeps the caller's list itself, so later changes to that list show up at the next bind.
     */
    fun setItems(value: List<FXWatchListItem>) { items = value }
}

/*
 * Looks up a watch-list row's two text views once per holder, and bind refills them for whichever
 * FXWatchListItem the recycled row now shows.
 */
package com.dorridex.infinity.ui.landing.fxrates

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.FXWatchListItem

class FxRateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val currencyNameView: TextView = itemView.findViewById(R.id.currencyNameTextView)
    private val conversionRateView: TextView = itemView.findViewById(R.id.conversionRateTextView)

    fun bind(fxRate: FXWatchListItem) {
        // Shows the pair as selling/buying, for example "USD/EUR".
        currencyNameView.text = "${fxRate.sellingCurrency}/${fxRate.buyingCurrency}"
        // Uses the value's plain toString form, with no rounding or locale formatting.
        conversionRateView.text = fxRate.fxRate.toString()
    }
}

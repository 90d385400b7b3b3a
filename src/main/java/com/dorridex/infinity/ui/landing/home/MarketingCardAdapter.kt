/*
 * Feeds a fixed, nullable list of marketing cards into a RecyclerView. Each card is bound by
 * MarketingCardViewHolder, and a card click goes to the onCardClicked lambda. A null list behaves
 * like an empty one.
 */
package com.dorridex.infinity.ui.landing.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.data.model.MarketingCard

class MarketingCardAdapter(private val cards: List<MarketingCard>?, private val onCardClicked: (MarketingCard) -> Unit) : RecyclerView.Adapter<MarketingCardViewHolder>() {

    override fun onBindViewHolder(holder: MarketingCardViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so this is never called in that case. The let
        // only satisfies the nullable type.
        cards?.let { holder.bind(it[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketingCardViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_fragment_carousel_marketing_card, parent, false)
            // Replaces the inflated layout params with ConstraintLayout params that match the
            // parent in both width and height, so each card fills the whole container.
            view.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            return MarketingCardViewHolder(view, onCardClicked)
    }

    override fun getItemCount(): Int {
        return cards?.size ?: 0
    }
}

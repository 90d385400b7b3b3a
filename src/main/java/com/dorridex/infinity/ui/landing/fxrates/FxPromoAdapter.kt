/*
 * Shows FX promotion cards in a RecyclerView, each with a title and a center-cropped image loaded
 * from the app's base URL plus the promo's image path. setPromos replaces the whole list. A tap on
 * a card hands that card's promo back through the constructor callback. View holders look up the
 * image and title views once when they are created, so binding only fills them in.
 */
package com.dorridex.infinity.ui.landing.fxrates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.FxRatesPromoItemResponse
import com.dorridex.infinity.helpers.loadImageCenterCrop
import com.dorridex.infinity.utils.AppConfig

class FxPromoAdapter(
    private val onFxPromoSelected: (FxRatesPromoItemResponse) -> Unit
) : RecyclerView.Adapter<FxPromoAdapter.PromoViewHolder>() {

    private var promos: List<FxRatesPromoItemResponse> = emptyList()

    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
        val promo = promos[position]
        // Clips the image to its view's outline so the center-cropped picture takes the view's
        // shape instead of drawing past it.
        holder.promoImage.clipToOutline = true
        holder.promoTitle.text = promo.fxPromoTitle
        holder.itemView.setOnClickListener { onFxPromoSelected(promos[position]) }
        (holder.itemView.context as Activity).loadImageCenterCrop(
            AppConfig.baseUrl + promo.fxPromoImage,
            R.mipmap.login_background_placeholder,
            holder.promoImage,
            true
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fx_rates_promo_item, parent, false)
        return PromoViewHolder(view)
    }

    override fun getItemCount(): Int = promos.size

    /**
     * Keeps a reference to the caller's list rather than a copy, and getItemCount and binding read
     * from it.
     */
    fun setPromos(promos: List<FxRatesPromoItemResponse>) { this.promos = promos }

    class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val promoImage: ImageView = itemView.findViewById(R.id.fx_promo_image_view)
        val promoTitle: TextView = itemView.findViewById(R.id.fx_promo_title_text_view)
    }
}

/*
 * Binds one marketing card: it picks English or local title text from the pre-login language,
 * loads the card image with Glide, and sends image taps to the click lambda it was given.
 * MarketingCardAdapter creates these holders and calls bind for each position.
 */
package com.dorridex.infinity.ui.landing.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.GlideHelper
import com.dorridex.infinity.data.model.MarketingCard
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.SharedPrefsStore

class MarketingCardViewHolder(view: View, private val onCardClicked: (MarketingCard) -> Unit) : RecyclerView.ViewHolder(view) {

    private val sharedPrefs = view.context?.let { SharedPrefsStore(it) }

    private val titleView: TextView = view.findViewById(R.id.bannerTitleTextView)
    private val imageView: ImageView = view.findViewById(R.id.imageViewMarketingCarouselItemView)
    /**
     * Taken from the item view once, and the same context is used by every later bind.
     */
    private var context: Context? = view.context

    fun bind(card: MarketingCard?) {
        // English app language shows the card's text, any other language its local text
        titleView.text =
            (if (context?.let { LanguageManager.getPreLoginLanguage(it).lowercase() == "en" } == true) card?.text else card?.localText) ?: ""
        // No image is requested when imageUrl is null. The view then keeps whatever it showed
        // before.
        card?.imageUrl?.let { imageUrl ->
            context?.let {
                // The placeholder appears while loading and again if loading fails. centerCrop
                // fills the view and trims any overflow.
                GlideHelper.withContext(it).load(imageUrl)
                    .applyDefaultOptions()
                    .placeholder(R.mipmap.login_background_placeholder)
                    .error(R.mipmap.login_background_placeholder)
                    .centerCrop()
                    .into(imageView)
            }

        }
        imageView.isClickable = true
        // Only the image reacts to taps, not the whole row. The listener is replaced on each bind,
        // so it always refers to the current card.
        imageView.setOnClickListener { handleCardClick(card, this, it) }
    }

    private companion object {
        /**
         * Forwards only a non-null card. The companion can read the private onCardClicked because
         * it is nested in the same class. The view parameter is not used.
         */
        fun handleCardClick(card: MarketingCard?, holder: MarketingCardViewHolder, it: View?) {
            card?.let { holder.onCardClicked(it) }
        }

    }
}

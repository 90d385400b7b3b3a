/*
 * Draws one home banner and routes its taps. bind sets the title, rebuilds the tag chips, loads
 * the image from AppConfig.baseUrl plus the banner's image path, and attaches a click listener
 * that captures the banner and the alert link. On tap, onBannerClick drops banners that lack a
 * type or a link, opens internal links as web pages, and sends the rest to
 * NavigationAction.openLink. The context passed to bind must be an Activity, because it is cast to
 * one.
 */
package com.dorridex.infinity.ui.landing.home

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.ShapeAppearanceModel
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.BannersDomain
import com.dorridex.infinity.helpers.loadImageCenterCrop
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.plugins.actions.NavigationAction
import com.dorridex.infinity.utils.AppConfig

class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val context: Context = view.context
    private val chipGroup = view.findViewById<ChipGroup>(R.id.chipView)
    private val titleView = view.findViewById<TextView>(R.id.bannerTitleTextView)
    private val imageView = view.findViewById<ImageView>(R.id.imageViewHomeCarouselItemView)

    @Suppress("UNUSED_PARAMETER")
    private fun onBannerClick(bannersDomain: BannersDomain?, holder: BannerViewHolder, externalAlertLink: String?, view: View) {
        val type: String? = bannersDomain?.type
        val link: String? = bannersDomain?.link
        when {
            type.isNullOrEmpty() || link.isNullOrEmpty() -> {
                return
            }

            // Only the exact type "internal-link" opens a web page; every other type goes through
            // openLink with externalAlertLink as the back-up URL.
            type == "internal-link" -> {
                holder.context?.let {
                    AppNavigator.openWebPage(context = it, url = link, null)
                }
            }

            else -> {
                val navigationAction = NavigationAction()
                AlertDialogs.alertDialog = null
                holder.context?.let {
                    navigationAction.openLink(it, link, externalAlertLink)
                }
            }
        }
    }

    fun bind(bannersDomain: BannersDomain?, homeFragment: Context, externalAlertLink: String?) {
        titleView.text = bannersDomain?.title
        // A recycled holder still carries the chips of its previous banner
        chipGroup.removeAllViews()
        bannersDomain?.tags?.forEach {
            val chip = Chip(context)
            chip.text = it.trim()
            // Each chip gets a fixed background colour, white text, 12px corners and half opacity.
            // homeFragment is cast to Activity here, so any other Context throws
            // ClassCastException.
            chip.chipBackgroundColor = ColorStateList.valueOf(
                ContextCompat.getColor(homeFragment as Activity, R.color.bb_blue_110),
            )
            chip.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(homeFragment, R.color.bb_white)))
            chip.shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(12F)
            chip.alpha = 0.5F
            chipGroup.addView(chip)

            // Tags that trim to nothing, such as " ", stay in the group but are hidden.
            if (chip.text.toString().isBlank()) {
                chip.visibility = View.GONE
            }
        }

        (homeFragment as Activity).loadImageCenterCrop(
            AppConfig.baseUrl + "${bannersDomain?.image}",
            R.mipmap.login_background_placeholder,
            imageView,
            isCrossFade = false,
            useCenterCrop = true,
        )

        // The listener is set again on every bind, so a recycled holder's tap goes only to the
        // banner it currently shows.
        imageView.isClickable = true
        imageView.setOnClickListener { onBannerClick(bannersDomain, this, externalAlertLink, it) }
    }
}

/*
 * Feeds a carousel of home banners. onCreateViewHolder inflates a page item that is stretched to
 * fill its parent. onBindViewHolder hands each banner, together with the context and the alert
 * link, to BannerViewHolder.bind. A null banner list yields zero items.
 */
package com.dorridex.infinity.ui.landing.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.BannersDomain

class BannerCarouselAdapter(
    private val homeCMSBannerDatas: List<BannersDomain>?,
    private val homeFragment: Context,
    private val externalAlertLink: String?,
) : RecyclerView.Adapter<BannerViewHolder>() {

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        homeCMSBannerDatas?.get(position)?.let { holder.bind(it, homeFragment, externalAlertLink) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_fragment_carousel_item_view, parent, false)
        // Replaces the inflated layout params so that each page fills the carousel in both
        // directions.
        view.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return BannerViewHolder(view = view)
    }

    override fun getItemCount(): Int = homeCMSBannerDatas?.size ?: 0
}

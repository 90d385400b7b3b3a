/*
 * Shows the featured banner carousel: a ViewPager2 fed by BannerCarouselAdapter, a dots indicator
 * that tracks the current page, and a shimmer placeholder. bind first shows the shimmer and swaps
 * it out only when the banner list is non-null, so a state with a null list keeps the placeholder
 * running. Both page callbacks are holder fields, so each bind can unregister and re-register the
 * same instance.
 */
package com.dorridex.infinity.ui.landing.home.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.shimmer.ShimmerLayout
import com.dorridex.core_design.viewpageIndicator.DotsIndicator
import com.dorridex.infinity.ui.landing.home.BannerCarouselAdapter
import com.dorridex.infinity.ui.landing.home.LandingState
import com.dorridex.infinity.ui.landing.home.HomePageChangeListener

class FeaturedSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): FeaturedSectionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.home_fragment_featured,
                parent,
                false
            )
            return FeaturedSectionViewHolder(view)
        }
    }

    private lateinit var homeFragmentCarouselAdapter: BannerCarouselAdapter

    private val homePageChangeListener = HomePageChangeListener()

    /**
     * Moves the selected dot to follow the page; for example, swiping to the third banner calls
     * setDotSelection(2).
     */
    private val dotsPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            itemView.findViewById<DotsIndicator>(R.id.homePageCarouselIndicator)
                .setDotSelection(position)

        }
    }

    fun bind(bannerStateItem: LandingState.BannerState) {
        itemView.findViewById<ShimmerLayout>(R.id.shimmerLayoutHome).visibility = View.VISIBLE
        itemView.findViewById<ShimmerLayout>(R.id.shimmerLayoutHome).startShimmer()

        // An empty title hides the title view.
        if (!bannerStateItem.featuredTitle.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.bannerDataTitle)
                .visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.bannerDataTitle).text =
                bannerStateItem.featuredTitle
        } else {
            itemView.findViewById<TextView>(R.id.bannerDataTitle)
                .visibility = View.GONE
        }

        // A new carousel adapter is built on each bind from this state's banners and
        // externalAlertLink.
        val roundedCornersImageList = bannerStateItem.bannersDomainData
        homeFragmentCarouselAdapter = BannerCarouselAdapter(roundedCornersImageList,
            itemView.context, bannerStateItem.externalAlertLink)

        itemView.findViewById<ViewPager2>(R.id.homePageViewPager).adapter = homeFragmentCarouselAdapter
        // Unregistering before registering keeps a rebound holder from holding the same callback
        // twice, which would deliver each page change twice.
        itemView.findViewById<ViewPager2>(R.id.homePageViewPager)
            .unregisterOnPageChangeCallback(homePageChangeListener)
        itemView.findViewById<ViewPager2>(R.id.homePageViewPager)
            .registerOnPageChangeCallback(homePageChangeListener)
        itemView.findViewById<ViewPager2>(R.id.homePageViewPager).visibility = View.VISIBLE

        // With three banners the indicator gets setCount(3). A null list skips this block, leaving
        // the shimmer running and any dot count from an earlier bind. INVISIBLE rather than GONE
        // keeps the shimmer's space in the layout.
        roundedCornersImageList?.let {
            itemView.findViewById<ShimmerLayout>(R.id.shimmerLayoutHome).visibility =
                View.INVISIBLE
            itemView.findViewById<ShimmerLayout>(R.id.shimmerLayoutHome).stopShimmer()
            itemView.findViewById<DotsIndicator>(R.id.homePageCarouselIndicator)
                .setCount(it.size)
        }

        itemView.findViewById<ViewPager2>(R.id.homePageViewPager)
            .unregisterOnPageChangeCallback(dotsPageChangeCallback)
        itemView.findViewById<ViewPager2>(R.id.homePageViewPager)
            .registerOnPageChangeCallback(dotsPageChangeCallback)

    }

}

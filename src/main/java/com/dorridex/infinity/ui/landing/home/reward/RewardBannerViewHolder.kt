/*
 * Shows the reward banner card in the landing home list. create inflates the layout, and bind
 * fills the title and subtitle from model.rewardBanner, passing string resources alongside. A tap
 * records a tracking event for the landing home screen and then runs model.callback.
 */
package com.dorridex.infinity.ui.landing.home.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.ui.landing.home.LandingState

class RewardBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * findViewById runs on every bind because the holder caches no views. Each text pairs the
     * optional banner value with a string resource, and resolvePairString turns the pair into the
     * text shown.
     */
    fun bind(model: LandingState.RewardState) {
        itemView.findViewById<TextView>(R.id.rewardBannerTitleTextView).text =
            this.itemView.resources.resolvePairString(
                Pair(model.rewardBanner?.title, R.string.rewards_banner_title),
            )
        itemView.findViewById<TextView>(R.id.rewardBannerSubTitleTextView).text =
            this.itemView.resources.resolvePairString(
                Pair(model.rewardBanner?.subtitle, R.string.rewards_banner_sub_title),
            )
        itemView.setOnClickListener { onCardClick(this, model, it) }
    }

    /**
     * The click is tracked before model.callback runs.
     */
    private fun onCardClick(holder: RewardBannerViewHolder, model: LandingState.RewardState, view: View?) {
        AppNavigator.trackComponentEvent(
            "landing/home",
            "landing",
            "offers_rewards_bu",
            "home",
            context = holder.itemView.context,
        )
        model.callback()
    }

    companion object {
        fun create(parent: ViewGroup): RewardBannerViewHolder {
            // attachToRoot is false because the RecyclerView attaches the view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_banner_item, parent, false)
            return RewardBannerViewHolder(view)
        }
    }
}

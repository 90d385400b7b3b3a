/*
 * Turns a list of LandingState sections into rows. getItemViewType picks a SectionType by checking
 * the section's class and returns its ordinal. onCreateViewHolder maps that ordinal back to a
 * holder factory, and onBindViewHolder casts the state according to the holder's class.
 * RecyclerView creates each holder from the view type of the position it binds, so each cast
 * matches the type chosen in getItemViewType.
 */
package com.dorridex.infinity.ui.landing.home.reward

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.infinity.ui.landing.home.LandingState

/**
 * Outer list of the home page. Each LandingState subtype maps to exactly one holder type.
 */
class HomeSectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the ordinal is used, as the view type int. Reordering entries changes the numbers, but
     * getItemViewType and onCreateViewHolder both use ordinal and stay in step.
     */
    private enum class SectionType {
        BUSINESS_TIP,
        BUSINESS_EVENT,
        DIGITAL_SOLUTIONS,
        FEATURED,
        MARKETING_CARDS,
        REWARD_BANNER
    }

    /**
     * Null is allowed and counts as zero rows.
     */
    private var sections: List<LandingState>? = emptyList()

    fun setSections(sections: List<LandingState>?) {
        this.sections = sections
        // Rebinds every visible row, so each section holder runs bind again, including the
        // observer swap in DigitalSolutionSectionViewHolder.
        notifyDataSetChanged()
    }

    /**
     * A LandingState subtype missing from this when throws when the list is laid out.
     */
    override fun getItemViewType(position: Int): Int {
        val section = sections?.get(position)
        // The first matching check wins; for example, a BannerState yields FEATURED, whose ordinal
        // 3 becomes the view type.
        return when {
            section is LandingState.BusinessState -> SectionType.BUSINESS_TIP
            section is LandingState.HomeEventState -> SectionType.BUSINESS_EVENT
            section is LandingState.DigitalSolutionState -> SectionType.DIGITAL_SOLUTIONS
            section is LandingState.BannerState -> SectionType.FEATURED
            section is LandingState.MarketingState -> SectionType.MARKETING_CARDS
            section is LandingState.RewardState -> SectionType.REWARD_BANNER
            else -> error("Unknown type: ${LandingState::class.java.simpleName}")
        }.ordinal
    }

    override fun getItemCount(): Int {
        return sections?.size ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            SectionType.BUSINESS_TIP.ordinal -> BusinessViewHolder.create(parent)
            SectionType.BUSINESS_EVENT.ordinal -> EventViewHolder.create(parent)
            SectionType.DIGITAL_SOLUTIONS.ordinal -> DigitalSolutionSectionViewHolder.create(
                parent
            )
            SectionType.FEATURED.ordinal -> FeaturedSectionViewHolder.create(parent)
            SectionType.MARKETING_CARDS.ordinal -> MarketingCardViewHolder.create(parent)
            SectionType.REWARD_BANNER.ordinal -> RewardBannerViewHolder.create(parent)
            else -> error("Unknown type: ${viewType::class.java.simpleName}")
        }
    }

    /**
     * The state cast follows the holder's class; a state of another subtype at this position would
     * throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BusinessViewHolder -> holder.bind(sections?.get(
                position
            ) as LandingState.BusinessState
            )
            is EventViewHolder -> holder.bind(
                sections?.get(position)
                        as LandingState.HomeEventState
            )
            is DigitalSolutionSectionViewHolder -> holder.bind(
                sections?.get(position)
                        as LandingState.DigitalSolutionState
            )
            is FeaturedSectionViewHolder -> holder.bind(
                sections?.get(position)
                        as LandingState.BannerState
            )
            is MarketingCardViewHolder -> holder.bind(
                sections?.get(position)
                        as LandingState.MarketingState
            )
            is RewardBannerViewHolder -> holder.bind(
                sections?.get(position)
                        as LandingState.RewardState
            )
            else -> error("Unknown type: ${holder::class.java.simpleName}")
        }
    }
}

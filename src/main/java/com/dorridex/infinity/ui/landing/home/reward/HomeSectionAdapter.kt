package com.dorridex.infinity.ui.landing.home.reward

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.infinity.ui.landing.home.EventModel

/**
 * Outer list of the home page. Each EventModel subtype maps to exactly one holder type.
 */
class HomeSectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordinal is used as the RecyclerView view type, so getItemViewType and onCreateViewHolder
     * must cover the same constants. Reordering is harmless because both sides read ordinal.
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
     * A null list is accepted and shown as zero rows.
     */
    private var sections: List<EventModel>? = emptyList()

    fun setSections(sections: List<EventModel>?) {
        this.sections = sections
        // Every change rebinds all sections, and no diffing is done.
        notifyDataSetChanged()
    }

    /**
     * An EventModel subtype missing from this when throws when the list is laid out.
     */
    override fun getItemViewType(position: Int): Int {
        val section = sections?.get(position)
        return when {
            section is EventModel.BusinessTipSection -> SectionType.BUSINESS_TIP
            section is EventModel.BusinessEventsSection -> SectionType.BUSINESS_EVENT
            section is EventModel.DigitalSolutionSection -> SectionType.DIGITAL_SOLUTIONS
            section is EventModel.FeaturedSection -> SectionType.FEATURED
            section is EventModel.MarketingCardSection -> SectionType.MARKETING_CARDS
            section is EventModel.RewardBannerSection -> SectionType.REWARD_BANNER
            else -> error("Unknown type: ${EventModel::class.java.simpleName}")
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
     * The casts hold because each holder was created for the view type of the section at this
     * position. A mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BusinessViewHolder -> holder.bind(sections?.get(
                position
            ) as EventModel.BusinessTipSection
            )
            is EventViewHolder -> holder.bind(
                sections?.get(position)
                        as EventModel.BusinessEventsSection
            )
            is DigitalSolutionSectionViewHolder -> holder.bind(
                sections?.get(position)
                        as EventModel.DigitalSolutionSection
            )
            is FeaturedSectionViewHolder -> holder.bind(
                sections?.get(position)
                        as EventModel.FeaturedSection
            )
            is MarketingCardViewHolder -> holder.bind(
                sections?.get(position)
                        as EventModel.MarketingCardSection
            )
            is RewardBannerViewHolder -> holder.bind(
                sections?.get(position)
                        as EventModel.RewardBannerSection
            )
            else -> error("Unknown type: ${holder::class.java.simpleName}")
        }
    }
}

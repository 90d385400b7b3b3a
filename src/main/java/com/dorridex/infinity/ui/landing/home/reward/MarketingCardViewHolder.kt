/*
 * Shows a carousel of marketing cards as one RecyclerView row, driven by an observable list of
 * cards that each bound model supplies. bind moves the single cardsObserver from the previous
 * model to the new one, and every emission goes to onDataLoaded. On a Success with cards,
 * onDataLoaded builds the pager adapter, shows the title, the "view all" link and the dots, hides
 * the shimmer and can jump to a matching card. Any other outcome hides the shimmer. Every outcome
 * ends with model.onLoaded receiving the card count, or 0.
 */
package com.dorridex.infinity.ui.landing.home.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.shimmer.ShimmerLayout
import com.dorridex.core_design.viewpageIndicator.DotsIndicator
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.MarketingCard
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.ui.landing.home.CarouselPageCallback
import com.dorridex.infinity.ui.landing.home.LandingState
import com.dorridex.infinity.ui.landing.home.MarketingCardAdapter
import com.dorridex.infinity.utils.SessionHolder

internal class MarketingCardViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    /**
     * A new adapter is built on every non-empty load and replaces this one.
     */
    private var carouselAdapter: MarketingCardAdapter? = null

    /**
     * cardsObserver reads this field, so emissions always go to the most recently bound model.
     * bind also uses it to detach from the previous model's source.
     */
    private var boundModel: LandingState.MarketingState? = null

    /**
     * There is one observer instance per holder, so removeObserver in bind can match it. An
     * emission that arrives while boundModel is null is dropped.
     */
    private val cardsObserver = Observer<ResultWrapper<List<MarketingCard>>> { result ->
        boundModel?.let { onDataLoaded(it, result) }
    }

    private fun onDataLoaded(
        model: LandingState.MarketingState,
        resultWrapper: ResultWrapper<*>,
    ) {

        // Only Success yields cards. Every other ResultWrapper case gives null and takes the path
        // that reports 0.
        val cards = if (resultWrapper is ResultWrapper.Success<*>) {
            itemView.findViewById<ShimmerLayout>(R.id.shimmerLayout).apply {
                visibility = View.VISIBLE
                startShimmer()
            }
            // This cast is unchecked. A null value here leads to the same outcome as a failure.
            @Suppress("UNCHECKED_CAST")
            resultWrapper.value as List<MarketingCard>?
        } else {
            null
        }

        if (cards != null) {

            if (cards.isNotEmpty()) {

                carouselAdapter = MarketingCardAdapter(cards = cards, onCardClicked = model.onCardClicked)

                itemView.findViewById<ViewPager2>(R.id.marketingViewPager).apply {
                    adapter = carouselAdapter ?: throw UninitializedPropertyAccessException("carouselAdapter")
                    registerOnPageChangeCallback(CarouselPageCallback())
                    visibility = View.VISIBLE
                }

                itemView.findViewById<TextView>(R.id.cardTitle).apply {
                    visibility = View.VISIBLE
                    text = model.marketingCardCMSTitles?.title.orEmpty()
                }

                itemView.findViewById<TextView>(R.id.viewAllOffersAndRewards).apply {
                    // The link is shown only when isRewardExistInOrderList is true, and is
                    // otherwise GONE.
                    visibility = if (model.isRewardExistInOrderList) View.VISIBLE else View.GONE
                    // The CMS viewMoreTitle may be null and is paired with
                    // R.string.marketing_card_view_more_title for resolvePairString.
                    text = itemView.resources.resolvePairString(model.marketingCardCMSTitles?.viewMoreTitle to R.string.marketing_card_view_more_title)
                    setOnClickListener {
                        onViewAllClicked(this, model, it)
                    }
                }

                // For example, 3 cards gives setCount(3). A single card makes the dots INVISIBLE
                // rather than GONE, so they keep their layout space.
                if (cards.size > 1) {
                    itemView.findViewById<DotsIndicator>(R.id.marketingCardsCarouselIndicator).setCount(cards.size)
                } else {
                    itemView.findViewById<DotsIndicator>(R.id.marketingCardsCarouselIndicator).visibility = View.INVISIBLE
                }

                // This keeps the selected dot in step with the page. The position is an index into
                // cards.
                itemView.findViewById<ViewPager2>(R.id.marketingViewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        itemView.findViewById<DotsIndicator>(R.id.marketingCardsCarouselIndicator).setDotSelection(position)
                    }
                })

                itemView.findViewById<ShimmerLayout>(R.id.shimmerLayout).apply {
                    visibility = View.GONE
                    stopShimmer()
                }

                // Jump to the card whose code matches the stored one
                SessionHolder.refreshToken?.let { code ->

                    val index = cards.indexOfFirst {
                        // Cards are matched by equality with SessionHolder.refreshToken. If no
                        // card matches, indexOfFirst gives -1, which is passed to setCurrentItem
                        // unchanged.
                        it.code == code
                    }
                    itemView.findViewById<ViewPager2>(R.id.marketingViewPager).apply {
                        setCurrentItem(index)
                    }
                }

                // For example, 4 cards calls onLoaded(4). The return skips the trailing
                // onLoaded(0).
                model.onLoaded(cards.size)

                return
            } else {

                // An empty list is handled like a failure: the shimmer is hidden and 0 is
                // reported.
                itemView.findViewById<ShimmerLayout>(R.id.shimmerLayout).apply {
                    visibility = View.GONE
                    stopShimmer()
                }
                model.onLoaded(0)
                return
            }
        }
        // This is reached for non-Success results and for a Success whose value is null.
        itemView.findViewById<ShimmerLayout>(R.id.shimmerLayout).apply {
            visibility = View.GONE
            stopShimmer()
        }
        model.onLoaded(0)
    }

    fun bind(model: LandingState.MarketingState) {

        // The context must be a LifecycleOwner or this cast throws; each emission reruns
        // onDataLoaded. The observer moves to the new model on each bind.
        boundModel?.marketingCards?.removeObserver(cardsObserver)
        // The old observer must be removed before this field is reassigned, because the removal
        // looks up the previous model.
        boundModel = model
        model.marketingCards.observe(itemView.context as LifecycleOwner, cardsObserver)
    }

    companion object Factory {

        /**
         * The tracking event is sent first, then Unit is forwarded to the model's
         * onViewMoreClicked.
         */
        private fun onViewAllClicked(view: TextView, model: LandingState.MarketingState, it: View) {
            AppNavigator.trackComponentEvent(
                "landing/home",
                "landing",
                "offers_rewards_tx",
                "home",
                context = view.context
            )
            model.onViewMoreClicked(Unit)
        }


        /**
         * The view is inflated with attachToRoot false because RecyclerView attaches it itself.
         * The root view is tagged "marketing".
         */
        fun create(parent: ViewGroup): MarketingCardViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_fragment_marketing_card, parent, false)
                .apply {
                    tag = "marketing"
                }
            return MarketingCardViewHolder(view)
        }
    }
}

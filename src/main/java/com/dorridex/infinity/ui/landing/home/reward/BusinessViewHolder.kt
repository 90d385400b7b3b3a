/*
 * Renders the home screen's business section from a BusinessState. bind wires up the nested list
 * adapter, the preference store and the click handlers, then observes two LiveData streams and
 * redraws whenever either one emits a Success. The first item of the business list supplies the
 * large image and the description. Up to two later items fill the nested RecyclerView. Whether the
 * tooltip shows is read from SharedPrefsStore once per bind. bind must run before any emission,
 * because the observers and the tooltip handler use the lateinit fields that it sets.
 */
package com.dorridex.infinity.ui.landing.home.reward

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.widget.BBusinessTipsView
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.BusinessListItem
import com.dorridex.infinity.domain.model.BusinessTitleItem
import com.dorridex.infinity.helpers.loadImageCenterCrop
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.landing.home.BusinessListAdapter
import com.dorridex.infinity.ui.landing.home.LandingState.BusinessState
import com.dorridex.infinity.utils.AppConfig

class BusinessViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Assigned in bind. Reading it before bind has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPrefsStore
    /**
     * Recreated on every bind, so the observers always feed the adapter that the RecyclerView
     * currently holds.
     */
    private lateinit var homeBusinessAdapter: BusinessListAdapter

    /**
     * Redraws the header image, description and nested list. Non-Success results, a null list and
     * an empty list all leave every view unchanged.
     */
    private fun bindBusinessList(
        callback: BusinessState,
        items: ResultWrapper<List<BusinessListItem?>?>
    ) {
        if (items is ResultWrapper.Success) {
            items.value?.takeIf { it.isNotEmpty() }
                ?.let {
                    // The first item is already shown as the header, so longer lists skip it and
                    // pass indexes 1 and 2 to the adapter. A list of 5 yields items 1 and 2, and a
                    // list of 3 yields the same two. A list of 1 or 2 is passed whole, so its
                    // first item appears both in the header and in the list.
                    homeBusinessAdapter.setItems(if (it.size>2) it.subList(1,3) else it)
                    homeBusinessAdapter.notifyDataSetChanged()
                    // The first element may be null, in which case the description gets a null
                    // title.
                    itemView.findViewById<TextView>(R.id.business_text_description_main).text =
                        it[0]?.title
                    // The click handler captures the whole list but only ever reports its first
                    // element.
                    itemView.findViewById<ImageView>(R.id.business_image_view).setOnClickListener { view ->
                        onBusinessItemClick(it, callback, view)
                    }
                    (itemView.context as Activity).loadImageCenterCrop(
                        AppConfig.defaultUrl.plus(it[0]?.image),
                        R.mipmap.login_background_placeholder,
                        itemView.findViewById(R.id.business_image_view),
                        true
                    )
                }
        }
    }

    private fun onBusinessItemClick(
        it: List<BusinessListItem?>,
        callback: BusinessState,
        view: View?
    ) {
        // If the first item is null, the click does nothing.
        it[0]?.let {
            callback.onBBizClick(it)
        }

    }

    /**
     * Fills the section header, the tip text and the view-more label. Each of the last two pairs
     * the server value with a fallback string resource. Non-Success results leave the text
     * unchanged.
     */
    private fun bindBusinessTitle(businessTitle: ResultWrapper<BusinessTitleItem?>) {
        if (businessTitle is ResultWrapper.Success) {
            itemView.findViewById<TextView>(R.id.businessHeaderText).text =
                businessTitle.value?.title
            itemView.findViewById<BBusinessTipsView>(R.id.businessTipText).setBusinessTipText = ( itemView.resources.resolvePairString(
                businessTitle.value?.toolTipText to R.string.business_tips_tooltip_text))

            itemView.findViewById<TextView>(R.id.bbiz_discover).text = itemView.resources.resolvePairString(
                businessTitle.value?.viewMoreTitle to R.string.business_tips_view_more
            )
        }
    }

    private fun onTooltipClick(callback: BusinessState, it: View?) {
        // The stored flag is read by bind on later binds to hide the tip. This handler itself
        // changes no visibility.
        sharedPreferences.setBusinessToolTipShown(true)
        callback.onIndustryFilterClick()

    }

    private fun onDiscoverClick(callback: BusinessState, it: View?) {
        callback.callback()
    }

    fun bind(callback: BusinessState) {
        itemView.findViewById<ImageView>(R.id.business_image_view).clipToOutline = true
        // Taps on rows of the nested list go to the same onBBizClick as taps on the header image.
        homeBusinessAdapter = BusinessListAdapter(itemView.context, onItemClick = { businessListItem ->
            callback.onBBizClick(
                businessListItem
            )
        })
        sharedPreferences =
            SharedPrefsStore(itemView.context)
        itemView.findViewById<RecyclerView>(R.id.businessOverViewRecycleView).layoutManager =
            itemView.context?.let { LinearLayoutManager(it) }
        itemView.findViewById<RecyclerView>(R.id.businessOverViewRecycleView).adapter = homeBusinessAdapter

        // Casts the context to LifecycleOwner. Each bind call adds one more observer per stream,
        // and each observer lives until that owner is destroyed.
        callback.onBusinessList.observe(itemView.context as LifecycleOwner) { businessList ->
            bindBusinessList(callback, businessList)
        }
        callback.onBusinessTitle.observe(itemView.context as LifecycleOwner) { businessTitle ->
            bindBusinessTitle(businessTitle)
        }


        itemView.findViewById<ImageView>(R.id.tooltipBusinessOverview).setOnClickListener {
            onTooltipClick(callback, it)
        }
        // Shows or hides the tip and its triangle based on the stored flag, so they stay hidden
        // after a tooltip tap once the holder is bound again.
        if (sharedPreferences.isBusinessToolTipShown()) {
            itemView.findViewById<BBusinessTipsView>(R.id.businessTipText).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.tooltipTriangle).visibility = View.GONE
        } else {
            itemView.findViewById<BBusinessTipsView>(R.id.businessTipText).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.tooltipTriangle).visibility = View.VISIBLE
        }
        // Runs after the tip check so it can override it, hiding the tooltip icon as well. It has
        // no else branch, so it never re-shows anything.
        if (sharedPreferences.isBlackoutIndustrialFilter()){
            itemView.findViewById<BBusinessTipsView>(R.id.businessTipText).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.tooltipTriangle).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.tooltipBusinessOverview).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.bbiz_discover).setOnClickListener {
            onDiscoverClick(callback, it)
        }
    }

    companion object BusinessViewHolderFactory {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches the holder's view
         * itself.
         */
        fun create(parent: ViewGroup): BusinessViewHolder {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_fragment_business_tip, parent, false)
            return BusinessViewHolder(view)
        }
    }
}

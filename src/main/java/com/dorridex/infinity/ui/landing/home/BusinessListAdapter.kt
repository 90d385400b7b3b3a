/*
 * Lists businesses on the home screen from a list supplied through setItems. Each row shows a
 * title and a thumbnail that Glide loads from AppConfig.defaultUrl plus the item's image path.
 * Taps reach the onItemClick callback given to the constructor, but only for items whose link is
 * not the empty string.
 */
package com.dorridex.infinity.ui.landing.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.GlideHelper
import com.dorridex.infinity.domain.model.BusinessListItem
import com.dorridex.infinity.utils.AppConfig

class BusinessListAdapter(
    private val homeFragment: Context,
    private var onItemClick: ((BusinessListItem) -> Unit)?,
) : RecyclerView.Adapter<BusinessListAdapter.BusinessViewHolder>() {
    /**
     * Null entries count toward getItemCount but are skipped in onBindViewHolder.
     */
    private var items: List<BusinessListItem?> = mutableListOf()

    override fun onBindViewHolder(holder: BusinessViewHolder, position: Int) {
        items[position]?.let {
            holder.bind(businessListItem = it, homeFragment = homeFragment, onClick = onItemClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_fragment_business_item, parent, false)
        return BusinessViewHolder(view = view)
    }

    /**
     * Swaps only the list reference; from then on, getItemCount and onBindViewHolder read the new
     * list.
     */
    fun setItems(value: List<BusinessListItem?>) {
        items = value
    }

    override fun getItemCount(): Int = items.size


    class BusinessViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val description: TextView = view.findViewById(R.id.business_text_description_detail)
        private val thumbnail: ImageView = view.findViewById(R.id.imageThumb)

        @Suppress("UNUSED_PARAMETER")
        private fun onItemClick(businessListItem: BusinessListItem, onClick: ((BusinessListItem) -> Unit)?, view: View) {
            // Only an exactly empty link blocks the callback. A link of "" is ignored, while any
            // other value, blank text included, calls onClick if it is set.
            if (businessListItem.link != "") {
                onClick?.invoke(businessListItem)
            }
        }

        fun bind(
            businessListItem: BusinessListItem,
            homeFragment: Context,
            onClick: ((BusinessListItem) -> Unit)?,
        ) {
            description.text = businessListItem.title
            // Clips the image to the view's outline so that it follows the thumbnail's shape.
            thumbnail.clipToOutline = true

            itemView.setOnClickListener {
                onItemClick(businessListItem, onClick, it)
            }
            GlideHelper.withContext(homeFragment)
                .load(AppConfig.defaultUrl + businessListItem.image)
                .placeholder(R.mipmap.login_background_placeholder)
                .into(thumbnail)
        }
    }
}

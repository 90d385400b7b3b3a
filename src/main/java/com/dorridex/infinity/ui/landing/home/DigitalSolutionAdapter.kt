/*
 * Shows a list of digital solution entries, each row with a title, a category line and a logo
 * image. The host hands over the list through setItems and a nullable click callback through the
 * constructor. onCreateViewHolder inflates each row and onBindViewHolder passes the item, the
 * adapter's context and the callback to the holder's bind. bind fills the views, loads the logo
 * through GlideHelper and sets the row's click handling.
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
import com.dorridex.infinity.domain.model.DigitalSolutionListItem
import com.dorridex.infinity.utils.AppConfig

class DigitalSolutionAdapter(private val context: Context, private var onItemClick: ((DigitalSolutionListItem) -> Unit)?) : RecyclerView.Adapter<DigitalSolutionAdapter.DigitalSolutionViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until setItems is called. setItems stores the given list
     * itself, not a copy.
     */
    private var items: List<DigitalSolutionListItem> = ArrayList()

    override fun onBindViewHolder(holder: DigitalSolutionViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, context, onItemClick)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DigitalSolutionViewHolder {
        val inflatedView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.home_fragment_digital_solution_item, viewGroup, false)
        return DigitalSolutionViewHolder(inflatedView)
    }

    fun setItems(value: List<DigitalSolutionListItem>) {
        this.items = value
    }

    override fun getItemCount() = items.size

    /**
     * Define View holder class
     */
    class DigitalSolutionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Views are looked up once per holder and reused each time a recycled row is bound again.
         */
        private val titleView: TextView = v.findViewById(R.id.digitalSolution_title)
        private val descriptionView: TextView = v.findViewById(R.id.digitalSolution_description)
        private val thumbImage: ImageView = v.findViewById(R.id.imageThumbDigital)

        /**
         * The second parameter is only used as the Context for GlideHelper.
         */
        fun bind(businessListItem: DigitalSolutionListItem, homeFragment: Context, function: ((DigitalSolutionListItem) -> Unit)?) {
            titleView.text = businessListItem.title
            // The second text line shows the item's category field, not a description field.
            descriptionView.text = businessListItem.category
            // Clips the thumbnail to the ImageView's outline, so the picture takes the shape of
            // the view's background.
            thumbImage.clipToOutline = true
            // The listener is set again on every bind, so a recycled row always reports the item
            // it currently shows.
            this.itemView.setOnClickListener {
                // A click does nothing when the item's link is an empty string or when no callback
                // was given.
                if(businessListItem.link != "" && function != null) function(businessListItem)
            }
            // The logo path is appended to AppConfig.defaultUrl, and the placeholder shows until
            // the image loads.
            GlideHelper.withContext(homeFragment)
                .load(AppConfig.defaultUrl + businessListItem.logo)
                .placeholder(R.mipmap.login_background_placeholder)
                .into(thumbImage)
        }

    }

}

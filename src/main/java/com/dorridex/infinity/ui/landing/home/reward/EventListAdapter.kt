/*
 * Lists home events, one row per HomeEventListItem, showing its title, time, date and month.
 * setEvents only swaps the backing list without notifying RecyclerView, so new rows appear only
 * after the caller notifies or the list is next laid out. A row click reaches the onItemClick
 * given to the constructor, filtered by the item's link.
 */
package com.dorridex.infinity.ui.landing.home.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.HomeEventListItem

class EventListAdapter(private var onItemClick: (HomeEventListItem) -> Unit) :
    RecyclerView.Adapter<EventListAdapter.EventViewHolder>() {

    private var events: List<HomeEventListItem> = arrayListOf()

    fun setEvents(value: List<HomeEventListItem>) {
        events = value
    }

    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Row views are looked up once when the holder is built and reused on each bind.
         */
        private val descriptionText: TextView =
            view.findViewById(R.id.event_text_description)
        private val dateRangeText: TextView =
            view.findViewById(R.id.events_text_date_range)
        private val dateDetailText: TextView =
            view.findViewById(R.id.date_detail)
        private val dateMonthText: TextView =
            view.findViewById(R.id.date_month)


        fun bind(events: HomeEventListItem, onItemClick: ((HomeEventListItem) -> Unit)?) {
            descriptionText.text = events.title
            dateRangeText.text = events.time
            dateDetailText.text = events.date
            dateMonthText.text = events.month
            itemView.apply {
                setOnClickListener {
                    onItemClicked(events, onItemClick, it)
                }
            }
        }

        companion object {
            private fun onItemClicked(
                events: HomeEventListItem,
                onItemClick: ((HomeEventListItem) -> Unit)?,
                view: View
            ) {
                // Only a link equal to "" blocks the callback. A null link still calls it, because
                // a null receiver makes equals return false. Example: link "" is skipped, link
                // null is invoked.
                if (events?.link.equals("", false).not()) {
                    onItemClick?.invoke(events)
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder =
        EventViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.home_fragment_event_item,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(events[position], onItemClick)
    }
}

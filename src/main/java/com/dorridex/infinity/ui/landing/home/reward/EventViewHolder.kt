/*
 * Renders the home screen's events section from a HomeEventState. bind creates the nested list
 * adapter and observes three LiveData streams: the header texts, the event list and one featured
 * event. It draws each stream only on a Success carrying a non-null value. List items are rebuilt
 * before display, with their dash-separated dates split into a day part and an upper-case month
 * name passed through getPrefix. The featured event's date_time entries are parsed, and the entry
 * nearest to the current time, earlier or later, supplies its time and day/month labels. Clicks
 * are sent back to the state: the image to onEventClick, rows to onEventListItemClick and the
 * view-more text to callback.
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
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.DateTimePWeb
import com.dorridex.infinity.domain.model.HomeEventListItem
import com.dorridex.infinity.domain.model.HomePageEventData
import com.dorridex.infinity.domain.model.PWebInformation
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.ui.landing.home.LandingState.HomeEventState
import com.dorridex.infinity.ui.util.DateHelper
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.getPrefix
import com.dorridex.infinity.helpers.loadImageCenterCrop
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set in bind before the observers are registered, because bindEventList uses it as soon as
     * the list emits.
     */
    private lateinit var homeEventAdapter: EventListAdapter

    private fun bindEventHeader(eventTitle: ResultWrapper<HomePageEventData?>) {
        if (eventTitle is ResultWrapper.Success) {
            eventTitle.value?.let { homePageEventData ->
                itemView.findViewById<TextView>(R.id.eventHeaderText).text =
                    homePageEventData.Root.events.title
                itemView.findViewById<TextView>(R.id.home_event).text = itemView.resources.resolvePairString(
                    homePageEventData.Root.events.viewMoreTitle to R.string.events_view_more
                )
            }
        }
    }

    /**
     * Reassigns the layout manager and adapter on every list emission, not only the first.
     */
    private fun bindEventList(eventList: ResultWrapper<List<HomeEventListItem>?>) {
        if (eventList is ResultWrapper.Success) {
            eventList.value?.let { list ->
                homeEventAdapter.setEvents(list.toEventListItems())
                itemView.findViewById<RecyclerView>(R.id.eventsRecycleView).layoutManager =
                    itemView.context?.let { LinearLayoutManager(it) }
                itemView.findViewById<RecyclerView>(R.id.eventsRecycleView).adapter = homeEventAdapter
            }
        }
    }

    /**
     * Sets the title, the date labels, the image click and the image URL from one featured event.
     * A null date_time list leaves the date labels unchanged.
     */
    private fun bindEventInfo(
        callback: HomeEventState,
        pWebInformation: ResultWrapper<PWebInformation>
    ) {
        if (pWebInformation is ResultWrapper.Success) {
            pWebInformation.value?.let { event ->
                itemView.findViewById<TextView>(R.id.event_text_description).text =
                    event.title
                event.date_time?.let { dateTimePWebs ->
                    bindDateRange(dateTimePWebs)
                }
                itemView.findViewById<ImageView>(R.id.events_image_view).setOnClickListener {
                    onEventImageClick(callback, event, it)
                }
                (itemView.context as Activity).loadImageCenterCrop(
                    AppConfig.defaultUrl.plus(event.mobile_image),
                    R.mipmap.login_background_placeholder,
                    itemView.findViewById(R.id.events_image_view),
                    true
                )
            }
        }
    }

    private fun onEventImageClick(
        callback: HomeEventState,
        event: PWebInformation,
        it: View?
    ) {
        callback.onEventClick(event)
    }

    private fun onHomeEventClick(callback: HomeEventState, it: View?) {
        callback.callback()
    }

    /**
     * Copies only date, month, link, time and title. For a date split into three parts, part 2
     * becomes date and part 1, for example "03", selects months[2], MARCH, before getPrefix. The
     * month part must be numeric, otherwise toInt throws NumberFormatException.
     */
    private fun List<HomeEventListItem>.toEventListItems(): List<HomeEventListItem> {
        return this.mapIndexed { index, homeEventListItem ->
            val dateList: List<String> = homeEventListItem.date?.split("-") ?: emptyList()
            HomeEventListItem(
                date = dateList.getOrNull(2),
                month = dateList.getOrNull(1)?.let { DateFormatSymbols().months[it.toInt() - 1].uppercase() }
                    ?.getPrefix(),
                link = homeEventListItem.link,
                time = homeEventListItem.time?.uppercase(),
                title = homeEventListItem.title
            )
        }
    }

    private fun bindDateRange(list: List<DateTimePWeb>) {
        // Builds copies carrying a parsed dateConverted, so findNearestDate can compare instants
        // instead of strings.
        val dateTWebList = arrayListOf<DateTimePWeb>()
        list.forEachIndexed { index, dateTimePWeb ->
            dateTWebList.add(
                DateTimePWeb(
                    date = dateTimePWeb.date,
                    time = dateTimePWeb.time,
                    // A missing or unparsable date leaves dateConverted null, so findNearestDate
                    // skips the entry.
                    dateConverted = dateTimePWeb.date?.let {
                        // SimpleDateFormat parses in the default time zone, so each date becomes
                        // that day's local midnight.
                        try { SimpleDateFormat("yyyy-MM-dd").parse(it) } catch (e: ParseException) { null }
                    }
                )
            )
        }
        // If no entry parsed, the result is a fresh DateTimePWeb(). The time label then gets that
        // object's default time, and the day/month labels stay unchanged unless its default date
        // splits into parts.
        val nearestDate = findNearestDate(dateTWebList, DateHelper.now())
        itemView.findViewById<TextView>(R.id.events_text_date_range).text = nearestDate.time
        val dateList: List<String> = nearestDate.date?.split("-") ?: emptyList()
        // At least two parts are required before the month can be indexed. The day label
        // additionally requires a third part.
        if (dateList.size > 1) {
            val month = DateFormatSymbols().months[dateList[1].toInt() - 1].uppercase().getPrefix()
            if (!month.isBlank())
                itemView.findViewById<TextView>(R.id.date_month).text =
                    month
            if (dateList.size > 2)
                itemView.findViewById<TextView>(R.id.date_detail).text =
                    dateList[2]
        }
    }

    /**
     * Picks the entry whose parsed date has the smallest absolute distance from now. For example,
     * against 10:00 today, today's midnight entry (10 hours back) beats tomorrow's (14 hours
     * ahead). The strict less-than keeps the earlier entry on a tie.
     */
    private fun findNearestDate(list: List<DateTimePWeb>, now: Date): DateTimePWeb {
        // -1 marks that no candidate has been seen yet, because a real diff is never negative.
        var min = -1L
        var value = DateTimePWeb()
        val target = now.time
        list.forEachIndexed { _, dateTimePWeb ->
            val diff: Long? = dateTimePWeb.dateConverted?.let { Math.abs(it.time - target) }
            if (diff != null) {
                if (min == -1L || diff < min) {
                    min = diff
                    value = dateTimePWeb
                }
            }
        }
        return value
    }

    fun bind(
        callback: HomeEventState
    ) {

        itemView.findViewById<ImageView>(R.id.events_image_view).clipToOutline = true

        // The adapter must be created before the observers below, since a LiveData that already
        // holds a value delivers it as soon as the owner is active.
        homeEventAdapter = EventListAdapter(onItemClick = { homeEventListItem ->
            callback.onEventListItemClick(
                homeEventListItem
            )
        })

        // Casts the context to LifecycleOwner. Each bind call registers one more observer on each
        // of the three streams.
        callback.onHomeTitleLoaded.observe(itemView.context as LifecycleOwner) { eventTitle ->
            bindEventHeader(eventTitle)
        }
        callback.onHomeEventListLoaded.observe(itemView.context as LifecycleOwner) { eventList ->
            bindEventList(eventList)
        }
        callback.onEventPwebLoaded.observe(itemView.context as LifecycleOwner) { pWebInformation ->
            bindEventInfo(callback, pWebInformation)
        }

        itemView.findViewById<TextView>(R.id.home_event).setOnClickListener {
            onHomeEventClick(callback, it)
        }
    }

    companion object EventViewHolderFactory {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches the holder's view
         * itself.
         */
        fun create(parent: ViewGroup): EventViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_fragment_event, parent, false)
            return EventViewHolder(view)
        }
    }
}

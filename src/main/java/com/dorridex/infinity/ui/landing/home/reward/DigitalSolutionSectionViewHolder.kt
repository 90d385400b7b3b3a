/*
 * Renders the digital-solutions section of the home list from three LiveData streams on a
 * LandingState.DigitalSolutionState: a header title, a list of solutions and one item with a
 * description and an image. bind builds a fresh inner adapter and moves the holder's three
 * observers from the previously bound state to the new one. It also wires the view-more text. Each
 * observer calls a companion binder, which writes into itemView only when its ResultWrapper is a
 * Success. Clicks on the image and on the view-more text go back to lambdas on the bound state.
 */
package com.dorridex.infinity.ui.landing.home.reward

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.DigitalListItemTitle
import com.dorridex.infinity.domain.model.DigitalSolutionListItem
import com.dorridex.infinity.domain.model.DigitalSolutionPWEBItem
import com.dorridex.infinity.helpers.loadImageCenterCrop
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.ui.landing.home.DigitalSolutionAdapter
import com.dorridex.infinity.ui.landing.home.LandingState
import com.dorridex.infinity.utils.AppConfig

class DigitalSolutionSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): DigitalSolutionSectionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.home_fragment_digital_solution,
                parent,
                false
            )
            return DigitalSolutionSectionViewHolder(view)
        }

        private fun bindHeader(
            viewHolder: DigitalSolutionSectionViewHolder,
            digitalSolutionListItemTitle: ResultWrapper<*>
        ) {
            // Any ResultWrapper case other than Success leaves the header and view-more texts as
            // they were, so an earlier title stays on screen.
            if (digitalSolutionListItemTitle is ResultWrapper.Success<*>) {
                val data =
                    digitalSolutionListItemTitle.value as DigitalListItemTitle?
                viewHolder.itemView
                    .findViewById<TextView>(R.id.digitalSolutionHeaderText).text = data?.title
                // Pairs viewMoreTitle, which is null when data is null, with the
                // digital_solutions_view_more resource id; how the two are combined is decided by
                // resolvePairString.
                viewHolder.itemView.findViewById<TextView>(R.id.digitalSolutionBottom).text =
                    viewHolder.itemView.resources.resolvePairString(
                        Pair(
                            data?.viewMoreTitle,
                            R.string.digital_solutions_view_more
                        )
                    )
            }
        }

        private fun bindSections(
            viewHolder: DigitalSolutionSectionViewHolder,
            digitalSolutionListItem: ResultWrapper<*>
        ) {
            if (digitalSolutionListItem is ResultWrapper.Success<*>) {
                // A null or empty list returns before touching the adapter or the RecyclerView, so
                // the previous rows stay. Example: five items give subList(0, 2), the first two;
                // one item is passed whole, since subList(0, 2) would throw on a list of size 1.
                val data =
                    digitalSolutionListItem.value as List<DigitalSolutionListItem>?
                if (data.isNullOrEmpty().not()) {
                    // Only the first two solutions are shown
                    viewHolder.digitalSolutionAdapter.setItems(if (data!!.size > 1) data!!.subList(0,2) else data!!)
                    viewHolder.itemView
                        .findViewById<RecyclerView>(R.id.digitalSolutionViewRecycleView).layoutManager =
                        viewHolder.itemView.context?.let { LinearLayoutManager(it) }

                    viewHolder.itemView
                        .findViewById<RecyclerView>(R.id.digitalSolutionViewRecycleView).adapter =
                        viewHolder.digitalSolutionAdapter
                }
            }
        }

        private fun bindDescription(
            viewHolder: DigitalSolutionSectionViewHolder,
            digitalSolutionStateItem: LandingState.DigitalSolutionState,
            digitalSolutionPWEBItem: ResultWrapper<*>
        ) {
            // The description, click listener and image are set only on Success; on any other case
            // the previous ones stay in place.
            if (digitalSolutionPWEBItem is ResultWrapper.Success<*>) {
                val data =
                    digitalSolutionPWEBItem.value as DigitalSolutionPWEBItem?
                viewHolder.itemView
                    .findViewById<TextView>(R.id.digitalSolutionTextDescription).text =
                    data?.description

                // The listener captures this emission's data, and a later emission replaces it.
                // The image load below casts the context to Activity, so the holder must be
                // inflated with an Activity context or the cast throws.
                viewHolder.itemView.findViewById<ImageView>(R.id.digitalSolutionImageView)
                    .setOnClickListener {
                        onDescriptionClicked(data, digitalSolutionStateItem, it)
                    }

                (viewHolder.itemView.context as Activity).loadImageCenterCrop(
                    "${AppConfig.defaultUrl}${data?.image}",
                    R.mipmap.login_background_placeholder,
                    viewHolder.itemView.findViewById(R.id.digitalSolutionImageView),
                    true
                )
            }
        }

        /**
         * Forwards the clicked item to the state's onImageClick; a null item means no call is
         * made.
         */
        private fun onDescriptionClicked(
            digitalSolutionPWEBItem: DigitalSolutionPWEBItem?,
            digitalSolutionStateItem: LandingState.DigitalSolutionState,
            view: View
        ) {
            digitalSolutionPWEBItem?.let(digitalSolutionStateItem.onImageClick)
        }

        private fun onViewMoreClicked(
            digitalSolutionStateItem: LandingState.DigitalSolutionState,
            view: View
        ) {
            digitalSolutionStateItem.callback()
        }

    }
    /**
     * Replaced on every bind before the observers are attached, because LiveData can deliver its
     * latest value to listObserver inside observe itself, and bindSections reads this field.
     */
    private lateinit var digitalSolutionAdapter: DigitalSolutionAdapter

    /**
     * The state whose LiveData currently holds this holder's observers; null until the first bind.
     */
    private var boundStateItem: LandingState.DigitalSolutionState? = null

    /**
     * Observers are kept as fields so that the same instances can be passed to removeObserver when
     * the holder is rebound to another state.
     */
    private val titleObserver = Observer<ResultWrapper<*>> { listItemTitle ->
        bindHeader(this, listItemTitle)
    }

    private val listObserver = Observer<ResultWrapper<*>> { listItem ->
        bindSections(this, listItem)
    }

    /**
     * Reads boundStateItem when a value arrives, so image clicks go to the most recently bound
     * state.
     */
    private val pwebObserver = Observer<ResultWrapper<*>> { pwebItem ->
        boundStateItem?.let { bindDescription(this, it, pwebItem) }
    }

    /**
     * The view context is cast to LifecycleOwner, so the hosting context must implement it.
     * Observers follow that owner's lifecycle and are moved to the new item on each bind.
     */
    fun bind(digitalSolutionStateItem: LandingState.DigitalSolutionState) {
        itemView.findViewById<ImageView>(R.id.digitalSolutionImageView).clipToOutline = true

        // A new inner adapter per bind sends solution clicks to this state's onEventClick rather
        // than to an earlier state's.
        digitalSolutionAdapter =
            DigitalSolutionAdapter(
                itemView.context
            ) {
                digitalSolutionStateItem.onEventClick(it)
            }

        // Detaching from the old state before observing the new one stops a recycled holder from
        // receiving the old section's updates and drawing them over the new one.
        boundStateItem?.let {
            it.ongetDigitalSolutionTitleOutPut.removeObserver(titleObserver)
            it.ongetDigitalSolutionListeOutPut.removeObserver(listObserver)
            it.ongetDigitalSolutionPWEBOutPut.removeObserver(pwebObserver)
        }
        boundStateItem = digitalSolutionStateItem

        digitalSolutionStateItem.ongetDigitalSolutionTitleOutPut.observe(itemView.context as LifecycleOwner, titleObserver)

        digitalSolutionStateItem.ongetDigitalSolutionListeOutPut.observe(itemView.context as LifecycleOwner, listObserver)

        digitalSolutionStateItem.ongetDigitalSolutionPWEBOutPut.observe(itemView.context as LifecycleOwner, pwebObserver)
        // The listener is reset on each bind so the view-more click runs the callback of the state
        // now shown.
        itemView.findViewById<TextView>(R.id.digitalSolutionBottom).setOnClickListener {
            onViewMoreClicked(digitalSolutionStateItem, it)
        }
    }


}

/*
 * Shows an FX rates watch-list card, a promo list that swaps with a book-now banner, an
 * open-account card and a complete-FX card that appears only for logged-out users. onCreate builds
 * the watch-list adapter and reads the device ID. onViewCreated wires the clicks and the recycler,
 * then requests and observes the promo streams. The host then calls loadRates, which starts the
 * rates request and routes each result to onRatesResult. User actions go to the host activity
 * through FxRatesListener. loadRates and the bind methods use requireView, so they must run after
 * the view exists.
 */
package com.dorridex.infinity.ui.landing.fxrates

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.activationcard.BBFXRatesCard
import com.dorridex.core_design.activationcard.BBOpenAccountCard
import com.dorridex.core_design.button.CdButton
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.FXWatchListItem
import com.dorridex.infinity.domain.model.FxButton
import com.dorridex.infinity.domain.model.FxPrefButton
import com.dorridex.infinity.domain.model.FxRatesPromoItemResponse
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.helpers.showBlockingDialog
import com.dorridex.infinity.plugins.actions.NavigationAction
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.util.DateHelper
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.SessionHolder
import org.koin.androidx.viewmodel.ext.android.viewModel

class FxRatesFragment : Fragment() {

    /**
     * Callbacks the host activity implements. Every click handler calls them through the nullable
     * listener, so a host that does not implement this interface gets no reaction.
     */
    interface FxRatesListener {
        fun onSetupClicked()
        fun onEditFxListClicked()
        fun onAllRatesClicked()
        fun onBookFxClicked()
        fun onPrefButtonClicked()
        fun onOpenAccountClicked(openAccountLink: String?)
    }

    /**
     * Resolved lazily through Koin on first access, with the fragment as its owner.
     */
    private val viewModel by viewModel<FxRatesViewModel>()
    private var listener: FxRatesListener? = null

    private lateinit var watchListAdapter: FxWatchListAdapter
    /**
     * Null until bindOpenAccountButton runs with a non-null button; onOpenAccountButtonClickEvents
     * passes it to the listener as it is.
     */
    private var openAccountLink: String? = null

    /**
     * Set once in onCreate; both loadRates and the reload button use it as the search query.
     */
    private lateinit var deviceId: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fx_rates_fragment_layout, container, false)
    }

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        watchListAdapter = FxWatchListAdapter()
        deviceId = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * A null button changes nothing, so openAccountLink stays null. A null label or link falls
     * back to its string resource.
     */
    fun bindOpenAccountButton(fxOpenAccountButton: FxButton?) {
        fxOpenAccountButton?.let {
            val button = requireView().findViewById<BBOpenAccountCard>(R.id.BBOpenAccountCard).findViewById<CdButton>(R.id.openAccountButton)
            button.text = it.label ?: getString(R.string.open_account_title)
            openAccountLink = it.link ?: getString(R.string.open_account_link)
        }
    }

    /**
     * The device ID is written to searchQuery, and the view model is expected to answer on
     * watchList. The observer is tied to the fragment's own lifecycle rather than the view's.
     */
    fun loadRates() {
        viewModel.searchQuery.value = deviceId
        viewModel.watchList.observe(this, Observer {
            onRatesResult(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The card stays in its loading state until onRatesResult clears it.
        requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).setDataLoading(true)

        setupClickListeners()

        val recycler = requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).getFxList()
        recycler.setHasFixedSize(true)
        // If the fragment has no activity, the layout manager is left null.
        recycler.layoutManager = activity?.let { LinearLayoutManager(it) }
        recycler.adapter = watchListAdapter

        val emptyDescription = requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).findViewById<TextView>(R.id.emptyFXRatesDescription)
        // Only the horizontal padding is replaced by the grid dimension; the existing top and
        // bottom padding are kept.
        val horizontalPadding = emptyDescription.resources.getDimensionPixelOffset(R.dimen.grid_size_x7_5)
        emptyDescription.setPadding(
            horizontalPadding,
            emptyDescription.paddingTop,
            horizontalPadding,
            emptyDescription.paddingBottom
        )

        requireView().findViewById<View>(R.id.includeFxRatesBookNow).findViewById<TextView>(R.id.fxBookNowText).text = getString(R.string.book_fx_rates_text)

        // One adapter instance is shared by the recycler and the promo observer, so it must exist
        // before both are set up.
        val promoAdapter = createPromoAdapter()
        setupPromoRecycler(promoAdapter)
        observeViewModel(promoAdapter)
    }


    private fun createPromoAdapter(): FxPromoAdapter {
        // Each promo click from the adapter is routed to handlePromoResponse.
        return FxPromoAdapter  { handlePromoResponse(it) }
    }

    private fun setupPromoRecycler(promoAdapter: FxPromoAdapter) {
        requireView().findViewById<RecyclerView>(R.id.fxPromoRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = promoAdapter
        }
    }

    private fun observeViewModel(promoAdapter: FxPromoAdapter) {
        val vm = viewModel
        // Unit is written to promoRequest before the outcome streams are observed. All three
        // observers use viewLifecycleOwner, so they stop when the view is destroyed.
        vm.promoRequest.value = Unit
        vm.promoItem.observe(viewLifecycleOwner) { onPromoLoaded(promoAdapter, it) }
        vm.promoEmpty.observe(viewLifecycleOwner) { onPromoEmpty(it) }
        vm.promoError.observe(viewLifecycleOwner) { showDialogMessage(it) }
    }

    /**
     * The promo list and the book-now banner are shown one at a time: this shows the list and
     * hides the banner, and onPromoEmpty does the reverse.
     */
    private fun onPromoLoaded(
        promoAdapter: FxPromoAdapter,
        item: FxRatesPromoItemResponse?
    ) {
        // A single-element list, or an empty one for a null item.
        promoAdapter.setPromos(listOfNotNull(item))
        promoAdapter.notifyDataSetChanged()
        requireView().findViewById<View>(R.id.includeFxRatesBookNow).apply {
            isVisible = false
        }
        requireView().findViewById<RecyclerView>(R.id.fxPromoRecyclerView).apply {
            isVisible = true
        }
    }

    /**
     * Falls back to the book-now banner when there is no promo; the Unit value carries no data.
     */
    private fun onPromoEmpty(empty: Unit) {
        requireView().findViewById<RecyclerView>(R.id.fxPromoRecyclerView).apply {
            isVisible = false
        }
        requireView().findViewById<View>(R.id.includeFxRatesBookNow).apply {
            isVisible = true
        }
    }

    /**
     * Assumes the host is a HomePageActivity. The pair's first value fills the dialog's title slot
     * and the second fills its message slot.
     */
    private fun showDialogMessage(errMsg: Pair<String, String>) {
        (activity as HomePageActivity).showBlockingDialog(errMsg.first, errMsg.second)
    }

    /**
     * The loading state is always cleared first. Success shows the empty state or up to five
     * rates. MaintenanceError shows a blocking dialog and leaves the card as it is. Any other
     * result turns on the error state.
     */
    private fun onRatesResult(result: ResultWrapper<Any>) {
        requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).setDataLoading(false)
        when (result) {
            is ResultWrapper.Success -> {
                requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).setErrorState(false)
                // The cast is unchecked. A null value returns after the error state is cleared,
                // and the adapter keeps its previous items.
                val fxRates = result.value as List<FXWatchListItem>? ?: return
                if (fxRates.isEmpty()) {
                    requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard)?.setFXEmpty(true)
                } else {
                    requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard)?.setFXEmpty(false)
                    // If no timestamp is found or it cannot be parsed, millis is null and the
                    // last-updated note keeps its previous text.
                    val timestamp = viewModel.getLatestUpdatedTime(fxRates)
                    val millis = timestamp?.let { viewModel.parseToMillis(it) }
                    updateLastUpdatedNote(millis)
                    // the card shows at most five rates
                    if (fxRates.size > 5)
                        watchListAdapter.setItems(fxRates.subList(0, 5))
                    else
                        watchListAdapter.setItems(fxRates)
                    watchListAdapter.notifyDataSetChanged()
                }
            }

            is ResultWrapper.MaintenanceError -> {
                (activity as HomePageActivity).let { activity -> activity.showBlockingDialog(result.title, result.message) }
            }

            else -> {
                val fxRatesCard = requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard)
                fxRatesCard?.setFXEmpty(false)
                fxRatesCard?.setDataLoading(false)
                fxRatesCard?.setErrorState(true)
            }
        }
    }

    /**
     * A null millis leaves the note unchanged. Up to 60,000 ms reads as "just now"; up to 660,000
     * ms (11 minutes) uses the minutes text with toDisplayTime's value; anything older shows the
     * formatted date. For example, 300,000 ms falls in the minutes branch.
     */
    private fun updateLastUpdatedNote(millis: Long?) {
        val dateText = millis?.let { DateHelper.formatDateTime(it) }
        val interval = millis?.let { viewModel.millisSince(it) }
        val minutes = interval?.let { viewModel.toDisplayTime(it) }
        if (interval != null) {
            when {
                interval <= 60_000L -> {
                    requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).updateNote = getString(R.string.last_updated_just_now_text)
                }

                interval <= 11 * 60 * 1_000L -> {
                    requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).updateNote = String.format(getString(R.string.last_updated_minits_text), minutes)
                }

                else -> {
                    requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).updateNote = String.format(getString(R.string.last_updated_on), dateText)
                }
            }
        }
    }

    /**
     * Dispatches on fxPromoType. An internal link opens through AppNavigator with no takeover URL,
     * and an external link opens through NavigationAction. A deep link maps the proceed-link token
     * to a listener callback. Unknown types or tokens are only logged.
     */
    private fun handlePromoResponse(item: FxRatesPromoItemResponse) {
        when (item.fxPromoType) {
            "internal-link" -> {
                openLink(item.fxPromoLink, null)
            }

            "external-link" -> {
                NavigationAction().openLink(requireContext(), item.fxPromoLink)
            }

            "deep-link" -> {
                when (item.fxPromoProceedLink) {
                    "WATCHLIST" -> listener?.onSetupClicked()
                    "ALLRATES" -> listener?.onAllRatesClicked()
                    "web:bookFx" -> listener?.onBookFxClicked()
                    else -> LogHelper.logMessage("Invalid fxPromo Deeplink")
                }
            }

            else -> {
                LogHelper.logMessage("Invalid fxPromo Type")
            }
        }
    }


    /**
     * Each handler ignores the clicked view and only forwards the click.
     */
    private fun setupClickListeners() {

        requireView().findViewById<View>(R.id.includeFxRatesBookNow).setOnClickListener {
            onBookFxButtonClick(it)
        }

        requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).setViewStories {
            onAllRatesButtonClick(it)
        }

        requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).setEditFXList {
            onEditFxListButtonClick(it)
        }

        requireView().findViewById<BBOpenAccountCard>(R.id.BBOpenAccountCard).setOpenAccountButtonClickListner {
            onOpenAccountButtonClickEvents(it)
        }

        requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).setFxRatesSetupButton {
            onFxSetupButtonClick(it)
        }

        requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).setFXRatesReloadClickListener {
            onReloadButtonClick(it)
        }

    }

    /**
     * The listener is set only when the activity implements FxRatesListener; otherwise it stays
     * null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity is FxRatesListener) {
            listener = (activity as FxRatesListener)
        }
    }

    private fun openLink(link: String?, takeOverUrl: String?) {
        AppNavigator.openWebPage(requireContext(), link, takeOverUrl)
    }

    /**
     * The click is tracked only while an activity is attached, but the listener is called either
     * way.
     */
    private fun onOpenAccountButtonClickEvents(view: View) {
        activity?.let {
            AppNavigator.trackComponentEvent(
                "landing/fxrates",
                "landing",
                "fxrates/open_an_account_now",
                "fxrates",
                context = it
            )
        }
        listener?.onOpenAccountClicked(openAccountLink)
    }

    private fun onBookFxButtonClick(view: View) {
        listener?.onBookFxClicked()
    }

    private fun onAllRatesButtonClick(view: View) {
        listener?.onAllRatesClicked()
    }

    private fun onEditFxListButtonClick(view: View) {
        listener?.onEditFxListClicked()
    }

    private fun onFxSetupButtonClick(view: View) {
        listener?.onSetupClicked()
    }

    /**
     * Writing the same device ID to searchQuery again requests the rates again. The result reaches
     * the observer set up in loadRates.
     */
    private fun onReloadButtonClick(view: View) {
        viewModel.searchQuery.value = deviceId
    }

    override fun onDestroyView() {
        // The adapter is created in onCreate and outlives the view, so it is detached here before
        // the recycler goes away.
        requireView().findViewById<BBFXRatesCard>(R.id.fxRatesCard).getFxList().adapter = null
        super.onDestroyView()
    }

    /**
     * A null item changes nothing. When the user is logged in, the card is hidden. Otherwise the
     * card is shown with the item's button title, a click handler and an HTML label, and its icon
     * is re-anchored.
     */
    fun bindCompleteFxCard(item: FxPrefButton?) {
        item?.let {
            if (!SessionHolder.isLoggedIn) {
                requireView().findViewById<BBOpenAccountCard>(R.id.BBCompleteFxCard).visibility = View.VISIBLE
                val button = requireView().findViewById<BBOpenAccountCard>(R.id.BBCompleteFxCard).findViewById<CdButton>(R.id.openAccountButton)
                button.text = item.btnTitle
                button.setOnClickListener {
                    onPrefButtonClick(it)
                }
                requireView().findViewById<BBOpenAccountCard>(R.id.BBCompleteFxCard).findViewById<CdButton>(R.id.openAccountButton)
                requireView().findViewById<BBOpenAccountCard>(R.id.BBCompleteFxCard).label = Html.fromHtml(item.text, Html.FROM_HTML_MODE_COMPACT)
                val cardView =
                    requireView().findViewById<BBOpenAccountCard>(R.id.BBCompleteFxCard)
                val descriptionImage = cardView.findViewById<ImageView>(R.id.openAccountCardIcon)
                val layoutParams = descriptionImage.layoutParams as ConstraintLayout.LayoutParams
                // anchor the icon between the card's root view and its button
                layoutParams.apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = cardView.findViewById<CdButton>(R.id.openAccountButton).id
                }
                // Needed so the changed icon constraints take effect.
                cardView.requestLayout()
            }else{
                requireView().findViewById<BBOpenAccountCard>(R.id.BBCompleteFxCard).visibility = View.GONE
            }
        }

    }

    private fun onPrefButtonClick(view: View) {
        listener?.onPrefButtonClicked()
    }

}

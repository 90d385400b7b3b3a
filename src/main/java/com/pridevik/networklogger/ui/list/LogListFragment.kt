/*
 * Shows stored log entries as a paged list, with a toolbar that offers bookmark, filter/search,
 * share, delete and settings actions. User actions post requests to ListViewModel's LiveData
 * triggers. The view model answers through LiveData and one-shot EventObserver events, which this
 * fragment turns into adapter updates, dialogs or a share chooser. LogViewModel is shared with the
 * activity and holds state that spans screens: the showBookmarked flag, the current filter and
 * query, and the selected log passed to the detail screens. The showBookmarked flag decides which
 * of the two incoming paged lists is submitted, so it is set before the matching load request is
 * posted.
 */
package com.pridevik.networklogger.ui.list

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridevik.LogViewModel
import com.pridevik.event.EventObserver
import com.pridevik.networklogger.LogKind
import com.pridevik.networklogger.dialog.LoadingDialog
import com.pridevik.networklogger.dialog.LogDialogHelper
import com.pridevik.networklogger.domain.model.BookmarkChange
import com.pridevik.networklogger.domain.model.LogActionRequest
import com.pridevik.networklogger.domain.model.LogDataModel
import com.pridevik.networklogger.domain.model.LogFilterOptions
import com.pridevik.networklogger.domain.model.LogFilterRequest
import com.pridevik.networklogger.domain.model.LogFormat
import com.pridevik.networklogger.ui.settings.ConfigurationEditorActivity
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logviewer.ui.R
import logviewer.ui.databinding.ListBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel

class LogListFragment : Fragment() {

    /**
     * Created in setupListAdapter during onViewCreated. Every method that touches it assumes that
     * has already run, and its snapshot is used as the source for clicks, sharing and bookmark
     * updates.
     */
    lateinit var logsListPagingAdapter: LogsListPagingAdapter
    private lateinit var binding: ListBinding
    /**
     * A new dialog is created for each view and shown while a load or delete is running. It is
     * dismissed when the next list or delete event arrives.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Scoped to this fragment through Koin. It carries the request triggers and the result
     * streams.
     */
    private val listViewModel: ListViewModel by viewModel()

    /**
     * Scoped to the activity, so the bookmark toggle, filter state and selected log survive a trip
     * to a detail screen and back.
     */
    private val logViewModel: LogViewModel by activityViewModels()

    /**
     * Resolved from the Koin scope on first use. It builds every dialog this screen shows.
     */
    private val dialogHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<LogDialogHelper>() }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // A null flag counts as not bookmarked here, matching toggleBookmark's else branch.
        val isBookmarked = logViewModel.showBookmarked.value == true
        // Assumes the first item of main_menu is the bookmark item. A null flag shows the
        // unfilled icon.
        menu.getItem(0).icon = ContextCompat.getDrawable(requireContext(), if (isBookmarked) R.drawable.ic_bookmark_fill else R.drawable.ic_bookmark_unfill)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this call neither onCreateOptionsMenu nor onPrepareOptionsMenu would run for
        // this fragment.
        setHasOptionsMenu(true)
        binding = ListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingDialog = LoadingDialog(requireContext())

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        // When coming back from a detail screen the flag is true, so the list is not reloaded and
        // no loading dialog appears. The flag is set in the item click listener and is not cleared
        // in this file.
        if (logViewModel.navigatedToDetails.value != true) {
            loadingDialog?.show()
            listViewModel.loadLogs.postValue(Unit)
        }

        // A vertical list, with a divider drawn between rows.
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.list_item_divider)
            addItemDecoration(ListDividerDecoration(dividerDrawable))
        }
        // The adapter must exist before the observers start, because they all read
        // logsListPagingAdapter.
        setupListAdapter(listViewModel)
        observeViewModel()
        observeLogFlow()
        setupMenuListener()
    }

    /**
     * Flips the shared flag first, then posts the matching load. When the list arrives, only the
     * handler that matches the new flag value submits it.
     */
    private fun toggleBookmark(item: MenuItem) {
        if (logViewModel.showBookmarked.value == true) {
            logViewModel.showBookmarked.value = false
            item.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_bookmark_unfill)
            item.title = "bookmark_unfill"
            listViewModel.loadLogs.postValue(Unit)
        } else {
            logViewModel.showBookmarked.value = true
            item.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_bookmark_fill)
            item.title = "bookmark_fill"
            listViewModel.loadBookmarkedLogs.postValue(Unit)
        }
    }

    private fun showFilterDialog() {
        // These views are built fresh each time the dialog opens. The checkbox listeners and text
        // watcher keep the search text and the checkboxes mutually exclusive.
        val searchEditText = EditText(context).apply { hint = "Enter URL" }
        val apiCallCheckBox = CheckBox(context).apply { text = "All API calls" }
        val cordovaCallCheckBox = CheckBox(context).apply { text = "Only cordova API calls" }
        val timberCheckBox = CheckBox(context).apply { text = "Only timber log" }

        val dialogLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchEditText)
            addView(apiCallCheckBox)
            addView(timberCheckBox)
            addView(cordovaCallCheckBox)
        }

        // Restores the last applied filter. A null filterOptions leaves all three boxes unchecked.
        timberCheckBox.isChecked = (logViewModel.filterOptions.value)?.isTimberLog ?: false
        cordovaCallCheckBox.isChecked = (logViewModel.filterOptions.value)?.isCordovaCall ?: false
        apiCallCheckBox.isChecked = (logViewModel.filterOptions.value)?.isMethod ?: false

        timberCheckBox.setOnCheckedChangeListener { _, isChecked -> onTimberCheckChanged(searchEditText, isChecked) }
        apiCallCheckBox.setOnCheckedChangeListener { _, isChecked -> onApiCheckChanged(searchEditText, isChecked) }
        cordovaCallCheckBox.setOnCheckedChangeListener { _, isChecked -> onCordovaCheckChanged(searchEditText, isChecked) }


        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing any text unchecks all three boxes. Unchecking does not fire the clear in the
            // on*CheckChanged handlers, and clearing the text leaves length 0, so the two
            // listeners never loop.
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) > 0) {
                    timberCheckBox.isChecked = false
                    cordovaCallCheckBox.isChecked = false
                    apiCallCheckBox.isChecked = false
                }
            }
        })

        val dialogBuilder = AlertDialog.Builder(context)
                .setTitle("Search or Filter")
                .setView(dialogLayout)
                .setPositiveButton("filter") { dialog, _ ->
                    applyFilter(apiCallCheckBox, timberCheckBox, cordovaCallCheckBox, searchEditText, dialog)
                }
                .setNegativeButton("Cancel", null)

        dialogBuilder.create().show()
    }

    /**
     * Saves the query and checkbox state into LogViewModel so the dialog can restore them later,
     * then posts exactly one request. Typed text wins as a search. If nothing is typed and no box
     * is checked, a filter with all three flags true is posted, so "nothing selected" shows every
     * kind. Otherwise the chosen options are posted as they are.
     */
    private fun applyFilter(
            apiCallCheckBox: CheckBox,
            timberCheckBox: CheckBox,
            cordovaCallCheckBox: CheckBox,
            searchEditText: EditText,
            dialog: DialogInterface
    ) {
        val filterOptions = LogFilterOptions(apiCallCheckBox.isChecked, timberCheckBox.isChecked, cordovaCallCheckBox.isChecked)
        logViewModel.searchQuery.value = searchEditText.text.toString()
        logViewModel.filterOptions.value = filterOptions
        dialog.dismiss()

        if (searchEditText.text.isNotEmpty()) {
            listViewModel.searchLogs.postValue(searchEditText.text.toString())
        } else if (!filterOptions.isCordovaCall && !filterOptions.isTimberLog && !filterOptions.isMethod) {
            listViewModel.filterLogs.postValue(LogFilterOptions(true, true, true))
        } else {
            listViewModel.filterLogs.postValue(filterOptions)
        }
    }

    /**
     * Checking a box clears the search text, so a filter and a text search are never applied
     * together. The same applies to the two handlers below.
     */
    private fun onTimberCheckChanged(searchEditText: EditText, isChecked: Boolean) {
        if (isChecked) {
            searchEditText.text.clear()
        }
    }

    private fun onApiCheckChanged(searchEditText: EditText, isChecked: Boolean) {
        if (isChecked) {
            searchEditText.text.clear()
        }
    }

    private fun onCordovaCheckChanged(searchEditText: EditText, isChecked: Boolean) {
        if (isChecked) {
            searchEditText.text.clear()
        }
    }

    /**
     * Runs each time a new paged list arrives. It reattaches the same paging adapter inside a
     * fresh concat adapter with new header and footer load-state rows.
     */
    private fun setupRecyclerAdapter() {
        binding.recyclerView.adapter = logsListPagingAdapter.withLoadStateHeaderAndFooter(LogLoadStateAdapter(), LogLoadStateAdapter())
    }

    /**
     * Choice 0 shares only the items currently loaded in the adapter, as JSON. Choice 1 asks for
     * the WHOLE_JSON format without passing a list. Any other choice asks for the SQLITE format.
     * The result comes back through sharedFile.
     */
    private fun showShareOptions() {
        dialogHelper.showShareDialog(requireContext()) { which ->
            when (which) {
                0 -> {
                    val logList = logsListPagingAdapter.snapshot().items ?: emptyList()
                    listViewModel.shareLogs.postValue(LogFilterRequest(LogFormat.JSON.type, logList))
                }

                1 -> {
                    listViewModel.shareLogs.postValue(LogFilterRequest(LogFormat.WHOLE_JSON.type))
                }

                else -> {
                    listViewModel.shareLogs.postValue(LogFilterRequest(LogFormat.SQLITE.type))
                }
            }
        }
    }

    /**
     * Returns false for every item, including those it handles.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.share_menu -> {
                showShareOptions()
            }

            R.id.delete_menu -> {
                // The delete runs only after the user confirms. The loading dialog stays up until
                // the logsDeleted event arrives.
                dialogHelper.showDeleteDialog(requireContext()) {
                    loadingDialog?.show()
                    listViewModel.deleteAllLogs.postValue(Unit)
                }
            }

            R.id.settings_menu -> {
                startActivity(Intent(requireActivity(), ConfigurationEditorActivity::class.java))
            }

            R.id.bookmark_menu -> {
                toggleBookmark(item)
            }

            R.id.filter_menu -> {
                showFilterDialog()
            }
        }
        return false
    }

    private fun setupMenuListener() {
        binding.toolbar.setOnMenuItemClickListener {
            onMenuItemSelected(it)
        }
    }

    /**
     * Leaves the screen by finishing the host activity, not by popping the navigation stack.
     */
    private fun onNavigationClick(view: View) {
        requireActivity().finish()
    }

    /**
     * Toggles between the empty-state image and the list, so exactly one of them is visible.
     */
    private fun updateEmptyState(logList: List<LogDataModel.Log>) {
        if (logList.isEmpty()) {
            binding.emptyImageView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyImageView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Posts a bookmark request with the adapter position, the log uid passed in as currentName,
     * the entered name and true. The result comes back through bookmarkUpdated.
     */
    private fun showNameInputDialog(listViewModel: ListViewModel, currentName: Long, position: Int) {
        dialogHelper.showBookmarkNameDialog(requireContext()) { resetName ->
            listViewModel.updateBookmark.postValue(
                LogActionRequest(position, currentName, resetName, true)
            )
        }
    }

    private fun showMessage(message: String) {
        dialogHelper.showMessageDialog(requireContext(), message)
    }

    /**
     * On a tap, selectedLog is taken from a copy of the loaded items sorted newest first by
     * request_time, indexed by the tapped position. selectedLogId comes from the tapped log
     * itself. Timber logs open the timber details destination and all others open
     * actionContactInfo. A long press on an item that is loaded and not bookmarked asks for a
     * name. An item that is bookmarked, or a position with no loaded item, opens the action dialog
     * instead.
     */
    private fun setupListAdapter(listViewModel: ListViewModel) {
        logsListPagingAdapter = LogsListPagingAdapter(clickListener = { log, id ->
            val sortedList = logsListPagingAdapter.snapshot().items.sortedByDescending { it.request_time }
            val logData = sortedList[id]
            logViewModel.selectedLog.value = logData
            logViewModel.selectedLogId.value = log.uid
            logViewModel.selectedPosition.value = id
            logViewModel.navigatedToDetails.value = true
            val isTimberLog = log.logType == LogKind.IS_TIMBER.type
            findNavController().navigate(if (isTimberLog) R.id.actionTimberLogDetailsFragment else R.id.actionContactInfo)
        }, longClickListener = { log, id ->
            //Take bookmarked status
            val data = logsListPagingAdapter.snapshot().get(id)
            if (data?.isBookmarked == false) {
                showNameInputDialog(listViewModel, log.uid, id)
            } else
                showLogActionDialog(listViewModel, id, log.uid)
        })
    }

    /**
     * Choice 0 removes the bookmark (empty name, false). Any other choice deletes the log by its
     * uid.
     */
    private fun showLogActionDialog(listViewModel: ListViewModel, adapterPosition: Int, logId: Long) {
        dialogHelper.showBookmarkOptionsDialog(requireContext()) { selectedAction ->
            when (selectedAction) {
                0 -> listViewModel.updateBookmark.postValue(LogActionRequest(adapterPosition, logId, "", false))
                else -> listViewModel.deleteLog.postValue(logId)
            }
        }
    }

    /**
     * collectLatest drops the handling of an older load state when a newer one arrives. The empty
     * check runs only after refresh has finished and paging has reached its end. For example, a
     * finished load with 0 items shows the image, and one with 5 items shows the list.
     */
    private fun observeLogFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            logsListPagingAdapter.loadStateFlow.collectLatest {
                if (it.refresh !is LoadState.Loading && it.append.endOfPaginationReached && logsListPagingAdapter.itemCount > 0) {
                    updateEmptyState(logsListPagingAdapter.snapshot().items)
                } else if (it.refresh !is LoadState.Loading && it.append.endOfPaginationReached && logsListPagingAdapter.itemCount == 0) {
                    binding.emptyImageView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            }
        }
    }

    private fun observeViewModel() {
        with(listViewModel) {
            // Each EventObserver fires once per event, so a recreated view does not open the share
            // chooser again. The file is exposed through FileProvider under the packageName plus
            // ".provider" authority. getUriForFile throws if no provider with that authority is
            // declared or if the file lies outside its configured paths.
            sharedFile.observe(viewLifecycleOwner, EventObserver<File> {
                loadingDialog?.dismiss()

                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.type = "application/txt"
                var uri = FileProvider.getUriForFile(requireContext(), "${context?.packageName}.provider", it)
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(sharingIntent, "Share using"))
            })
            // After a delete-all, the empty state is forced on without waiting for a fresh paged
            // list, and the adapter is told that all its rows changed.
            logsDeleted.observe(viewLifecycleOwner, EventObserver<Unit> {
                loadingDialog?.dismiss()
                binding.emptyImageView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                logsListPagingAdapter.notifyDataSetChanged()
            })
            // Both streams are observed at once. The showBookmarked checks in the two handlers
            // decide which stream actually reaches the adapter.
            logs.observe(viewLifecycleOwner) { items -> onUnbookmarkedListChanged(items) }

            bookmarkedLogs.observe(viewLifecycleOwner) { items -> onBookmarkedListChanged(items) }

            // Changes the bookmark flag on the already-loaded item in place and redraws only that
            // row, without reloading the list. A position with no loaded item skips the assignment
            // but is still redrawn.
            bookmarkUpdated.observe(viewLifecycleOwner, EventObserver<BookmarkChange> {
                logsListPagingAdapter.snapshot().get(it.position)?.isBookmarked = it.isBookmarked
                logsListPagingAdapter.notifyItemChanged(it.position)
            })

            message.observe(viewLifecycleOwner, EventObserver<String> {
                showMessage(it)
            })
        }
    }

    /**
     * Submits only while bookmark mode is off or unset. submitData with the fragment lifecycle
     * replaces whatever list the adapter held before.
     */
    private fun onUnbookmarkedListChanged(logList: PagingData<LogDataModel.Log>) {
        if (logViewModel.showBookmarked.value != true) {
            loadingDialog?.dismiss()
            setupRecyclerAdapter()
            logsListPagingAdapter.submitData(lifecycle, logList)
        }
    }

    /**
     * Submits while the flag is true or null, so with a null flag both this handler and
     * onUnbookmarkedListChanged accept their lists.
     */
    private fun onBookmarkedListChanged(logList: PagingData<LogDataModel.Log>) {
        if (logViewModel.showBookmarked.value != false) {
            loadingDialog?.dismiss()
            setupRecyclerAdapter()
            logsListPagingAdapter.submitData(lifecycle, logList)
        }
    }
}

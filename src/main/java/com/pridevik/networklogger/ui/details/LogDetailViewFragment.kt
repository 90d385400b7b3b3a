/*
 * Shows the details of the log currently selected in the activity-shared LogViewModel as swipeable
 * tabs, with a toolbar for sharing, bookmarking and removing that log. Layout happens in
 * onCreateView, and onViewCreated then picks a two-tab or three-tab pager from the log's request
 * method and wires the menu and observers. Menu clicks push the selected id, position and bookmark
 * data into DetailViewModel or ListViewModel. Their LiveData replies come back through observers
 * that open a share chooser, update the bookmark icon and show messages. The bookmarked flag and
 * menuItem are shared between onPrepareOptionsMenu and those observers.
 */
package com.pridevik.networklogger.ui.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import com.pridevik.LogViewModel
import com.pridevik.util.LiveDataObserver
import com.pridevik.networklogger.domain.model.LogBookmark
import com.pridevik.networklogger.domain.model.LogDataModel
import com.pridevik.networklogger.helper.LogDialogHelper
import com.pridevik.networklogger.ui.list.ListViewModel
import logger.resources.R
import logger.resources.databinding.LogDetailBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class LogDetailViewFragment : Fragment() {
    /**
     * Scoped to the activity's ViewModelStore, creation extras and factory, so it holds the same
     * selection as other fragments of this activity rather than a fresh fragment-level instance.
     */
    private val logViewModel: com.pridevik.LogViewModel by createViewModelLazy(
        com.pridevik.LogViewModel::class, {
            requireActivity().viewModelStore
        }, {
            requireActivity().defaultViewModelCreationExtras
        }, {
            requireActivity().defaultViewModelProviderFactory
        })
    private val detailViewModel: DetailViewModel by viewModel()
    private val logDialogHelper: LogDialogHelper by inject()
    private val listViewModel: ListViewModel by viewModel()
    private lateinit var binding: LogDetailBinding
    /**
     * Mirrors the bookmark icon so a click knows whether to offer adding or removing a bookmark;
     * set from the selected log when the menu is prepared, then from bookmarkState.
     */
    private var bookmarked = false
    /**
     * Assigned only in onPrepareOptionsMenu; the bookmarkState observer reads it to swap the icon.
     */
    private lateinit var menuItem: MenuItem
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.details_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LogDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Item 0 is treated as the bookmark item, so the bookmark entry must stay first in
        // details_menu.
        menuItem = menu.getItem(0)
        // A missing selection or a null isBookmarked counts as not bookmarked.
        bookmarked = (logViewModel.selectedLog().value as LogDataModel.Log?)?.isBookmarked == true
        menu.getItem(0)
            .setIcon(
                if ((logViewModel.selectedLog().value as LogDataModel.Log?)?.isBookmarked == true) {
                    R.drawable.ic_bookmark_fill
                } else {
                    R.drawable.ic_bookmark_unfill
                }.let {
                    ContextCompat.getDrawable(
                        requireContext(),
                        it
                    )
                }
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Along with setSupportActionBar below, this routes the options menu into binding.toolbar.
        setHasOptionsMenu(true)
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(binding.toolbar)
        val viewPager = binding.viewPager
        val tabLayout = binding.tabLayout
        binding.toolbar.setNavigationOnClickListener {
            findNavController().R()
        }

        // GET requests only get the overview and response tabs
        val isGet =
            (logViewModel.selectedLog().value as LogDataModel.Log?)?.requestMethod?.equals(
                "get",
                ignoreCase = true
            )
                ?: false
        if (isGet) {
            viewPager.adapter = GetRequestPagerAdapter(childFragmentManager, lifecycle)
            // The title array is indexed by page position, so its length must equal the page count
            // of the adapter chosen above: two here, three in the else branch.
            TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = arrayOf(
                    resources.getString(R.string.overview_tab_title),
                    resources.getString(
                        R.string.response_tab_title
                    )
                )[position]
            }).attach()
        } else {
            viewPager.adapter = LogDetailPagerAdapter(childFragmentManager, lifecycle)
            TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = arrayOf(
                    resources.getString(R.string.overview_tab_title),
                    resources.getString(R.string.request_tab_title),
                    resources.getString(
                        R.string.response_tab_title
                    )
                )[position]
            }).attach()
        }
        // The observed value is passed to FileProvider.getUriForFile as a File, so it must lie
        // under a path the provider declares.
        detailViewModel.shareFile().observe(viewLifecycleOwner, LiveDataObserver {
            startActivity(
                Intent.createChooser(
                    Intent().apply {
                        this.action = Intent.ACTION_SEND
                        this.type = "text/plain"
                        this.putExtra(
                            Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                requireContext(),
                                "${context?.packageName}.provider", it
                            )
                        )

                    }, "Share using"
                )
            )
        })
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.share_menu) {
                // If no id is selected, 0L is sent in its place.
                detailViewModel.shareLogId().l(logViewModel.selectedLogId().value as Long? ?: 0L)
            } else if (menuItem.itemId == R.id.bookmark_menu) {
                // Not bookmarked: the add dialog's callback value goes into LogBookmark with true.
                // Bookmarked: the remove dialog's choice decides the action.
                if (!bookmarked) {
                    logDialogHelper.showBookmarkDialog(requireContext()) {
                        listViewModel.bookmarkUpdate().l(
                            LogBookmark(
                                logViewModel.selectedLogPosition().value as Int? ?: 0,
                                logViewModel.selectedLogId().value as Long? ?: 0L,
                                it, true
                            )
                        )
                    }
                } else {
                    logDialogHelper.showRemoveBookmarkDialog(requireContext()) {
                        // Choice 0 clears the bookmark by sending an empty string with false for
                        // the same position and id. Any other choice sends the id to removeLogId
                        // instead.
                        when (it) {
                            0 -> listViewModel.bookmarkUpdate().l(
                                LogBookmark(
                                    logViewModel.selectedLogPosition().value as Int? ?: 0,
                                    logViewModel.selectedLogId().value as Long? ?: 0L,
                                    "", false
                                )
                            )
                            else -> listViewModel.removeLogId()
                                .l(logViewModel.selectedLogId().value as Long? ?: 0L)
                        }
                    }
                }
            }
            // Returns false for every item, including share and bookmark.
            false
        }
        // Keeps the flag and icon in step with ListViewModel's bookmark state after each update.
        // For example, isBookmarked true sets the filled icon, and the next click then opens the
        // remove dialog.
        listViewModel.bookmarkState().observe(viewLifecycleOwner, LiveDataObserver {
            bookmarked = it.isBookmarked
            menuItem.setIcon(
                if (it.isBookmarked) {
                    R.drawable.ic_bookmark_fill
                } else {
                    R.drawable.ic_bookmark_unfill
                }.let {
                    ContextCompat.getDrawable(
                        requireContext(),
                        it
                    )
                }
            )
        })
        // Messages from ListViewModel are shown through the same helper that shows the bookmark
        // dialogs.
        listViewModel.message().observe(viewLifecycleOwner, LiveDataObserver {
            logDialogHelper.showMessage(requireContext(), it)
        })
    }
}

package com.dorridex.infinity.ui.leads.quickstart

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import o.DynamicColor1
import o.getRowCountForAccessibility
import o.ignoreView

/**
 * Resolves the [DynamicColor1] view model through Koin, using the store of the given owner
 * and the fragment's default creation extras.
 */
class QuickStartViewModelProvider(
    private val fragment: Fragment,
    private val owner: () -> ignoreView,
) : () -> getRowCountForAccessibility {
    override fun invoke(): getRowCountForAccessibility {
        // The owner is called on each invoke, so the view model lives in the owner's store, while
        // extras and Koin scope always come from the fragment.
        val viewModelStore = owner().viewModelStore
        return resolveViewModel(
            DynamicColor1::class,
            viewModelStore = viewModelStore,
            extras = fragment.defaultViewModelCreationExtras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null
        )
    }
}

/*
 * Removes entries from the watchlist. Each repository id set on the remove query starts a removal
 * through the use case, and a MediatorLiveData relays the result to observers of getRemoveResult.
 * Because of switchMap, a new id drops the previous removal's source, so only the latest result is
 * delivered.
 */
package com.dorridex.infinity.ui.landing.fxrates

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.WatchListRemoveItem
import com.dorridex.infinity.usecase.WatchlistRemoveUseCase

class WatchListRemoveViewModel(
    private val getWatchListRemoveUseCase: WatchlistRemoveUseCase
) : ViewModel() {
    private val removeQuery = MutableLiveData<String>()

    private val removeResult = removeQuery.switchMap { repositoryId ->
        getWatchListRemoveUseCase.removeFromWatchlist(repositoryId)
    }

    private val removeState =
        MediatorLiveData<ResultWrapper<WatchListRemoveItem>>()

    init {
        removeState.addSource(removeResult) { removeState.value = it }
    }

    /**
     * This is returned as mutable so the view can start a removal by setting a repository id.
     */
    fun getRemoveQuery(): MutableLiveData<String> = removeQuery

    fun getRemoveResult(): LiveData<ResultWrapper<WatchListRemoveItem>> = removeState
}

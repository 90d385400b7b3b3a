/*
 * Suspend callable that asks the activity's home view model to fetch FX rates.
 */
package com.dorridex.infinity.ui.landing

internal class HomePageLoadCoroutine(
    private val activity: HomePageActivity
) {
    suspend operator fun invoke() {
        val viewModel = activity.getHomeViewModelInstance()
        viewModel.fetchFxRates()
    }
}

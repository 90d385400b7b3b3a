package com.dorridex.infinity.ui.leads.quickstart

import o.getColor

/**
 * Passes the title and message pair on to [getColor] together with the hosting activity.
 */
internal class QuickStartPairHandler(
    private val fragment: QuickStartFragment,
) : (Pair<String, String>) -> Unit {
    override fun invoke(content: Pair<String, String>) {
        // requireActivity throws if the pair arrives while the fragment is detached.
        getColor.read(
            fragment.requireActivity(),
            content.first,
            content.second
        )
    }
}

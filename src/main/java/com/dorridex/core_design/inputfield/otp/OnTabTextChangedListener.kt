package com.dorridex.core_design.inputfield.otp

import com.dorridex.core_design.uds.inputfield.otp.tab.TabSide

/**
 * Tabs are identified by TabSide from the uds package, not TabSelection.
 */
interface OnTabTextChangedListener {
    /**
     * Called when the text in a tab is changed.
     *
     * @param tab The tab whose text has changed.
     * @param text The new text in the tab.
     */
    fun onTabTextChanged(tab: TabSide, text: CharSequence)
}

package com.dorridex.core_design.inputfield.otp

import com.dorridex.core_design.inputfield.otp.tab.TabSelection

/**
 * A callback interface to be notified when a tab is selected and text is set in the tab.
 */
interface OnTabTextSelectedListener {
    /**
     * Called when a tab is selected and text is set in the tab.
     *
     * @param tabPosition The selected tab.
     * @param text The text entered in the tab.
     */
    fun onTabTextSelected(tabPosition: TabSelection, text: CharSequence)
}

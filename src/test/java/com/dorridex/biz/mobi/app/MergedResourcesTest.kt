/*
 * Checks that the library R classes share the app's resource ids and resolve through the app
 * context to the same values.
 */
package com.dorridex.biz.mobi.app

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The R classes of the other packages the code imports hold the merged app's values. */
@RunWith(RobolectricTestRunner::class)
class MergedResourcesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun otherRPackagesResolveToTheAppResources() {
        assertEquals(R.string.app_name, com.dorridex.core_design.R.string.app_name)
        assertEquals(context.getString(R.string.app_name), context.getString(com.dorridex.ekyc.ui.R.string.app_name))
        // A Material library style id must map to its own entry name through the merged resources.
        val material = com.google.android.material.R.style.Widget_MaterialComponents_Button
        assertEquals("Widget.MaterialComponents.Button", context.resources.getResourceEntryName(material))
    }
}

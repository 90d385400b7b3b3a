/*
 * Shows a one-button error dialog telling the user the country does not match, with the country
 * name resolved from countryCode through the environment config repository and placed into both
 * the title and the description strings.
 */
package com.dorridex.infinity.utils

import android.content.Context
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.dialog.ItemSelectionListener
import com.dorridex.core_design.dialog2.MessageDialog
import com.dorridex.infinity.helpers.resolveStringResource

fun Context.showCountryMismatchDialog(
    countryCode: String?,
    environmentConfigProvider: EnvironmentConfigRepository,
) {

    val country = resolveStringResource(countryCode, environmentConfigProvider)

    val messageDialog = MessageDialog(this, R.style.UdsBaseTheme_Ekyc_dialog)
    messageDialog.setBannerIcon(R.drawable.wp_error_icon)

    val title =
        getString(R.string.ekyc_popup_not_matching_country_title, country)

    messageDialog.setTitle(title)

    val message =
        getString(R.string.ekyc_popup_not_matching_country_desc, country)

    messageDialog.setNote(message)

    val button = getString(R.string.ekyc_popup_got_it_button_title)

    // The only button just closes the dialog; no other action follows.
    messageDialog.setPositiveButton(button,
        object : ItemSelectionListener {
            override fun onItemSelected(
                dialog: MessageDialog,
                position: Int,
            ) {
                dialog.dismiss()
            }
        })
    messageDialog.show()
}

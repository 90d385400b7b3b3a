/*
 * Fills a MessageDialog with the camera-access title, note and icon, and shows it as
 * non-cancellable. With openSettings false it has one 'got it' button that only dismisses. With
 * openSettings true the positive button becomes 'go to settings', which dismisses and opens this
 * app's system details page, and a cancel button is added.
 */
package com.dorridex.ekyc.ui.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.fragment.app.Fragment

import com.dorridex.core_design.dialog.ItemSelectionListener
import com.dorridex.core_design.dialog2.MessageDialog
import com.dorridex.ekyc.ui.DrawableIds
import com.dorridex.ekyc.ui.StringResources

fun MessageDialog.showCameraPermissionDialog(
  fragment: Fragment,
  openSettings: Boolean = false,
) {
  setTitle(fragment.getString(StringResources.ekyc_popup_cam_access_title))
  setNote(fragment.getString(StringResources.ekyc_popup_cam_access_desc))
  setBannerIcon(DrawableIds.wp_camera_permisssion)
  setCancelable(false)
  setPositiveButton(
    fragment.getString(
      if (openSettings) StringResources.ekyc_popup_go_to_settings_button_title
      else StringResources.ekyc_popup_got_it_button_title
    ),
    object : ItemSelectionListener {
      override fun onItemSelected(dialog: MessageDialog, which: Int) {
        dialog.dismiss()
        if (openSettings) {
          launchAppSettings(fragment)
        }
      }
    }
  )

  if (openSettings) {
    // This is called only when a second button will be added, and before that button is set.
    layoutButtons()
    setNegativeButton(
      fragment.getString(StringResources.cancel),
      object : ItemSelectionListener {
        override fun onItemSelected(dialog: MessageDialog, which: Int) {
          dialog.dismiss()
        }
      }
    )
  }

  show()
}

private fun launchAppSettings(fragment: Fragment) {
  val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
  // The package URI makes the settings screen open on this app's own entry.
  val uri: Uri = Uri.fromParts("package", fragment.requireContext().packageName, null)
  intent.data = uri
  fragment.startActivity(intent)
}

/*
 * Closes the activity, first posting a dismiss signal if it is the task's only activity.
 */
package com.dorridex.ekyc.ui.util

import android.app.Activity

import com.dorridex.ekyc.ui.EkycFlowViewModel

fun Activity.finishIfRoot(ekycViewModel: EkycFlowViewModel) {
  if (isTaskRoot) {
    ekycViewModel.getDismissSignalMutable().value = Unit
  }
  finish()
}

/*
 * A click span that runs the given lambda when tapped and keeps the link colour but drops the
 * underline.
 */
package com.dorridex.ekyc.ui.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CallbackClickableSpan(
  private val onClick: () -> Unit,
) : ClickableSpan() {
  override fun onClick(widget: View) {
    onClick.invoke()
  }

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.isUnderlineText = false
  }
}

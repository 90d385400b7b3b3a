package common

import android.app.Activity
import android.content.ContextWrapper
import android.widget.ImageView

/**
 * False while the view's activity is finishing or destroyed, when an image load must not start.
 */
fun ImageView.canLoadImage(): Boolean {
    var context = context
    while (context !is Activity && context is ContextWrapper) context = context.baseContext
    return context !is Activity || !(context.isFinishing || context.isDestroyed)
}

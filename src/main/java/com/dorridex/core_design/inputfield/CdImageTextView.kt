/*
 * Displays text in which each inline image tag becomes an image span sized to the line height.
 * Every setText call copies the incoming text into a new Spannable and scans it with the tag
 * pattern. Each tag whose name resolves to a drawable in the app's package gets a square drawable
 * span over it, and the result is handed to the base view.
 */
package com.dorridex.core_design.inputfield

import android.content.Context
import android.text.Spannable
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import java.util.regex.Pattern

class CdImageTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Replaces each [img src=name/] tag with an image span showing the drawable of that name.
    private fun replaceImageTags(context: Context, spannable: Spannable, size: Int): Boolean {
        // Each match covers the whole tag, and group 1 is the name: for "[img src=ic_star/]" group
        // 1 is "ic_star".
        val matcher = Pattern.compile(imageTagRegex).matcher(spannable)
        var hasChanges = false
        while (matcher.find()) {
            var canReplace = true
            val spans = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan::class.java)
            for (imageSpan in spans) {
                // An image span that reaches outside the tag blocks the replacement, while spans
                // lying wholly inside it are removed so the new span does not stack on top of
                // them.
                if (spannable.getSpanStart(imageSpan) < matcher.start() || spannable.getSpanEnd(imageSpan) > matcher.end()) {
                    canReplace = false
                    break
                }
                spannable.removeSpan(imageSpan)
            }
            val imageName = spannable.subSequence(matcher.start(1), matcher.end(1)).toString().trim()
            // An unknown name gives 0 here, and such a tag is left as plain
            // text.
            val identifier = context.resources.getIdentifier(imageName, resourceType, context.packageName)
            if (canReplace && identifier != 0) {
                spannable.setSpan(createImageSpan(context, identifier, size), matcher.start(), matcher.end(), 33)
                hasChanges = true
            }
        }
        return hasChanges
    }

    private fun buildSpannable(context: Context, sequence: CharSequence, size: Int): Spannable {
        val newSpannable = Spannable.Factory.getInstance().newSpannable(sequence)
        replaceImageTags(context, newSpannable, size)
        return newSpannable
    }

    private fun createImageSpan(context: Context, resId: Int, size: Int): ImageSpan {
        val drawable = context.resources.getDrawable(resId, null)
        // mutate() gives this drawable its own state, so sizing it does not touch other drawables
        // loaded from the same resource.
        drawable.mutate()
        drawable.setBounds(0, 0, size, size)
        return ImageSpan(drawable, 0)
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        // lineHeight is used as the image edge, so each image fills one line; the caller's buffer
        // type is ignored and the text is always stored as spannable.
        val spannable = buildSpannable(context, text, lineHeight)
        super.setSingleLine(false)
        setSingleLine(false)
        super.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    companion object {
        private val resourceType: String = "drawable"
        private val imageTagRegex: String = "\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E"
    }
}

/*
 * Draws inline images inside text. Each setText call goes through buildImageSpannable, which finds
 * image tags and covers each one with an ImageSpan that loads the named drawable from the app's
 * package. The tag characters stay in the text but are drawn as a square image the size of the
 * line height. A tag is left as plain text if its name matches no drawable or if an ImageSpan
 * overlaps it and reaches beyond it.
 */
package com.dorridex.core_design.uds.inputfield

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import java.util.regex.Pattern

class UdsImageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Ignores the requested buffer type and always stores a Spannable. lineHeight is read now, so
     * images already placed keep their size if the text size changes later.
     */
    override fun setText(text: CharSequence, type: TextView.BufferType) {
        super.setText(
            buildImageSpannable(context, text, lineHeight, currentTextColor),
            TextView.BufferType.SPANNABLE,
        )
    }

    private fun replaceImageTags(
        context: Context,
        spannable: Spannable,
        lineHeight: Int,
        textColor: Int,
    ): Boolean {
        var spanMade = false
        // The matcher reads the same spannable that gets new spans. Spans do not change the
        // characters, so match positions stay valid.
        val m = Pattern.compile(imageTagPattern).matcher(spannable)

        while (m.find()) {
            // Drop image spans lying inside the tag; stop at one reaching beyond it
            val spans = spannable.getSpans(m.start(), m.end(), ImageSpan::class.java)
            // Removing the inner spans means text passed back from getText ends up with a single
            // span per tag.
            var allImageSpans = true
            for (span in spans) {
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                if (start < m.start() || end > m.end()) {
                    allImageSpans = false
                    break
                }
                spannable.removeSpan(span)
            }

            // Trim the resource name taken from the tag
            val group = spannable.subSequence(m.start(1), m.end(1)).toString()
            // Trims characters at or below ' ' from both ends. For "ic_star", startIndex stays 0
            // and endIndex stays 6, so the name is unchanged.
            var startIndex = 0
            var endIndex = group.length - 1

            var foundChar = false
            while (startIndex <= endIndex) {
                val currentChar = if (!foundChar) startIndex else endIndex
                val isSpaceChar = group[currentChar] <= ' '

                if (!foundChar) {
                    if (!isSpaceChar) {
                        foundChar = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (isSpaceChar) {
                        endIndex--
                    } else {
                        break
                    }
                }
            }

            val imageString = group.subSequence(startIndex, endIndex + 1).toString()
            // Returns 0 when no drawable has this name in the app's package, and then the tag is
            // skipped.
            val resourceId = context.resources.getIdentifier(
                imageString,
                resourceType,
                context.packageName,
            )

            // Replace the tag with the image span
            if (allImageSpans && resourceId != 0) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the tag out of the
                // image.
                spannable.setSpan(
                    createImageSpan(context, resourceId, lineHeight, textColor),
                    m.start(),
                    m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spanMade = true
            }
        }

        return spanMade
    }

    private fun buildImageSpannable(
        context: Context,
        sequence: CharSequence,
        lineHeight: Int,
        textColor: Int,
    ): Spannable {
        // newSpannable copies the text and its spans, so the caller's CharSequence is not
        // modified.
        val spannableResult = Spannable.Factory.getInstance().newSpannable(sequence)
        replaceImageTags(context, spannableResult, lineHeight, textColor)

        return spannableResult
    }

    private fun createImageSpan(
        context: Context,
        resourceId: Int,
        size: Int,
        textColor: Int,
    ): ImageSpan {
        val drawable = context.resources.getDrawable(resourceId, null)
        // mutate gives this drawable its own state, apart from other drawables loaded from the
        // same resource.
        drawable.mutate()
        // For example, a lineHeight of 48 gives a 48x48 image. ALIGN_BOTTOM sets the image on the
        // line's bottom instead of its baseline.
        drawable.setBounds(0, 0, size, size)
        return ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
    }

    companion object {
        private const val resourceType = "drawable"

        // [img src=res_name/]
        private const val imageTagPattern = "\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E"
    }
}

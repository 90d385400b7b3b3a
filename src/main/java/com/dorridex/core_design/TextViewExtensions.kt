package com.dorridex.core_design

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.dorridex.core_design.link.LinkItem
import com.dorridex.core_design.link.LinkParser

/**
 * Turns each link item into a SpannableString of its text that invokes [onTextClick] when clicked.
 *
 * @param linkList The list of links as entity: [LinkItem]
 * @param onTextClick The [onTextClick] invoked with the url and text of the clicked link
 */
private fun buildClickableSpans(linkList: java.util.ArrayList<LinkItem>, onTextClick: (url: String, text: String) -> Unit): List<SpannableString> {
    // One span per link, in list order, covering the whole link text.
    return linkList.map { linkItem ->
        SpannableString(linkItem.value).apply {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onTextClick.invoke(linkItem.url, linkItem.value)
                    }
                },
                0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

/**
 * Parses the given text into plain text pieces and links, and sets it with clickable links.
 * Hides the view if the text is blank.
 *
 * @param fullText The text to parse
 * @param onTextClick Invoked with the url and text of the clicked link
 */
fun TextView.setTextWithLinks(fullText: String, onTextClick: (url: String, text: String) -> Unit) {
    if (fullText.isBlank()) {
        // The old text is left in place; only visibility changes.
        visibility = View.GONE
        return
    }

    // first holds the links and second the plain pieces between them.
    val parser = LinkParser().parse(fullText)

    val spannedList = buildClickableSpans(parser.first, onTextClick)

    var finalText: CharSequence = ""
    // Piece i is followed by a space and link i; pieces past the last link get a leading space
    // instead, and links past the last piece are dropped. Pieces ["Read", "now"] with one link L
    // give "Read L now".
    for (index in parser.second.indices) {
        finalText = if (index < spannedList.size)
            TextUtils.concat(finalText, parser.second[index], " ", spannedList[index])
        else
            TextUtils.concat(finalText, " ", parser.second[index])
    }
    setText(finalText)
}

/**
 * Replaces the current text with given text and link (if provided)
 * Any part nested in {} will be clickable and, unless [noUnderline] is set, underlined.
 *
 * @param noUnderline When true the links are not underlined
 */
fun TextView.setHyperlinkText(sequence: CharSequence?, hyperlinkList: ArrayList<String>?, noUnderline: Boolean = false, onLinkClick: ((String) -> Unit)? = null) {
    // Visibility is set before the link check, so text without links is still shown or hidden
    // here.
    visibility = if (sequence.isNullOrBlank()) View.GONE else View.VISIBLE
    // Without text or urls the text is set as given, braces included.
    if (sequence.toString().isNotEmpty() && !hyperlinkList.isNullOrEmpty() && hyperlinkList.size > 0) {
        val regex = "\\{(.*?)\\}".toRegex()
        val spannableString = SpannableStringBuilder(sequence.toString())

        // Make every {...} part clickable and remove its braces
        var index: Int = 0
        while (regex.containsMatchIn(spannableString)) {
            // Always the first remaining match: earlier braces are already deleted, so each pass
            // finds the next part and the loop ends.
            val matchResult = regex.find(spannableString, 0)
            val startIndex = matchResult?.range?.first ?: 0
            // last is the index of '}', used as the exclusive end, so the spans first cover
            // "{text" and shrink to "text" once '{' is deleted. In "Tap {here}" the span is 4..9,
            // then 4..8 after the first delete.
            val endIndex = matchResult?.range?.last ?: 0
            // Copied so each span keeps its own position: the i-th braced part opens
            // hyperlinkList[i].
            val currentIndex = index
            val clickableSpan: ClickableSpan =
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // With more braced parts than urls, the out-of-range lookup is caught and
                        // the click does nothing.
                        try {
                            onLinkClick?.invoke(hyperlinkList[currentIndex])
                        } catch (ex: Exception) { ex.toString() }
                    }
                }

            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Style the span to underline if required (eg for hyperlinks)
            val styleSpan = if (noUnderline) NoUnderlineClickableSpan(sequence.toString()) else UnderlineSpan()
            spannableString.setSpan(styleSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.delete(startIndex, startIndex + 1)
            // After the first delete '}' has moved one place left, to endIndex - 1.
            spannableString.delete(endIndex - 1, endIndex)
            index += 1
        }

        text = spannableString
        // Without LinkMovementMethod the ClickableSpans get no taps.
        movementMethod = LinkMovementMethod.getInstance()
        isClickable = true
        linksClickable = true
    } else {
        text = sequence
    }
}

/** Sets the given (nullable) text to the TextView, or hides the TextView if the given text is null or blank */
fun TextView.setTextOrHide(text: CharSequence?) {
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    // Text is set even when hidden, so null or blank clears what was shown.
    this.text = text
}

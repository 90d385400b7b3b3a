/*
 * Turns strings into styled, clickable text for TextViews. setHtmlWithLinks parses HTML, swaps
 * each URL span for one that hands its URL to a callback, then calls makeLinksClickable, which
 * rewraps every clickable span in a CallbackClickableSpan so no link is underlined.
 * buildEmailHighlight applies the body style to a message. It replaces the first match of the
 * given pattern, or failing that the first email address, with a highlighted hyperlink message
 * through appendHighlightedMatch.
 */
package com.dorridex.ekyc.ui.util

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.core.util.PatternsCompat

import com.dorridex.ekyc.ui.StyleIds

import java.util.regex.Matcher
import java.util.regex.Pattern

fun TextView.setHtmlWithLinks(fullText: String, action: (url: String) -> Unit) {
  val linkifiedSpanned = HtmlCompat.fromHtml(fullText, HtmlCompat.FROM_HTML_MODE_LEGACY)
  val spannableText = SpannableStringBuilder(linkifiedSpanned)
  // Spans are read before any are added, so the loop visits only the HTML anchors and not the
  // spans it creates.
  val links = spannableText.getSpans(0, linkifiedSpanned.length, URLSpan::class.java)
  for (link in links) {
    spannableText.setSpan(
      object : ClickableSpan() {
        override fun onClick(widget: View) {
          action(link.url)
        }
      },
      spannableText.getSpanStart(link),
      spannableText.getSpanEnd(link),
      spannableText.getSpanFlags(link)
    )
    // Removing the URLSpan leaves the callback span as the only click handler on that range.
    spannableText.removeSpan(link)
  }

  text = spannableText
  movementMethod = LinkMovementMethod.getInstance()
  setHighlightColor(Color.TRANSPARENT)
  makeLinksClickable()
}

private fun appendHighlightedMatch(
  buffer: StringBuffer,
  linkMatcher: Matcher,
  spannable: SpannableStringBuilder,
  context: Context,
  hyperLinkMessage: String?,
  wholeTextSpan: TextAppearanceSpan,
) {
  buffer.setLength(0)
  val text = linkMatcher.group()

  val strippedEmail = text.substring(1, text.length - 1) // strip first and last character
  linkMatcher.appendReplacement(buffer, strippedEmail)
  spannable.append(buffer.toString())

  val emailLinkStartAt = spannable.length - strippedEmail.length

  val emailSpan = TextAppearanceSpan(context, StyleIds.successPageEmailtext)
  spannable.replace(emailLinkStartAt, spannable.length, hyperLinkMessage)

  // This is set before the tail is appended, and with exclusive bounds the appended text gets no
  // body style.
  spannable.setSpan(wholeTextSpan, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  spannable.setSpan(emailSpan, emailLinkStartAt, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  buffer.setLength(0)
  linkMatcher.appendTail(buffer)
  spannable.append(buffer.toString())
}

fun String.buildEmailHighlight(
  context: Context,
  linksPattern: String?,
  hyperLinkMessage: String?,
): SpannableStringBuilder {
  val buffer = StringBuffer()
  val spannable = SpannableStringBuilder()

  val linkMatcher = Pattern.compile(linksPattern).matcher(this)

  val emailMatcher = PatternsCompat.EMAIL_ADDRESS.matcher(this)

  val wholeTextSpan = TextAppearanceSpan(context, StyleIds.successPageBodytext)

  // Only the first match is styled, and everything after it is copied as plain tail text.
  if (linkMatcher.find()) {
    appendHighlightedMatch(
      buffer,
      linkMatcher,
      spannable,
      context,
      hyperLinkMessage,
      wholeTextSpan
    )
  } else if (emailMatcher.find()) {
    appendHighlightedMatch(
      buffer,
      emailMatcher,
      spannable,
      context,
      hyperLinkMessage,
      wholeTextSpan
    )
  } else {
    // With no match, the whole string gets only the body style.
    spannable.append(this)
    spannable.setSpan(wholeTextSpan, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  }

  return spannable
}

/**
 * Replaces every clickable span in the TextView's text with one that
 * forwards the click to the original span and draws no underline.
 */
fun TextView.makeLinksClickable() {
  movementMethod = LinkMovementMethod.getInstance()
  val texts = text
  val spans: Spannable? = if (texts is Spannable) texts else null
  if (spans == null) return

  val end = spans.length
  val urls = spans.getSpans(0, end, ClickableSpan::class.java)
  for (span in urls) {
    val start = spans.getSpanStart(span)
    val endIndex = spans.getSpanEnd(span)
    val flags = spans.getSpanFlags(span)
    // The new span keeps the old range and flags and calls the old span's onClick, so taps behave
    // the same but draw no underline.
    spans.removeSpan(span)
    val clickable =
      CallbackClickableSpan(onClick = {
        span.onClick(this)
      })

    spans.setSpan(clickable, start, endIndex, flags)
  }
}

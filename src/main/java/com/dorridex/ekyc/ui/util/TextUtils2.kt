/*
 * String and resource helpers for screen text. They map gender codes to labels and back, turn
 * brace placeholders into clickable or bold spans, trim URLs and build the application URL.
 */
package com.dorridex.ekyc.ui.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView

import com.dorridex.ekyc.ui.ResourceIds
import com.dorridex.ekyc.ui.StyleIds

import java.util.regex.Matcher

fun Context.isTablet(): Boolean {
  // Reads a boolean resource, so the answer follows whichever resource qualifier matched the
  // device.
  return resources.getBoolean(ResourceIds.isTablet)
}

fun Resources.getGenderCode(genderValue: String): String {
  // The value is compared case-insensitively against the localized labels, and an unmatched value
  // gives an empty string. getGenderLabel is the inverse, mapping the constant's name back to its
  // label.
  val genderLabel = genderValue.lowercase()
  return when {
    genderLabel == getString(Gender.M.genderId).lowercase() -> Gender.M.name
    genderLabel == getString(Gender.F.genderId).lowercase() -> Gender.F.name
    else -> ""
  }
}

fun Resources.getGenderLabel(genderKey: String): String {
  val genderLabel = genderKey.lowercase()
  return when {
    genderLabel == Gender.M.name.lowercase() -> getString(Gender.M.genderId)
    genderLabel == Gender.F.name.lowercase() -> getString(Gender.F.genderId)
    else -> ""
  }
}

fun String.stripQueryFragment(): String {
  return if (contains("?")) {
    val str = split("?").first()
    str.replace("#", "")
  } else this
}

fun String.replaceCaretWithBreak(lineBreak: Boolean = false): String {
  return this.replace("^", if (lineBreak) "\n" else " ")
}

fun String.linkifyPlaceholder(
  context: Context,
  hyperlinkText: String?,
  replaceText: String,
  action: () -> Unit,
  hyperLinkCallback: () -> Unit
): CharSequence {
  // Only the first {...} is handled, and the match is non-greedy, so '{a} and {b}' matches '{a}'.
  val matcher = "\\{(.*?)\\}".toPattern().matcher(this)
  if (matcher.find()) {
    val matchedText = matcher.group(0)

    var spannable: SpannableString
    var startIndex: Int
    var last: Int

    if (hyperlinkText == null) {
      // Every copy of the placeholder is replaced, but the span starts at the first occurrence of
      // replaceText.
      val rawText = replace(matchedText, replaceText)
      startIndex = rawText.indexOf(replaceText)
      spannable = SpannableString(rawText)
      last = startIndex + replaceText.length
    } else {
      // Example: 'Call {123} now' becomes 'Call 123 now', with the span on 5..8.
      val codeString = matchedText.removePrefix("{").removeSuffix("}") // strip { and }
      val rawText = replace(matchedText, codeString)
      startIndex = rawText.indexOf(codeString)
      spannable = SpannableString(rawText)
      last = startIndex + codeString.length
    }
    val clickableSpan = object : ClickableSpan() {
      override fun onClick(textView: View) {
        // hyperlinkText only chooses which callback runs; its own text never appears.
        if (hyperlinkText == null)
          action()
        else
          hyperLinkCallback()
      }

      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
      }

    }

    val typefaceSpan =
      TextAppearanceSpan(context, StyleIds.internalErrorContactNumberText)
    spannable.setSpan(clickableSpan, startIndex, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(typefaceSpan, startIndex, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
  }
  // With no braces, the string comes back unchanged and has no spans.
  return this
}

fun TextView.boldBraceText(targetString: CharSequence) {
  var start = 0
  var end = 0
  val matcher: Matcher = "\\{(.*?)\\}".toPattern().matcher(targetString)
  if (matcher.find()) {
    start = matcher.start()
    end = matcher.end()
  }

  // Braces become spaces so the length, and with it the match indices, stay valid. For example,
  // 'Tap {OK}' gives 'Tap  OK ' with 4..8 bold.
  val builder = SpannableString(
    targetString.replace("\\{".toRegex(), " ")
      .replace("\\}".toRegex(), " ")
  )
  // With no braces, start and end stay 0, giving an empty bold span.
  builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  text = builder
}

/**
 * The name as the MyKad field shows it: trimmed, with each run of spaces made one.
 */
fun formatName(name: String): String = name.trim().replace(Regex("\\s+"), " ")

fun buildApplicationUrl(token: String, url: String): String {
  // appendEncodedPath adds the path as written, while appendQueryParameter encodes the token and
  // flag values.
  return Uri.parse(url).buildUpon()
    .appendEncodedPath("business-banking/smeaccounts/application")
    .appendQueryParameter("token", token)
    .appendQueryParameter("webview", "Y")
    .appendQueryParameter("user_source", "mightybiz")
    .build()
    .toString()
}

/*
 * Passcode display that adds one TextView to this LinearLayout and shows its text in groups of
 * four characters, or a dashed placeholder when empty. The text setter also toggles the enabled
 * color, so both it and setPasscodeEnable change the same color. In init the android:text
 * attribute is applied before the isEnable attribute, so isEnable decides the final color.
 */
package com.dorridex.core_design.uds.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.dorridex.core_design.R

class UdsPasscodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val textView = TextView(context)

    private var isEnable: Boolean = false

    fun setPasscodeEnable(value: Boolean) {
        isEnable = value
        textView.setTextColor(
            resources.getColor(
                if (!value) R.color.grey30 else R.color.uds_textSecondary,
                null
            )
        )
    }

    var text: CharSequence?
        get() = textView.text.trim()
        set(value) {
            // For example "123456789012" is chunked into 1234, 5678 and 9012, each appended with a
            // space, giving "1234 5678 9012 "; the getter trims the trailing space. The last group
            // may hold fewer than four characters.
            if (!value.isNullOrBlank()) {
                textView.text = ""
                val parts = value.toString().chunked(4)
                setPasscodeEnable(true)
                parts.forEach {
                    textView.append("$it ")
                }
            } else {
                setPasscodeEnable(false)
                // Null or blank input shows this placeholder, which the getter then returns as
                // ordinary text.
                textView.text = "–––– –––– ––––"
            }
        }

    init {
        textView.setTextColor(resources.getColor(R.color.grey30, null))
        textView.setTextAppearance(R.style.TextAppearance_UdsComponents_HeaderXLarge)
        addView(textView)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.UdsPasscode)

        typedArray.getString(R.styleable.UdsPasscode_android_text)?.let {
            text = it
        }

        setPasscodeEnable(typedArray.getBoolean(R.styleable.UdsPasscode_isEnable, false))

        typedArray.recycle()
    }
}

/*
 * Inflates a tips layout into itself with a fixed background and exposes the announcement text
 * view's content as a read/write property.
 */
package com.dorridex.core_design.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorridex.core_design.R

class BBusinessTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(
    context, attrs
) {

    init {
        LayoutInflater.from(context).inflate(R.layout.bb_business_tips, this, true)
        background = context.getDrawable(R.drawable.bb_business_background)
    }

    /**
     * Clearing ellipsize on every set means no truncation dots are added, whatever the layout
     * declared.
     */
    var setBusinessTipText: CharSequence?
        get() = findViewById<TextView>(R.id.bbAnnouncementTextView).text
        set(value) {
            findViewById<TextView>(R.id.bbAnnouncementTextView).apply{
                this.text = value
                this.ellipsize = null
            }
        }
}

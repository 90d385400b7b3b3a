/*
 * A ConstraintLayout that inflates an announcement layout into itself and sets its notification
 * background during construction. The text and close-button methods look up their child views by
 * id on every call instead of keeping references.
 */
package com.dorridex.core_design.notification.toastalert.bbannouncement

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.R

class BBAnnouncementView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.bb_announcement_layout, this, true)
        this.background = context.getDrawable(DrawableResources.bb_announcement_notification_background)
    }

    fun getAnnouncementText(): CharSequence? =
        findViewById<TextView>(R.id.bbAnnouncementTextView).text

    fun setAnnouncementText(value: CharSequence?) {
        findViewById<TextView>(R.id.bbAnnouncementTextView).text = value
        // Clearing ellipsize lets a long announcement show in full instead of being cut off with
        // an ellipsis.
        findViewById<TextView>(R.id.bbAnnouncementTextView).ellipsize = null
    }

    fun setCloseOnClickListener(onClickListener: View.OnClickListener) {
        // The listener goes on the image button, so the caller decides what closing does, such as
        // removing or hiding this view.
        findViewById<ImageButton>(R.id.bbAnnouncementImageButton).setOnClickListener(onClickListener)
    }
}

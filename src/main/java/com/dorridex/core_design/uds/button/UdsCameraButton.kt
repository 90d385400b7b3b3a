/*
 * Shows a transparent-background image button with a fixed camera drawable. Both are set in init,
 * which runs after the AppCompat constructor, so they override any background or src given in XML.
 */
package com.dorridex.core_design.uds.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.dorridex.core_design.DrawableResources

class UdsCameraButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null): AppCompatImageButton(context, attributeSet) {

    init {
        setBackgroundColor(context.getColor(android.R.color.transparent))
        setImageResource(DrawableResources.uds_asld_camera_button)
    }

}

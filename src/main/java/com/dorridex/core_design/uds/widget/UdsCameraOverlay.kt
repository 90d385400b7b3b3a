/*
 * Compound view that draws a camera viewfinder image over a preview. The target property picks the
 * image: each enum constant holds a drawable resource, and setting target loads it into
 * viewFinder.
 */
package com.dorridex.core_design.uds.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.binding.UdsCameraOverlayBinding

class UdsCameraOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = UdsCameraOverlayBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The CARD default is stored without calling the setter, so viewFinder shows its layout image
     * until target is assigned.
     */
    var target: CameraOverlayTarget = CameraOverlayTarget.CARD
        set(value) {
            field = value
            binding.viewFinder.setImageResource(value.targetOverlayDrawableResID)
        }

    /**
     * Each constant holds the drawable resource ID that the target setter passes to
     * setImageResource.
     */
    enum class CameraOverlayTarget(val targetOverlayDrawableResID: Int) {
        CARD(DrawableResources.uds_camera_card_overlay), CARD_SCAN(DrawableResources.uds_camera_card_scan_overlay), CARD_SCAN_SUCCESS(
            DrawableResources.uds_camera_card_scan_success_overlay
        ),
        FACE(DrawableResources.uds_camera_face_overlay)
    }
}

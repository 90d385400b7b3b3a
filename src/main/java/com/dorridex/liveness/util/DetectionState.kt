package com.dorridex.liveness.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import com.dorridex.biz.mobi.app.R
import com.dorridex.liveness.binding.DetectionStepBinding
import com.dorridex.liveness.binding.LivenessLayoutBinding
import com.dorridex.liveness.model.config.LivenessStrings
import com.megvii.kas.livenessdetection.Detector

/**
 * Shows the action the detector asks for. The two step layouts take turns: the next action slides
 * in on the hidden one while the shown one slides out.
 */
class DetectionState(private val context: Context, rootView: View) {

    var livenessStrings: LivenessStrings? = null

    /** The actions of this session, in the order they are asked for. */
    lateinit var detectionSteps: ArrayList<Detector.c_2>

    /** The step layout now shown: 0 or 1, or -1 before the first action. */
    var shownStepIndex = -1

    var stepViews: Array<View>? = null

    /** The last face state the detector reported. */
    var faceState = 0.0f
        private set

    private val layout = LivenessLayoutBinding.bind(rootView)
    private lateinit var steps: Array<DetectionStepBinding>
    private val stepImages = HashMap<Detector.c_2, Drawable?>()

    fun init() {
        steps = arrayOf(layout.firstStepLayout, layout.secondStepLayout)
        stepViews = arrayOf(layout.firstStepLayout.containerLayout, layout.secondStepLayout.containerLayout)
        stepViews?.forEach { it.visibility = View.INVISIBLE }
    }

    /** Loads the image of each action of the session; runs off the main thread. */
    fun prepareSteps() {
        val images = detectionSteps.associateWith {
            ResourcesCompat.getDrawable(context.resources, imageOf(it), null)
        }
        synchronized(stepImages) { stepImages.putAll(images) }
    }

    fun changeType(step: Detector.c_2) {
        val previous = shownStepIndex
        shownStepIndex = if (previous == -1) 0 else 1 - previous
        val shown = steps[shownStepIndex]
        shown.stepName.text = nameOf(step)
        shown.stepImage.setImageDrawable(synchronized(stepImages) { stepImages[step] }
            ?: ResourcesCompat.getDrawable(context.resources, imageOf(step), null))
        if (previous != -1) {
            steps[previous].containerLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.liveness_leftout))
            steps[previous].containerLayout.visibility = View.INVISIBLE
            shown.containerLayout.visibility = View.VISIBLE
            shown.containerLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.liveness_rightin))
        }
    }

    fun updateFaceState(state: Float) {
        faceState = state
    }

    fun release() {
        stepViews?.forEach { it.clearAnimation() }
        synchronized(stepImages) { stepImages.clear() }
    }

    private fun nameOf(step: Detector.c_2): String? = when (step) {
        Detector.c_2.BLINK -> livenessStrings?.blink_eyes
        Detector.c_2.MOUTH -> livenessStrings?.open_mouth
        Detector.c_2.POS_YAW -> livenessStrings?.yaw
        Detector.c_2.POS_PITCH -> livenessStrings?.pitch
        Detector.c_2.DONE -> ""
    }

    private fun imageOf(step: Detector.c_2): Int = when (step) {
        Detector.c_2.BLINK -> R.drawable.liveness_eye_open_closed
        Detector.c_2.MOUTH -> R.drawable.liveness_mouth_open_closed
        Detector.c_2.POS_YAW -> R.drawable.liveness_head_yaw
        Detector.c_2.POS_PITCH -> R.drawable.liveness_head_pitch
        Detector.c_2.DONE -> R.drawable.tick
    }
}

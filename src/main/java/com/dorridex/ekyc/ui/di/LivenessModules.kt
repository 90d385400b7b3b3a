/*
 * Declares a Koin module with two singletons for the liveness check: a LivenessConfig built from
 * the Android context, fixed values, a dependency resolved from the graph and a list of
 * Detector.c_2 values, and a LivenessStrings filled from string resources. Both are built lazily
 * on first injection and then shared, and the module only takes effect once it is loaded into
 * Koin.
 */
package com.dorridex.ekyc.ui.di

import com.megvii.kas.livenessdetection.Detector
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.liveness.model.config.LivenessConfig
import com.dorridex.liveness.model.config.LivenessStrings
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val livenessModule =
    module {
        single {
            // get() resolves the fourth argument by its parameter type, so a definition of that
            // type must also be loaded, or Koin fails when the config is first injected.
            LivenessConfig(
                androidContext(),
                true,
                20,
                get(),
                getDetectionMotions()
            )
        }
        single {
            val context = androidContext()
            // The arguments are positional and must follow the constructor's parameter order; some
            // resources repeat, such as fit_face_in_circle three times. Because single caches the
            // object, the text is read once, in the locale current at creation.
            LivenessStrings(
                context.getString(StringResources.ekyc_subhead_hold_phone_straight),
                context.getString(StringResources.ekyc_subhead_failed_initialize_detector),
                context.getString(StringResources.ekyc_subhead_failed_open_camera),
                context.getString(StringResources.ekyc_subhead_allow_motion_permission),
                context.getString(StringResources.ekyc_subhead_hold_phone_straight),
                context.getString(StringResources.ekyc_subhead_eyes_not_covered),
                context.getString(StringResources.ekyc_subhead_not_cover_mouth),
                context.getString(StringResources.ekyc_subhead_close_mouth),
                context.getString(StringResources.ekyc_subhead_look_at_camera),
                context.getString(StringResources.ekyc_subhead_hold_still_complete_actions),
                context.getString(StringResources.ekyc_subhead_fit_face_in_circle),
                context.getString(StringResources.ekyc_subhead_too_dark),
                context.getString(StringResources.ekyc_subhead_too_bright),
                context.getString(StringResources.ekyc_subhead_too_far_come_close),
                context.getString(StringResources.ekyc_subhead_too_near_move_back),
                context.getString(StringResources.ekyc_subhead_blurry),
                context.getString(StringResources.ekyc_subhead_fit_face_in_circle),
                context.getString(StringResources.ekyc_subhead_fit_face_in_circle),
                context.getString(StringResources.ekyc_subhead_look_up),
                context.getString(StringResources.ekyc_subhead_look_down),
                context.getString(StringResources.ekyc_subhead_nod_head),
                context.getString(StringResources.ekyc_subhead_shake_head),
                context.getString(StringResources.ekyc_subhead_look_left),
                context.getString(StringResources.ekyc_subhead_look_right),
                context.getString(StringResources.ekyc_subhead_open_mouth),
                context.getString(StringResources.ekyc_subhead_blink)
            )
        }
    }

// Actions the user is asked to perform during the liveness check
private fun getDetectionMotions(): ArrayList<Detector.c_2> {
    // Builds a new list on each call, holding four values in the order BLINK, POS_YAW, POS_PITCH,
    // MOUTH.
    val actions = arrayListOf<Detector.c_2>()
    actions.add(Detector.c_2.BLINK)
    actions.add(Detector.c_2.POS_YAW)
    actions.add(Detector.c_2.POS_PITCH)
    actions.add(Detector.c_2.MOUTH)
    return actions
}

/*
 * Holds twenty-six String values, each a required constructor parameter with no default, so every
 * one must be supplied.
 */
package com.dorridex.liveness.model.config

/**
 * As a data class, equals and copy cover all fields, so copy can replace one string and keep the
 * rest.
 */
data class LivenessStrings(
    val initial_prompt: String,
    val detector_init_failed: String,
    val camera_init_failed: String,
    val permission_motion_failed: String,
    val phone_vertical: String,
    val keep_eyes_open: String,
    val keep_mouth_open: String,
    val keep_mouth_closed: String,
    val look_directly: String,
    val prompt_start: String,
    val face_not_found :String,
    val face_too_dark :String,
    val face_too_bright :String,
    val face_too_small :String,
    val face_too_large :String,
    val face_too_blurry :String,
    val face_out_of_center :String,
    val face_out_of_frame :String,
    val pitch_up :String,
    val pitch_down :String,
    val pitch :String,
    val yaw :String,
    val yaw_left :String,
    val yaw_right :String,
    val open_mouth :String,
    val blink_eyes :String
)

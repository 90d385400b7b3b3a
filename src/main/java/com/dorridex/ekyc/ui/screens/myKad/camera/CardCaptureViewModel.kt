/*
 * Setting a step on captureStep turns it into a navigation event for the camera screen. Each
 * CameraParams set afterwards is cropped and saved under whatever step is current at that moment,
 * so the step must be set before its photo arrives. The saved results build up in one
 * CapturePhotoDetails, one slot per step, and savedStepEvent tells the screen which step finished
 * so it can set the next one.
 */
package com.dorridex.ekyc.ui.screens.myKad.camera

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ekyc.usecase.SaveImageUseCase
import com.dorridex.ekyc.ui.event.Event
import com.dorridex.ekyc.ui.screens.myKad.camera.model.CameraParams
import com.dorridex.ekyc.ui.screens.myKad.camera.model.CapturePhotoDetails
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import result.UiState

/**
 * The MyKad camera's steps: setting captureStep asks the screen to take a photo (navigationEvent
 * carries isBack and flash on); the photo handed back in cameraParams is cut to the card frame,
 * encoded by SaveImageUseCase into capturePhotoDetails, then savedStepEvent reports the step.
 * The front is taken twice, with the flash and then without it, and the back once.
 */
class CardCaptureViewModel(private val saveImageUseCase: SaveImageUseCase) : ViewModel() {

    val captureStep = MutableLiveData<CameraCaptureStep>()
    val cameraParams = MutableLiveData<CameraParams>()

    private val navigationSource = MediatorLiveData<Event<Pair<Boolean, Boolean>>>()
    private val savedStepSource = MediatorLiveData<Event<CameraCaptureStep>>()
    private val photoDetails = MutableLiveData<CapturePhotoDetails>()

    val navigationEvent: LiveData<Event<Pair<Boolean, Boolean>>> get() = navigationSource
    val savedStepEvent: LiveData<Event<CameraCaptureStep>> get() = savedStepSource
    val capturePhotoDetails: LiveData<CapturePhotoDetails> get() = photoDetails

    init {
        // Both mediators act only while observed: without an observer on savedStepEvent, photos
        // set on cameraParams are never saved.
        navigationSource.addSource(captureStep) { step ->
            when (step) {
                CameraCaptureStep.FIRST_CAPTURE -> navigationSource.value = Event(false to true)
                CameraCaptureStep.SECOND_CAPTURE -> navigationSource.value = Event(false to false)
                CameraCaptureStep.BACK_CAPTURE -> navigationSource.value = Event(true to false)
                else -> {}
            }
        }
        // The frame is read while the screen still holds the image open.
        savedStepSource.addSource(cameraParams) { params -> save(params) }
    }

    private fun save(params: CameraParams) {
        // A photo that arrives before any step is set is dropped.
        val step = captureStep.value ?: return
        // Cropping runs on the caller's thread, before the coroutine starts.
        val bitmap = cropToFrame(params)
        viewModelScope.launch {
            saveImageUseCase.saveImage(bitmap).collect { state ->
                if (state is UiState.UiSuccess) {
                    // The first successful save starts from an empty details object. Later ones
                    // copy it, so earlier images are kept, and retaking a step overwrites only its
                    // own slot.
                    val current = photoDetails.value ?: CapturePhotoDetails(null, null, null)
                    photoDetails.value = when (step) {
                        CameraCaptureStep.FIRST_CAPTURE -> current.copy(cardFrontFlashOn = state.data)
                        CameraCaptureStep.SECOND_CAPTURE -> current.copy(cardFrontFlashOff = state.data)
                        CameraCaptureStep.BACK_CAPTURE -> current.copy(cardBack = state.data)
                    }
                    // Only a UiSuccess state records anything, so a failed save sends no
                    // savedStepEvent and the screen stays on that step.
                    savedStepSource.value = Event(step)
                }
            }
        }
    }

    private fun cropToFrame(params: CameraParams): Bitmap {
        val frame = params.image.toBitmap()
        val rotation = params.image.imageInfo.rotationDegrees
        // Rotating by rotationDegrees turns the image upright, so its axes line up with the
        // preview the frame was drawn on.
        val upright = if (rotation == 0) frame else
            Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
        // With no preview size to scale from, the whole upright image is returned uncropped.
        if (params.deviceWidth <= 0f || params.deviceHeight <= 0f) return upright
        // For example, an upright 1080x1920 image with a 540x960 preview gives a scale of 2 on
        // both axes. A frame at (50,100) sized 440x280 then becomes left 100, top 200, width 880
        // and height 560.
        val scaleX = upright.width / params.deviceWidth
        val scaleY = upright.height / params.deviceHeight
        // The clamps keep the corner inside the image and the size at least 1 pixel, without
        // running past the right or bottom edge, so createBitmap gets valid bounds even when the
        // frame spills outside the image.
        val left = (params.xPoint * scaleX).toInt().coerceIn(0, upright.width - 1)
        val top = (params.yPoint * scaleY).toInt().coerceIn(0, upright.height - 1)
        val width = (params.rectWidth * scaleX).toInt().coerceIn(1, upright.width - left)
        val height = (params.rectHeight * scaleY).toInt().coerceIn(1, upright.height - top)
        return Bitmap.createBitmap(upright, left, top, width, height)
    }
}

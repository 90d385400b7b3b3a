/*
 * Exposes a liveness configuration and its strings to observers, and turns scan outcomes into
 * event-wrapped success, failure and destroy signals. A result set on livenessResultData passes
 * through switchMap into observeResult. observeResult checks the result against the current
 * responseState and emits either the image pair on successData or a signal on failureData. Setting
 * destroyTriggered is relayed the same way to destroyData.
 */
package com.dorridex.liveness

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.dorridex.liveness.model.FaceScanResponseModel
import com.dorridex.liveness.model.FaceScanResultModel
import com.dorridex.liveness.model.config.LivenessConfig
import com.dorridex.liveness.model.config.LivenessStrings
import com.dorridex.ekyc.ui.event.Event

class LivenessViewModel(livenessConfig: LivenessConfig) : ViewModel() {

    val configData = MediatorLiveData<LivenessConfig>()
    val settingsData = MediatorLiveData<LivenessStrings>()
    /**
     * Must hold a ResponseSuccess before a result reaches observeResult; a null or ResponseFailed
     * value turns even a complete result into a failure.
     */
    val responseState = MediatorLiveData<Response2<FaceScanResponseModel?>>()
    val livenessResultData = MediatorLiveData<FaceScanResultModel?>()
    val destroyTriggered = MutableLiveData<Unit>()

    private val responseResult = livenessResultData.switchMap(::wrapResult)

    private val destroyResult = destroyTriggered.switchMap(::wrapUnit)

    private val _destroyData = MediatorLiveData<Event<Unit>>()
    /**
     * The pair holds the display image first and the verification image second.
     */
    private val _successData = MediatorLiveData<Event<Pair<ByteArray?, ByteArray?>?>>()
    private val _failureData = MediatorLiveData<Event<Unit>>()

    val destroyData: LiveData<Event<Unit>>
        get() = _destroyData
    val successData: LiveData<Event<Pair<ByteArray?, ByteArray?>?>>
        get() = _successData
    val failureData: LiveData<Event<Unit>>
        get() = _failureData

    init {
        configData.value = livenessConfig
        settingsData.value = livenessConfig.stringData

        // MediatorLiveData only watches its sources while it has active observers, so failureData
        // fires only while successData is observed, and destroyData needs its own observer.
        _successData.addSource(responseResult, ::observeResult)
        _destroyData.addSource(destroyResult, ::observeDestroy)
    }

    // Both images are passed on only when the response succeeded; anything else counts as a failure.
    private fun observeResult(res: FaceScanResultModel?) {
        // If either image is null, the nested lets yield null, so the elvis branch below posts a
        // failure, just as for a null result.
        res?.let { result ->
            result.imageDisplay?.let { displayImage ->
                result.imageVerification?.let { verificationImage ->
                    when (responseState.value) {
                        is Response2.ResponseSuccess -> {
                            _successData.postValue(Event(Pair(displayImage, verificationImage)))
                        }
                        else -> {
                            _failureData.postValue(Event(Unit))
                        }
                    }
                }
            }
        } ?: run {
            _failureData.postValue(Event(Unit))
        }
    }

    private fun observeDestroy(result: Unit) {
        _destroyData.postValue(Event(result))
    }

    private fun wrapUnit(result: Unit): LiveData<Unit> {
        val resultData = MutableLiveData<Unit>()
        // postValue delivers on the main thread in a later loop pass, so the value reaches the
        // mediator asynchronously rather than during switchMap.
        resultData.postValue(result)
        return resultData
    }

    private fun wrapResult(result: FaceScanResultModel?): LiveData<FaceScanResultModel?> {
        val resultData = MutableLiveData<FaceScanResultModel?>()
        resultData.postValue(result)
        return resultData
    }

}

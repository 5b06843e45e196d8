/*
 * Builds the front screen's state flows from the location tracker, stored settings and a timer,
 * and starts save work for draw results and locations. Every flow is created in viewModelScope, so
 * all of them stop when the view model is cleared. locationState and timerState share one location
 * flow, each combined with a different second source. Both process methods hand their arguments to
 * a coroutine object through launchCoroutine.
 */
package com.melralor.gps.location.ui.front

import androidx.lifecycle.viewModelScope
import t4.AppLifecycleManager
import app.bridge.AppHelper
import app.sync.BluetoothDeviceState
import app.sync3.DataManager
import app.storage.DataStore
import app.location.format.LocationFormatter
import app.location.DrawResultWithLocationData
import frontscreen.FrontFileSaveCoroutine
import frontscreen.FrontFlowMapper
import frontscreen.FrontSaveCoroutine
import frontscreen.FrontViewModel
import frontscreen.LocationViewState
import frontscreen.TimerViewState
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.datetime.Clock
import app.location.LocationDataParams
import app.location.LocationData
import mappers.DateFlowMapper
import app.drawing.DrawResultSaver
import app.sync.LocationReaderController
import timer.TimerHelper
import tracking.locationFlow
import tracking.statusFlow
import flows.combineTwo
import flows.mapState

/**
 * implementation of the frontview.
 */
class FrontViewModelImpl(val dataManager: DataManager, locationTracker: LocationReaderController, timerHelper: TimerHelper, val recommendationViewer: BluetoothDeviceState, val preferences: AppLifecycleManager, val clock: AppHelper, val sessionStore: DrawResultSaver, val eventLogger: LocationFormatter, dataStore: DataStore) : FrontViewModel() {
    override val locationState: StateFlow<LocationViewState>
    override val timerState: StateFlow<TimerViewState>

    /**
     * Kotlin runs initializers in source order, so statusState and events below are still
     * unassigned while this block runs and must not be used here.
     */
    init {
        val settingsFlow = mapState(viewModelScope, dataStore.observe(viewModelScope), DateFlowMapper(20))
        // the location flow is shared by both combined states
        val locationFlow = locationTracker.locationFlow(viewModelScope)
        locationState = combineTwo(viewModelScope, locationFlow, settingsFlow, FrontFlowMapper(0))
        // stateIn with SharingStarted.Eagerly starts collecting the timer at once and seeds it
        // with the current instant. This gives the combined timer state a value before the timer
        // first emits.
        timerState = combineTwo(viewModelScope, locationFlow, timerHelper.timerFlow().stateIn(viewModelScope, SharingStarted.Eagerly, Clock.System.now()), FrontFlowMapper(1))
    }

    override val statusState = locationTracker.statusFlow(viewModelScope)
    /**
     * No replay and no buffer: emit suspends until current collectors take the value, and with no
     * collector an emitted event is dropped.
     */
    override val events = MutableSharedFlow<DrawResultWithLocationData>()

    override fun processDrawResult(imageUri: File, styleId: Long?, drawInput: LocationData) {
        // The file, the optional style id and the location are passed together to one coroutine
        // object that runs in the view model.
        launchCoroutine(FrontFileSaveCoroutine(this@FrontViewModelImpl, imageUri, styleId, drawInput))
    }

    override fun processLocation(drawInput: LocationData, params: LocationDataParams) {
        launchCoroutine(FrontSaveCoroutine(drawInput, params, this@FrontViewModelImpl))
    }
}

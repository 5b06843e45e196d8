// STAND-IN for the home screen's view model com.melralor.gps.location.ui.front.FrontViewModelImpl,
// which stays out of the build until the collaborators its constructor names (DataManager,
// DrawResultSaver, AppHelper...) are in it. It builds the same view states the same way: the
// location read by the app's LocationReaderController in the units from the settings, the time
// since the fix, and the reader's state. It draws no photos and saves no locations: those are
// FrontViewModelImpl's and its button handlers', which stay out with it.
package home

import androidx.lifecycle.viewModelScope
import app.location.DrawResultWithLocationData
import app.location.LocationData
import app.location.LocationDataParams
import app.storage.DataStore
import app.sync.LocationReaderController
import flows.combineTwo
import flows.mapState
import frontscreen.FrontFlowMapper
import frontscreen.FrontViewModel
import frontscreen.LocationViewState
import frontscreen.TimerViewState
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.datetime.Clock
import mappers.DateFlowMapper
import timer.TimerHelper
import tracking.locationFlow
import tracking.statusFlow

class HomeViewModel(locationTracker: LocationReaderController, dataStore: DataStore) : FrontViewModel() {
    private val locationFlow = locationTracker.locationFlow(viewModelScope)

    override val locationState: StateFlow<LocationViewState> = combineTwo(
        viewModelScope, locationFlow, mapState(viewModelScope, dataStore.observe(viewModelScope), DateFlowMapper(20)),
        FrontFlowMapper(0)
    )

    override val timerState: StateFlow<TimerViewState> = combineTwo(
        viewModelScope, locationFlow,
        TimerHelper().timerFlow().stateIn(viewModelScope, SharingStarted.Eagerly, Clock.System.now()),
        FrontFlowMapper(1)
    )

    override val statusState = locationTracker.statusFlow(viewModelScope)

    override val events = MutableSharedFlow<DrawResultWithLocationData>()

    override fun processDrawResult(imageUri: File, styleId: Long?, drawInput: LocationData) =
        throw UnsupportedOperationException("The stand-in draws no photos")

    override fun processLocation(drawInput: LocationData, params: LocationDataParams) =
        throw UnsupportedOperationException("The stand-in saves no locations")
}

package frontscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.DrawResultWithLocationData
import app.location.LocationData
import app.location.LocationDataParams
import app.sync.ProviderState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * View model of the home screen: the current location and the time since its fix as view states,
 * the reader's state, and the photos drawn with the location.
 */
abstract class FrontViewModel : ViewModel() {
    /** The current location as the home screen shows it, in the settings' units. */
    abstract val locationState: StateFlow<LocationViewState>

    /** The time since the current location's fix. */
    abstract val timerState: StateFlow<TimerViewState>

    /** The location reader's state. */
    abstract val statusState: StateFlow<ProviderState>

    /** Each photo saved with the location drawn on it. */
    abstract val events: SharedFlow<DrawResultWithLocationData>

    /** Draws [drawInput] onto the picked image [imageUri] with the text style [styleId] and saves it. */
    abstract fun processDrawResult(imageUri: File, styleId: Long?, drawInput: LocationData)

    /** Saves [drawInput] as a saved location with the name, tags and photos of [params]. */
    abstract fun processLocation(drawInput: LocationData, params: LocationDataParams)

    /** Runs [block] in the view model's scope, so it goes on when the view is gone. */
    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /** Runs an action of the screen in the view model's scope. */
    fun execute(block: suspend CoroutineScope.() -> Unit): Job = launchCoroutine(block)
}

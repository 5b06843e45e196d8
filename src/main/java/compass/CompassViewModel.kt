package compass

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import model.InfoDetails

/**
 * View model of the compass screen (CompassScreenBinding's): the header's title and whether the
 * header shows, and the texts of the screen.
 */
abstract class CompassViewModel : ViewModel() {
    abstract val title: StateFlow<String?>

    abstract val headerVisible: StateFlow<Boolean>

    abstract val details: StateFlow<InfoDetails?>
}

package mapscreen

import com.melralor.gps.location.ui.map.MapViewModelImpl
import kotlinx.coroutines.CoroutineScope

/**
 * The map's first load, launched last in MapViewModelImpl's init (every feed built, the first
 * shown location chosen): the saved locations are read as a data change reads them
 * ([RefreshMapTask]).
 */
class MapStartupTask(
    private val viewModel: MapViewModelImpl,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RefreshMapTask(viewModel, null).invoke(scope)
}

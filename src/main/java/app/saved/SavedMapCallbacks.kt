package app.saved

import app.location.DrawResultWithLocationData
import com.melralor.gps.location.model.data.SavedLocationData

class SavedMapCallbacks(
    val fragment: SavedListFragment,
    val kind: Int
) : (Any?) -> Unit {

    override operator fun invoke(p1: Any?) {
        // Kind 0 expects a draw result. Every other kind casts to SavedLocationData.
        when (kind) {
            0 -> {
                val `data` = p1 as DrawResultWithLocationData
                fragment.viewModel.onDrawResult(
                    `data`.drawResult.inputFile,
                    `data`.drawResult.styleId,
                    `data`.locationData
                )
            }
            else -> {
                val `data` = p1 as SavedLocationData
                fragment.viewModel.onSavedLocationSelected(`data`)
            }
        }
    }
}

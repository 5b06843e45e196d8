/*
 * Acts as a two-argument callback that forwards location results to the fragment's view model.
 * Kind 0 casts the pair to a PhotoResult and a LocationData and processes the drawn photo. Every
 * other kind, 1 included, casts to LocationData and LocationDataParams and calls processLocation
 * the same way. Wrong argument types throw ClassCastException.
 */
package app.front.handlers

import app.draw.PhotoResult
import app.location.LocationData
import app.location.LocationDataParams
import com.melralor.gps.location.ui.front.FrontFragment
import functions.BinaryFunction

internal class FrontLocationHandler(
    private val fragment: FrontFragment,
    private val kind: Int,
) : (Any?, Any?) -> Unit, BinaryFunction {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val outputResult = p1 as PhotoResult
                val locationData = p2 as LocationData
                fragment.viewModel.processDrawResult(
                    imageUri = outputResult.file,
                    styleId = outputResult.styleId,
                    drawInput = locationData
                )
            }

            1 -> fragment.viewModel.processLocation(
                drawInput = (p1 as LocationData),
                params = p2 as LocationDataParams
            )
            else -> fragment.viewModel.processLocation(
                drawInput = (p1 as LocationData),
                params = p2 as LocationDataParams
            )
        }
    }
}

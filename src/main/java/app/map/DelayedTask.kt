/*
 * Waits ten milliseconds in a coroutine, then shows the marker's info window.
 */
package app.map

import app.maps.model.MarkerHandle
import kotlinx.coroutines.delay

internal class DelayedTask(
    private val task: MarkerHandle
) {

    suspend fun execute() {
        delay(10)

        task.showInfoWindow()
    }
}

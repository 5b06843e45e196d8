package app.saved

import android.content.Context
import androidx.core.os.bundleOf
import files.FileLauncher
import app.maps.binder.ViewUtils as UiUtils
import app.location.SavedLocationDataCompat
import com.melralor.gps.location.ui.saved.SavedFragment

class ImportPreviewLauncher(
    val fragment: SavedFragment
) : suspend (List<SavedLocationDataCompat>) -> Unit {
    override suspend operator fun invoke(locations: List<SavedLocationDataCompat>) {
        // An empty list shows a message and no confirmation.
        if (locations.isEmpty()) {
            UiUtils.showInfoMessage(fragment, UiUtils.getStringFromFragment(2132018009, fragment))
        } else {
            val routing = fragment.routing
            val context = routing.context
            val title = context.getString(2132017721)
            // Example: 5 locations, 2 with a non-null existing value, gives counts 2 and 3 on two
            // lines.
            val existingCount = locations.count { it.savedLocationData != null }
            val message = context.getString(2132018051) + ": " + existingCount + "\n" +
                context.getString(2132018049) + ": " + (locations.size - existingCount)
            val routingContext = routing.context
            val confirmText = routingContext.getString(2132018111)
            val cancelText = routingContext.getString(2132017370)
            // The whole list travels in the dialog arguments under "routing_data", so the confirm
            // handler can import it.
            FileLauncher.confirm(
                64,
                bundleOf("routing_data" to locations),
                routing.fragment,
                "ImportConfirmDialog",
                title,
                message,
                confirmText,
                cancelText
            )
        }
    }
}

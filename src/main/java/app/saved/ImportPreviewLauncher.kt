/*
 * Reacts to the entries read from an import file. An empty list shows an info message. Otherwise a
 * confirmation dialog reports how many entries were read and how many were not, and it carries the
 * whole list along.
 */
package app.saved

import app.R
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
        if (locations.isEmpty()) {
            UiUtils.showInfoMessage(fragment, UiUtils.getStringFromFragment(R.string.saved_import_empty, fragment))
        } else {
            val routing = fragment.routing
            val context = routing.context
            val title = context.getString(R.string.saved_import_title)
            // Entries with non-null data count as read and the rest as unreadable, so 5 entries
            // with 3 non-null give "read: 3" and "unreadable: 2" on two lines.
            val existingCount = locations.count { it.savedLocationData != null }
            val message = context.getString(R.string.saved_import_read) + ": " + existingCount + "\n" +
                context.getString(R.string.saved_import_unreadable) + ": " + (locations.size - existingCount)
            val routingContext = routing.context
            val confirmText = routingContext.getString(R.string.saved_import_confirm)
            val cancelText = routingContext.getString(R.string.saved_cancel)
            // Nothing is imported here; the full list, unreadable entries included, travels in the
            // bundle under routing_data.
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

/*
 * Assembles, in a fixed order, the share options offered for a map screen. Some entries capture a
 * point of the map view together with an image, and the others pair a label with a view or menu
 * id. The only suspending step renders a tinted icon on Dispatchers.Default, after which the list
 * is built on the caller's dispatcher from the map view's window bounds. The low-resolution flag
 * changes the first entry and drops one id entry, and every exception, including a missing
 * drawable, ends up as a failed Result through runCatching.
 */
package app.lanmetix

import app.R
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.MapView
import com.melralor.gps.location.ui.map.MapFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shareoption.MapShareOptionIdGroup
import shareoption.MapShareOptionSnapshotRequest
import app.maps.binder.ViewUtils.Companion.isDarkMode
import app.screenshot.SnapshotSource
import app.maps.binder.ViewUtils.Companion.getStringFromFragment as stringFromResource
import app.util2.AppUtils.Companion.getBoundsInWindow as boundsInWindow

object LanmeTixOptionsBuilder {

    /**
     * Builds the list of share options; any failure is returned in the [Result].
     */
    suspend fun buildLanmeTixOptions(
        fragment: MapFragment,
        isLowResolutionMapImageRequested: Boolean,
        view: MapView
    ): Result<List<SnapshotSource>> = runCatching {
        val modifiedFragment = fragment

        val decorView = fragment.requireActivity().window.decorView
        // Render the tinted icon on a background dispatcher
        val caution: Bitmap = withContext(Dispatchers.Default) {
            // requireNotNull throws when the drawable cannot be loaded, which runCatching turns
            // into a failed Result instead of a crash.
            val drawable = requireNotNull(decorView.context.getDrawable(2131231106))
            val context = decorView.context
            // The tint is white in dark mode and black otherwise, so the icon stays visible
            // against the current theme.
            drawable.setTint(if (isDarkMode(context)) Color.WHITE else Color.BLACK)
            drawable.toBitmap()
        }

        buildList<SnapshotSource> {
            // Both branches use the same label, and only the form of the first entry differs: a
            // point request with a 1×1 bitmap, or an id entry for R.id.map_view.
            if (isLowResolutionMapImageRequested) {
                val label = stringFromResource(2132017840, modifiedFragment)
                // Placeholder image for the option
                val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                val mapViewBoundsInWindow = view.boundsInWindow()
                // The point is the center of the map view in window coordinates, for example
                // bounds (0, 100, 1080, 1900) give (540, 1000).
                val center = Point(mapViewBoundsInWindow.centerX(), mapViewBoundsInWindow.centerY())
                add(MapShareOptionSnapshotRequest(label, center, bitmap))
            } else {
                add(MapShareOptionIdGroup(stringFromResource(2132017840, modifiedFragment), R.id.map_view))
            }

            val label = stringFromResource(2132017839, modifiedFragment)
            val mapViewBoundsInWindow = view.boundsInWindow()
            val centerView = Point(mapViewBoundsInWindow.centerX(), mapViewBoundsInWindow.centerY())
            // This second entry is present in both modes and carries the tinted icon rendered
            // above, at the same center point.
            add(MapShareOptionSnapshotRequest(label, centerView, caution))

            add(MapShareOptionIdGroup(stringFromResource(2132017785, modifiedFragment), R.id.action_photo))
            // With the flag set the list holds 12 entries, and without it 13, because only this
            // entry depends on the flag.
            if (!isLowResolutionMapImageRequested) {
                add(MapShareOptionIdGroup(stringFromResource(2132017784, modifiedFragment), 2131361932))
            }
            add(MapShareOptionIdGroup(stringFromResource(2132018667, modifiedFragment), R.id.map_maximize))
            add(MapShareOptionIdGroup(stringFromResource(2132018666, modifiedFragment), R.id.menu_zoom_all))
            add(MapShareOptionIdGroup(stringFromResource(2132018665, modifiedFragment), R.id.action_map_type))
            add(MapShareOptionIdGroup(stringFromResource(2132018211, modifiedFragment), R.id.menu_location_center))
            add(MapShareOptionIdGroup(stringFromResource(2132018209, modifiedFragment), R.id.action_search_lat_lng))
            add(MapShareOptionIdGroup(stringFromResource(2132017835, modifiedFragment), 2131362178))
            add(MapShareOptionIdGroup(stringFromResource(2132017838, modifiedFragment), R.id.action_search))
            add(MapShareOptionIdGroup(stringFromResource(2132017836, modifiedFragment), 2131362315))
            add(MapShareOptionIdGroup(stringFromResource(2132018291, modifiedFragment), 2131362316))
        }
    }
}

/*
 * Builds overlay descriptions for screenshots of the style editor and preview screens. Each method
 * captures the fragment's view as bitmaps on Dispatchers.IO and pairs label texts fetched through
 * the fragment with either a position over a bitmap or a view id. Either method returns null if
 * the fragment has no view or a capture fails; Default and Alternate are two separate instances
 * with no state.
 */
package style

import app.maps.binder.ViewUtils
import app.maps.binder.ViewUtils.Companion.getStringFromFragment as textFromRes
import app.screenshot.SnapshotResult
import app.screenshot.SnapshotSource
import app.screenshot.ViewIdGroup
import android.graphics.Point
import com.quanoria.android.apps.text.photo.lib.android.R
import com.quanoria.android.apps.text.photo.lib.android.ui.editor.StyleEditorFragment
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StyleBitmapBuilder {

    companion object {
        val Default = StyleBitmapBuilder()
        val Alternate = StyleBitmapBuilder()
    }

    suspend fun buildEditorOverlays(fragment: StyleEditorFragment): List<SnapshotResult>? {
        val targetView = fragment.view ?: return null
        // A failed capture Result becomes null and ends the whole method with null.
        val targetBitmap = withContext(Dispatchers.IO) { ViewUtils.captureViewBitmap(targetView).getOrNull() } ?: return null
        val previewBitmap = withContext(Dispatchers.IO) { ViewUtils.captureBitmap(targetView).getOrNull() } ?: return null
        // The first overlay is centred, e.g. a 1080x1920 view gives Point(540, 960); the second
        // sits at the bottom with its centre half the preview bitmap's height plus 4 pixels above
        // the view's lower edge, e.g. a 200-pixel-high bitmap gives y = 1920 - 100 - 4 = 1816.
        return arrayOf(
            SnapshotResult(
                text = textFromRes(2132018089, fragment),
                position = Point((targetView.width / 2), (targetView.height / 2)),
                background = targetBitmap
            ),
            SnapshotResult(
                text = textFromRes(2132018088, fragment),
                position = Point((targetView.width / 2), targetView.height - (previewBitmap.height / 2) - 4),
                background = previewBitmap
            )
        ).asList()
    }

    suspend fun buildPreviewOverlays(fragment: StylePreviewFragment): List<SnapshotSource>? {
        val targetView = fragment.view ?: return null
        val previewBitmap = withContext(Dispatchers.IO) { ViewUtils.captureBitmap(targetView).getOrNull() } ?: return null
        // Only the first entry carries a captured bitmap and position; the remaining eight are
        // ViewIdGroup entries that name views by id with a label tag, so this list mixes the two
        // SnapshotSource types.
        return arrayOf(
            SnapshotResult(
                text = textFromRes(2132018369, fragment),
                position = Point(targetView.width / 2, (targetView.height / 2)),
                background = previewBitmap
            ),
            ViewIdGroup(
                tag = textFromRes(2132018380, fragment),
                viewId = R.id.as_paywall_body
            ),
            ViewIdGroup(
                tag = textFromRes(2132018370, fragment),
                viewId = R.id.as_paywall_button
            ),
            ViewIdGroup(
                tag = textFromRes(2132018379, fragment),
                viewId = R.id.as_paywall_subscription_button
            ),
            ViewIdGroup(
                tag = textFromRes(2132017553, fragment),
                viewId = R.id.as_paywall_no_commercial
            ),
            ViewIdGroup(
                tag = textFromRes(2132017986, fragment),
                viewId = R.id.as_paywall_features
            ),
            ViewIdGroup(
                tag = textFromRes(2132018357, fragment),
                viewId = R.id.backgroundImage
            ),
            ViewIdGroup(
                tag = textFromRes(2132017401, fragment),
                viewId = R.id.as_paywall_features_title
            ),
            ViewIdGroup(
                tag = textFromRes(2132018291, fragment),
                viewId = 2131362259
            )
        ).asList()
    }
}

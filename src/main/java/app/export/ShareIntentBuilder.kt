/*
 * Configures an Intent for sharing files. The file count picks the single or multiple send action,
 * the MIME type and subject come from the constructor, and content URIs come from the
 * MediaFileManager held by the given AppConfig. As a function from Intent to Unit, it can be
 * passed where an intent-configuring lambda is expected.
 */
package app.export

import android.content.Intent
import android.net.Uri
import app.download.MediaFileManager
import java.io.File

class ShareIntentBuilder(
    private val files: List<File>,
    private val mimeType: String,
    private val title: String,
    private val exporter: AppConfig
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        val isMultiFile = files.size > 1
        intent.action = if (isMultiFile) "android.intent.action.SEND_MULTIPLE" else "android.intent.action.SEND"
        intent.type = mimeType
        intent.putExtra("android.intent.extra.SUBJECT", title)
        // The cast throws if the config's manager is not a MediaFileManager.
        val fileManager = exporter.manager as MediaFileManager
        if (isMultiFile) {
            val uris = ArrayList<Uri>()
            for (file in files) {
                // Files whose share URI lookup fails are skipped, so the list can be shorter than
                // the file list.
                fileManager.getShareUri(file).getOrNull()?.let { uris.add(it) }
            }
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", ArrayList(uris))
        } else {
            // With no files or a failed lookup, the stream extra is set to null.
            intent.putExtra("android.intent.extra.STREAM", files.firstOrNull()?.let { fileManager.getShareUri(it).getOrNull() })
        }
    }
}

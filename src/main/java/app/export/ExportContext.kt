/*
 * Bundles the optional MainHub settings with the MediaFileManager used during export.
 */
package app.export

import app.download.MediaFileManager
import app.main.MainHub

class ExportContext(
    val settings: MainHub?,
    val fileManager: MediaFileManager
)

package app.export

import app.download.MediaFileManager
import app.main.MainHub

/**
 * settings may be null, while fileManager is always required.
 */
internal class ExportContext(
    val settings: MainHub?,
    val fileManager: MediaFileManager
)

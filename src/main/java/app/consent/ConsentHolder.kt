package app.consent

import android.content.Context
import app.crashreport.VariantHandler
import app.draw.Data
import app.location.LocationData
import app.overlay.ImageSource
import app.storage.DataStore
import java.io.File
import t4.AppLifecycleManager

/**
 * One holder serving several callers; [variant] picks the role. Variant 0 is the screenshot
 * tutorials' file store: each tutorial's pages are kept in the app's cache, in a folder named after
 * the tutorial's view. Variant 1 is the router's photo texts: the settings store ([secondary]) and
 * the text rows drawn onto a photo of a location.
 */
class ConsentHolder(@JvmField val variant: Int) {

    private var context: Context? = null

    /** The settings store the router reads the photo capture mode from. */
    var secondary: DataStore? = null
        private set

    constructor(context: Context, secondary: DataStore) : this(1) {
        this.context = context
        this.secondary = secondary
    }

    /** The rows drawn onto a photo of [location], in the settings' units and coordinate format. */
    fun buildLocationRows(location: LocationData): List<Data> =
        ImageSource(requireNotNull(context), requireNotNull(secondary)).buildLocationRows(location)

    /**
     * Clears the pages that an earlier process left.
     */
    fun initializeSdk(): Result<Unit> = runCatching {
        rootFolder().deleteRecursively()
        Unit
    }

    /**
     * Moves [pages] into [viewName]'s folder as 0.png, 1.png… in their order, replacing that
     * view's earlier pages; files of an earlier, longer tutorial are deleted. Returns the stored
     * files.
     */
    fun loadFiltered(viewName: String, pages: List<File>): Result<List<File>> = runCatching {
        val folder = File(rootFolder(), viewName)
        folder.mkdirs()
        val stored = pages.mapIndexed { index, page ->
            File(folder, "$index.png").also { VariantHandler.replaceFile(page, it) }
        }
        folder.listFiles()?.filter { it !in stored }?.forEach { it.delete() }
        stored
    }

    private fun rootFolder() = File(AppLifecycleManager.instance.context.cacheDir, "screenshots")
}

package app.consent

import app.crashreport.VariantHandler
import java.io.File
import t4.AppLifecycleManager

/**
 * One holder serving several callers; [variant] picks the role. Variant 0 is the screenshot
 * tutorials' file store: each tutorial's pages are kept in the app's cache, in a folder named after
 * the tutorial's view.
 */
class ConsentHolder(@JvmField val variant: Int) {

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

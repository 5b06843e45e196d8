package app.export2

import java.io.File

/** One file format of the saved-locations import and export. */
interface ExportFormat {
    /** The locations [file] holds, each read on its own, so one bad entry does not drop the rest. */
    fun read(file: File): List<ExportResult>

    /** Writes [list] to [file] in this format. */
    fun write(file: File, list: ArrayList<ExportData>)
}

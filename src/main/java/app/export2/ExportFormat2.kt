package app.export2

/**
 * The location file formats, each with the file extension that names it.
 */
enum class ExportFormat2(val extension: String) {
    KML("kml"),
    GPX("gpx"),
    MYGPS("mygps"),
    CSV("csv"),
    KMZ("kmz");

    fun extension(): String = extension
}

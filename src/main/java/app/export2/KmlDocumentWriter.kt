package app.export2

import org.w3c.dom.Element

/**
 * Writes a single Folder that holds a TimeStamp and then one Placemark per entry, in list order.
 */
class KmlDocumentWriter(
    private val list: ArrayList<ExportData>,
    private val format: KmlGpxFormat,
) : DocumentWriter {

    override fun invoke(element: Element) {
        // The namespace is written as a plain attribute on the root element.
        element.setAttributeValue("xmlns", "http://earth.google.com/kml/2.2")
        element.appendElement(
            tagName = "Folder",
            setUp = {
                appendTextElement("open", "1")
                appendTextElement("visibility", "1")
                appendTextElement("name", "My localization")
                appendElement("TimeStamp", format.encodeTimestamp())
                list.forEach { exportData ->
                    appendElement(
                        tagName = "Placemark",
                        setUp = exportData.encodePlacemark(format),
                    )
                }
            },
        )
    }
}

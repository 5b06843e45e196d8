/*
 * Builds a KML body: the root element gets the KML namespace and one Folder. The Folder holds
 * fixed open, visibility and name children, a timestamp from the format, then one Placemark per
 * entry in list order.
 */
package app.export2

import app.util.appendElement
import app.util.appendTextElement
import app.util.setAttributeValue
import org.w3c.dom.Element

class KmlDocumentWriter(
    private val list: ArrayList<ExportData>,
    private val format: KmlGpxFormat,
) : DocumentWriter {

    override fun invoke(element: Element) {
        setAttributeValue(element, "xmlns", "http://earth.google.com/kml/2.2")
        appendElement(
            element,
            "Folder",
            {
                appendTextElement("open", "1")
                appendTextElement("visibility", "1")
                appendTextElement("name", "My localization")
                // Timestamp and Placemark content both come from the KmlGpxFormat passed in, so
                // the encoding rules live there rather than here.
                appendElement(this, "TimeStamp", format.encodeTimestamp())
                list.forEach { exportData ->
                    appendElement(
                        this,
                        "Placemark",
                        exportData.encodePlacemark(format),
                    )
                }
            },
        )
    }
}

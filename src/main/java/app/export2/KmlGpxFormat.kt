/*
 * Reads and writes locations as GPX or KML XML, chosen by kind: KIND_GPX selects GPX and any other
 * value selects KML. Reading parses the file into a DOM and decodes each wpt or Placemark node
 * into its own ExportResult. Writing builds a DocumentWriter for the chosen kind and passes it to
 * save together with the format's tag.
 */
package app.export2

import app.export.ExportContext
import app.util.appendElement
import app.util.runCatchingResult
import app.util.selectChildNodes
import app.util.setAttributeValue
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class KmlGpxFormat(
    val storage: ExportContext,
    private val kind: Int,
) : ExportFormat {

    override fun read(file: File): List<ExportResult> {
        return when (kind) {
            KIND_GPX -> {
                val doc = parseXml(file)
                // Each node is decoded inside its own runCatchingResult call, so the list holds
                // one result per node rather than the whole read depending on every node.
                selectChildNodes(doc, "wpt", true).map { runCatchingResult { it.decodeWpt() } }
            }
            else -> {
                val doc = parseXml(file)
                selectChildNodes(doc, "Placemark", true).map { runCatchingResult { it.decodePlacemark() } }
            }
        }
    }

    override fun write(file: File, list: ArrayList<ExportData>) {
        return when (kind) {
            KIND_GPX -> {
                // Inside this lambda, this is the KmlGpxFormat instance, which encodeWpt receives
                // in the same way encodePlacemark does.
                val docWriter: DocumentWriter = { element ->
                    setAttributeValue(element, "version", "1.0")
                    setAttributeValue(element, "creator", "Where I Was")
                    list.forEach { exportData ->
                        appendElement(
                            element,
                            "wpt",
                            exportData.encodeWpt(this),
                        )
                    }
                }
                file.save("gpx", docWriter)
            }
            else -> {
                val docWriter = KmlDocumentWriter(list, this)
                file.save("kml", docWriter)
            }
        }
    }

    private fun parseXml(file: File): Element {
        val factory = DocumentBuilderFactory.newInstance()
        // Refuse DOCTYPE declarations where the parser supports this feature.
        runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        // A malformed file makes parse throw, and that escapes read, unlike the per-node decode
        // failures.
        return factory.newDocumentBuilder().parse(file).documentElement
    }

    companion object {
        private const val KIND_GPX = 0
    }
}

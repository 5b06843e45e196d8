package app.export2

import app.export.ActionDispatchFunction
import app.sync.DispatchingAction
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element
import org.w3c.dom.Node

/** Fills the root element of an XML file being written. */
typealias DocumentWriter = (Element) -> Unit

/**
 * Writes an XML document to this file: a root element named [rootTag], filled by [writer], in
 * UTF-8 and indented.
 */
fun File.save(rootTag: String, writer: DocumentWriter) {
    val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
    val root = document.createElement(rootTag)
    document.appendChild(root)
    writer(root)
    val transformer = TransformerFactory.newInstance().newTransformer()
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8")
    transformer.setOutputProperty(OutputKeys.INDENT, "yes")
    outputStream().use { transformer.transform(DOMSource(document), StreamResult(it)) }
}

/** The location a GPX waypoint holds (DispatchingAction kind 13). */
fun Node.decodeWpt(): PartialExportData = DispatchingAction(this, 13, null).invoke() as PartialExportData

/** The location a KML Placemark holds (DispatchingAction kind 14). */
fun Node.decodePlacemark(): PartialExportData = DispatchingAction(this, 14, null).invoke() as PartialExportData

/** Fills a GPX waypoint element with this location (ActionDispatchFunction case 15). */
fun ExportData.encodeWpt(format: KmlGpxFormat): Element.() -> Unit = {
    ActionDispatchFunction(this@encodeWpt, 15, format).invoke(this)
}

package app.export2

import app.util.appendElement
import app.util.appendTextElement
import java.time.Instant
import org.w3c.dom.Element

/**
 * Fills the KML document's TimeStamp element with the time of writing (KmlDocumentWriter).
 */
fun KmlGpxFormat.encodeTimestamp(): Element.() -> Unit = {
    appendTextElement("when", Instant.now().toString())
}

/**
 * Fills a KML Placemark element with this location: its name ("-" when it has none), the time it
 * was read when known, and a Point at longitude,latitude[,altitude] (KmlDocumentWriter; the
 * Placemark part of app.firebase.analytics.MultiActionLambda, which is not in the build).
 */
fun ExportData.encodePlacemark(format: KmlGpxFormat): Element.() -> Unit = {
    appendTextElement("name", name ?: "-")
    appendTextElement("visibility", "1")
    locationReadDate?.let { readDate ->
        appendElement(this, "TimeStamp") { appendTextElement("when", readDate.toString()) }
    }
    appendElement(this, "Point") {
        val altitudePart = (altitude ?: altitudeApi)?.let { ",$it" } ?: ""
        appendTextElement("coordinates", "$longitude,$latitude$altitudePart")
    }
}

package app.serialization

import app.util.appendTextElement
import java.time.Instant
import org.w3c.dom.Element

/**
 * Fills an element of an export file, chosen by [kind]: 3 the GPX metadata (ActionDispatchFunction
 * case 14, with the file's format as [capture]): the time the file is written.
 */
class BooleanCallback(private val kind: Int, private val capture: Any?) : (Element) -> Unit {
    override fun invoke(element: Element) {
        element.appendTextElement("time", Instant.now().toString())
    }
}

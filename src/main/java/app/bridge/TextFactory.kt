package app.bridge

import android.widget.TextView
import androidx.databinding.adapters.TextViewBindingAdapter
import app.overlay.text.DrawableText
import app.overlay.text.DrawableTextMetrics
import app.overlay.text.DrawableTextParameters
import app.overlay.text.Point2
import app.overlay.text.Size2
import app.overlay.text.TextBounds
import app.overlay.text.TextGeometry
import app.overlay.text.TextMode
import drawable.DynamicDataContent
import drawable.StaticTextContent
import drawable.TextPosition
import model.TextData

/**
 * Turns a style's kept texts into the texts the editor view draws, and back; and sets a bound
 * text on a view as data binding does.
 */
object TextFactory {

    /**
     * A typed text is drawn as written and can be removed; a location datum is drawn with its text
     * from [extras] (key to text) and is only switched off. A datum with no text in [extras] gives
     * null, so it is not drawn.
     */
    fun toDrawableText(text: TextData, extras: Map<String, *>?): DrawableText? {
        val (shown, key, enabled, mode) = when (val content = text.text) {
            is StaticTextContent -> Quad(content.text, "", true, TextMode.ADD_TEXT)
            is DynamicDataContent -> Quad(
                extras?.get(content.key) as? String ?: return null,
                content.key,
                content.isEnabled,
                TextMode.INITIAL_TEXT
            )
        }
        return DrawableText(
            id = text.id,
            text = shown,
            color = text.color,
            textStyle = text.textStyle,
            horizontalMetrics = toMetrics(text.horizontalMetrics),
            verticalMetrics = toMetrics(text.verticalMetrics),
            verticalParameters = newParameters(),
            horizontalParameters = newParameters(),
            enabled = enabled,
            key = key,
            mode = mode
        )
    }

    /**
     * The kept form of a drawn text, with its current place, size and rotation.
     */
    fun toTextData(text: DrawableText): TextData = TextData(
        id = text.id,
        text = when (text.mode) {
            TextMode.ADD_TEXT -> StaticTextContent(text.text)
            TextMode.INITIAL_TEXT -> DynamicDataContent(text.key, text.enabled)
        },
        color = text.color,
        textStyle = text.textStyle,
        horizontalMetrics = toTextMetrics(text.horizontalMetrics),
        verticalMetrics = toTextMetrics(text.verticalMetrics)
    )

    /** Data binding's setter of a bound text (app/ui/binding/LabelIconBinding). */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) = TextViewBindingAdapter.setText(view, text)

    private data class Quad(val text: String, val key: String, val enabled: Boolean, val mode: TextMode)

    private fun toMetrics(metrics: drawable.DrawableTextMetrics) = DrawableTextMetrics(
        metrics.textSize.toFloat(),
        metrics.rotation.toFloat(),
        Point2(metrics.position.x.toFloat(), metrics.position.y.toFloat()),
        metrics.shouldSwizzle
    )

    private fun toTextMetrics(metrics: DrawableTextMetrics) = drawable.DrawableTextMetrics(
        metrics.textSize.toDouble(),
        metrics.rotation.toDouble(),
        TextPosition(metrics.position.x.toDouble(), metrics.position.y.toDouble()),
        metrics.shouldSwizzle
    )

    private fun newParameters() = DrawableTextParameters(
        Size2(),
        TextGeometry(Size2(), Size2(), TextBounds(Point2(), Point2(), Point2(), Point2(), Point2())),
        Size2(),
        false
    )
}

package app.textstyle

import android.util.LruCache
import app.interop.InteropUtils
import app.overlay.text.TextMode
import com.quanoria.android.apps.text.photo.lib.android.model.database.DrawableDatabase
import drawable.DDrawableStyle
import drawable.DDrawableStyleWithTexts
import drawable.DDrawableText
import drawable.DrawableBuilder
import drawable.DrawableStyle
import drawable.DrawableText
import drawable.DrawableTextMetrics
import drawable.DynamicDataContent
import drawable.StaticTextContent
import drawable.TextPosition
import t4.AppLifecycleManager

/**
 * The text-photo styles' store over the library's database (DrawableDatabase): [loadData] reads a
 * photo's saved styles, [resolve] saves a style with its texts. The last [capacity] photos' style
 * lists are kept in memory; saving a style drops its photo's list.
 */
class ResultCache(val capacity: Int) {

    // Stores of one capacity share their lists, so a style saved through one is read anew by all.
    private val loaded = shared.getOrPut(capacity) { LruCache<String, List<DrawableStyle>>(capacity) }

    private val drawableBuilder: DrawableBuilder by lazy {
        DrawableDatabase.getInstance(
            AppLifecycleManager.instance?.context
                ?: throw IllegalArgumentException("Required value was null.")
        ).drawableBuilder()
    }

    /** The styles saved for the photo [dataListKey], in the order they were saved. */
    suspend fun loadData(dataListKey: String): List<DrawableStyle> {
        loaded.get(dataListKey)?.let { return it }
        val styles = drawableBuilder.selectStylesWithTexts(dataListKey).map { toDrawableStyle(it) }
        loaded.put(dataListKey, styles)
        return styles
    }

    /** The style saved under [id], or null when there is none. */
    suspend fun findById(id: Long): DrawableStyle? = drawableBuilder.selectStyleWithTexts(id)?.let { toDrawableStyle(it) }

    /**
     * Saves [style]: a new one (id 0) is inserted, one already saved has its texts replaced. Returns
     * the style as saved, with the ids it was given.
     */
    suspend fun resolve(style: DrawableStyle): DrawableStyle {
        val group = toStored(style)
        val saved = if (style.id == 0L) {
            InteropUtils.buildDrawableItems(drawableBuilder, group)
        } else {
            InteropUtils.buildDrawableGroups(drawableBuilder, group)
        }
        loaded.remove(style.dataListKey)
        return toDrawableStyle(saved)
    }

    // A row's mode is the text's TextMode: ADD_TEXT is typed text, INITIAL_TEXT a dynamic data key.
    private fun toStored(style: DrawableStyle): DDrawableStyleWithTexts =
        DDrawableStyleWithTexts(
            DDrawableStyle(style.id, style.name, style.dataListKey),
            style.drawableTexts.map { text ->
                val content = text.text
                DDrawableText(
                    id = text.id,
                    styleId = style.id,
                    text = when (content) {
                        is StaticTextContent -> content.text
                        is DynamicDataContent -> content.key
                    },
                    enabled = when (content) {
                        is StaticTextContent -> true
                        is DynamicDataContent -> content.isEnabled
                    },
                    mode = when (content) {
                        is StaticTextContent -> TextMode.ADD_TEXT.ordinal
                        is DynamicDataContent -> TextMode.INITIAL_TEXT.ordinal
                    },
                    textStyle = text.textStyle,
                    color = text.color,
                    horizontalRotation = text.horizontalMetrics.rotation,
                    horizontalTextSize = text.horizontalMetrics.textSize,
                    horizontalPositionX = text.horizontalMetrics.position.x,
                    horizontalPositionY = text.horizontalMetrics.position.y,
                    verticalRotation = text.verticalMetrics.rotation,
                    verticalTextSize = text.verticalMetrics.textSize,
                    verticalPositionX = text.verticalMetrics.position.x,
                    verticalPositionY = text.verticalMetrics.position.y,
                    horizontalShouldSwizzle = text.horizontalMetrics.shouldSwizzle,
                    verticalShouldSwizzle = text.verticalMetrics.shouldSwizzle,
                )
            }
        )

    private fun toDrawableStyle(group: DDrawableStyleWithTexts): DrawableStyle =
        DrawableStyle(
            id = group.drawableStyle.id,
            name = group.drawableStyle.name,
            dataListKey = group.drawableStyle.dataListKey,
            drawableTexts = group.drawableTexts.map { row ->
                DrawableText(
                    id = row.id,
                    text = if (row.mode == TextMode.INITIAL_TEXT.ordinal) DynamicDataContent(row.text, row.enabled) else StaticTextContent(row.text),
                    color = row.color,
                    textStyle = row.textStyle,
                    horizontalMetrics = DrawableTextMetrics(
                        row.horizontalTextSize, row.horizontalRotation,
                        TextPosition(row.horizontalPositionX, row.horizontalPositionY), row.horizontalShouldSwizzle
                    ),
                    verticalMetrics = DrawableTextMetrics(
                        row.verticalTextSize, row.verticalRotation,
                        TextPosition(row.verticalPositionX, row.verticalPositionY), row.verticalShouldSwizzle
                    ),
                )
            }
        )

    companion object {
        private val shared = mutableMapOf<Int, LruCache<String, List<DrawableStyle>>>()
    }
}

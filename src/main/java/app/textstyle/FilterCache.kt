package app.textstyle

import app.anchor.TextAnchor
import drawable.DrawableStyle
import drawable.DrawableText
import drawable.DrawableTextMetrics
import drawable.DynamicData
import drawable.DynamicDataContent
import drawable.TextPosition

/**
 * Builds the text-photo preview's default styles: one white text per dynamic data entry, shown,
 * stacked one line apart at the style's anchor. [size] is the texts' size in hundredths of the
 * photo, which is also the line step.
 */
class FilterCache(val size: Int) {

    /** A new, unsaved style (id 0) named [name] for the photo [photoId]. */
    fun newDrawableStyle(
        anchor: TextAnchor,
        name: String,
        photoId: String,
        dynamicDataList: List<DynamicData>,
    ): DrawableStyle {
        val textSize = size / 100.0
        val count = dynamicDataList.size
        // The block of lines starts at a top anchor, ends at a bottom anchor, and is centred
        // otherwise; the texts are kept inside the photo when they are laid out.
        val firstY = when (anchor.y) {
            0.0 -> 0.0
            1.0 -> 1.0 - (count - 1) * textSize
            else -> anchor.y - (count - 1) * textSize / 2
        }
        val texts = dynamicDataList.mapIndexed { index, data ->
            val metrics = DrawableTextMetrics(
                textSize = textSize,
                rotation = 0.0,
                position = TextPosition(x = anchor.x, y = (firstY + index * textSize).coerceIn(0.0, 1.0)),
                shouldSwizzle = false
            )
            DrawableText(
                id = 0L,
                text = DynamicDataContent(key = data.key, isEnabled = true),
                color = -1,
                textStyle = 0,
                horizontalMetrics = metrics,
                verticalMetrics = metrics
            )
        }
        return DrawableStyle(id = 0L, name = name, dataListKey = photoId, drawableTexts = texts)
    }
}

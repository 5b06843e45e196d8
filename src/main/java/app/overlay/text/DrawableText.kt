/*
 * Models one text overlay with separate metrics and parameters for landscape and portrait, picked
 * by landscape. layoutText must run before draw. It sets the orientation from the canvas size,
 * configures the shared Paint, measures the text and calls adjustPosition. adjustPosition moves
 * the rotated text box inside the canvas with a margin and stores the result as a fraction of the
 * canvas. draw turns that fraction back into pixels, rotates, and paints the text plus an optional
 * box. getSwizzledPosition reads the same geometry for either orientation.
 */
package app.overlay.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator
import kotlin.math.min
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

data class DrawableText(
    val id: Long,
    val text: String,
    var color: Int,
    var textStyle: Int,
    val horizontalMetrics: DrawableTextMetrics,
    val verticalMetrics: DrawableTextMetrics,
    val verticalParameters: DrawableTextParameters,
    val horizontalParameters: DrawableTextParameters,
    var enabled: Boolean,
    val key: String,
    val mode: TextMode
) : Parcelable {
    /**
     * Chooses horizontalMetrics and horizontalParameters when true and the vertical pair
     * otherwise; layoutText sets it from the canvas shape.
     */
    var landscape: Boolean = false

    /**
     * The style editor's underline, strike-through and font family (null for the default
     * sans-serif). They are applied in layoutText and are not written to the parcel.
     */
    var underline: Boolean = false
    var strikethrough: Boolean = false
    var fontFamily: String? = null

    /** Turns bold on or off, keeping italic. */
    fun setBold() {
        // Typeface.BOLD is 1 and ITALIC is 2, so 3 (bold italic) xor 1 gives 2 (italic), and 0
        // gives 1.
        textStyle = textStyle xor Typeface.BOLD
    }

    /** Turns italic on or off, keeping bold. */
    fun setItalic() {
        textStyle = textStyle xor Typeface.ITALIC
    }

    fun setUnderline() {
        underline = !underline
    }

    fun setStrikethrough() {
        strikethrough = !strikethrough
    }

    /** Both orientations take [alignment]. */
    fun setAlignment(alignment: Paint.Align) {
        horizontalMetrics.alignment = alignment
        verticalMetrics.alignment = alignment
    }

    fun setFont(font: String?) {
        fontFamily = font
    }

    /**
     * One Paint is reused by draw, and only layoutText sets its size, colour, face and
     * decorations, so drawing before layoutText uses Paint defaults.
     */
    private val paint = Paint()

    /**
     * One hundredth of the active canvas diagonal, used as a margin: a 300×400 canvas gives
     * sqrt(90000 + 160000) / 100 = 5.
     */
    val diagonal: Float
        get() {
            val size = activeParameters.canvasSize
            return sqrt(size.height.toDouble().pow(2).toFloat() + size.width.toDouble().pow(2).toFloat()) / 100f
        }

    val activeMetrics: DrawableTextMetrics
        get() = if (landscape) horizontalMetrics else verticalMetrics

    /**
     * Rotation is stored as a fraction of 180 degrees, so 0.5 turns the text 90 degrees. save and
     * restore keep the transform from leaking into later drawing.
     */
    fun draw(canvas: Canvas, shadowPaint: Paint?) {
        if (!enabled) return
        canvas.save()
        val activeMetrics = activeMetrics
        val activeParameters = activeParameters
        canvas.translate(
            activeParameters.canvasSize.width * activeMetrics.position.x,
            activeParameters.canvasSize.height * activeMetrics.position.y
        )
        canvas.rotate(activeMetrics.rotation * 180f)

        val textPaint = paint
        // Centres the text vertically on the origin. Ascent is negative, so ascent -30 and descent
        // 10 give a baseline of 10. Horizontal centring comes from the CENTER alignment set in
        // layoutText.
        val textBaseline = -((textPaint.descent() + textPaint.ascent()) / 2f)
        canvas.drawText(text, 0f, textBaseline, textPaint)

        if (shadowPaint != null) {
            // The box is the measured text rectangle centred on the origin and widened by the
            // diagonal margin on every side. It is drawn in the same rotated frame, after the
            // text.
            val textRectSize = activeParameters.textRectSize
            val left = -diagonal - textRectSize.width / 2f
            val top = -diagonal - textRectSize.height / 2f
            val right = diagonal + textRectSize.width / 2f
            val bottom = diagonal + textRectSize.height / 2f
            canvas.drawRect(left, top, right, bottom, shadowPaint)
        }
        canvas.restore()
    }

    val activeParameters: DrawableTextParameters
        get() = if (landscape) horizontalParameters else verticalParameters

    /**
     * Temporarily switches landscape to read the requested orientation and restores it before
     * returning. Unswizzled parameters give the stored position object as is.
     */
    fun getSwizzledPosition(landscape: Boolean): Point2 {
        val previous = this.landscape
        this.landscape = landscape
        val parameters = activeParameters
        val result = if (!parameters.swizzled) {
            activeMetrics.position
        } else {
            val rotated = parameters.rotatedRect
            val canvasBounds = rotated.canvasBounds
            // Throws IllegalArgumentException until adjustPosition has copied a valid canvas size
            // into the rotated geometry.
            require(canvasBounds.isValid()) { "call updateState before calling getSwizzledPosition" }

            val bounds = rotated.bounds
            val position = bounds.position
            val topLeft = bounds.topLeft
            val topRight = bounds.topRight
            val bottomRight = bounds.bottomRight
            val bottomLeft = bounds.bottomLeft

            // In the left third the leftmost corner is the anchor and in the right third the
            // rightmost; otherwise the stored fraction times the width is used. y follows the same
            // rule.
            val x = when {
                position.x < 0.33f -> minOf(
                    bottomLeft.x, topRight.x, bottomRight.x, topLeft.x
                )
                position.x > 0.66f -> maxOf(
                    bottomLeft.x, topRight.x, bottomRight.x, topLeft.x
                )
                else -> canvasBounds.width * position.x
            }

            val y = when {
                position.y < 0.33f -> minOf(
                    bottomLeft.y, topRight.y, bottomRight.y, topLeft.y
                )
                position.y > 0.66f -> maxOf(
                    bottomLeft.y, topRight.y, bottomRight.y, topLeft.y
                )
                else -> canvasBounds.height * position.y
            }

            // 1 - (W - x) / W equals x / W, clamped to 0..1. With W 1000 and a leftmost corner at
            // 50, the result is 0.05.
            Point2(
                min(max(1f - (canvasBounds.width - x) / canvasBounds.width, 0f), 1f),
                min(max(1f - (canvasBounds.height - y) / canvasBounds.height, 0f), 1f)
            )
        }
        this.landscape = previous
        return result
    }

    /**
     * Takes a pixel position, places the rotated text box there, then shifts it one pixel at a
     * time until it fits. Each loop ends only when place moves the corners of the bounds read
     * here. Nothing happens while the canvas size is invalid.
     */
    fun adjustPosition(x: Float, y: Float) {
        if (!activeParameters.canvasSize.isValid()) return

        val rotatedRect = activeParameters.rotatedRect
        val canvasSize = activeParameters.canvasSize
        val textRectSize = activeParameters.textRectSize
        val rotationDegrees = activeMetrics.rotation * 180f
        val padding = diagonal
        // The anchoring step needs shouldSwizzle and an unswizzled orientation. The end of this
        // method sets swizzled, so the step stays off on later calls while that flag remains true.
        val shouldSwizzle = activeMetrics.shouldSwizzle && !activeParameters.swizzled

        rotatedRect.textBounds.copyFrom(textRectSize)
        rotatedRect.canvasBounds.copyFrom(canvasSize)

        var finalX = x
        var finalY = y
        val radians = Math.toRadians(rotationDegrees.toDouble()).toFloat()

        rotatedRect.place(x, y, radians)
        rotatedRect.translate(x, y)

        var bounds = rotatedRect.bounds

        if (shouldSwizzle) {
            var currentPosX = x
            when {
                // In the left third the box moves right until its leftmost corner reaches x, so an
                // edge rather than the centre sits at the given point. The right third moves left
                // until the rightmost corner reaches x, and y is handled the same way.
                bounds.position.x < 0.33 -> {
                    val bottomLeft = bounds.bottomLeft
                    val topRight = bounds.topRight
                    val bottomRight = bounds.bottomRight
                    val topLeft = bounds.topLeft
                    while (minOf(bottomLeft.x, topRight.x, bottomRight.x, topLeft.x) < x) {
                        rotatedRect.place(currentPosX++, y, radians)
                    }
                }
                bounds.position.x > 0.66 -> {
                    val bottomLeft = bounds.bottomLeft
                    val topRight = bounds.topRight
                    val bottomRight = bounds.bottomRight
                    val topLeft = bounds.topLeft
                    while (maxOf(bottomLeft.x, topRight.x, bottomRight.x, topLeft.x) > x) {
                        rotatedRect.place(currentPosX--, y, radians)
                    }
                }
            }

            var currentPosY = y
            when {
                bounds.position.y < 0.33 -> {
                    val bottomLeft = bounds.bottomLeft
                    val topRight = bounds.topRight
                    val bottomRight = bounds.bottomRight
                    val topLeft = bounds.topLeft
                    while (minOf(bottomLeft.y, topRight.y, bottomRight.y, topLeft.y) < y) {
                        rotatedRect.place(currentPosX, currentPosY++, radians)
                    }
                }
                bounds.position.y > 0.66 -> {
                    val bottomLeft = bounds.bottomLeft
                    val topRight = bounds.topRight
                    val bottomRight = bounds.bottomRight
                    val topLeft = bounds.topLeft
                    while (maxOf(bottomLeft.y, topRight.y, bottomRight.y, topLeft.y) > y) {
                        rotatedRect.place(currentPosX, currentPosY--, radians)
                    }
                }
            }

            finalX = currentPosX
            finalY = currentPosY
        }

        // Keeps every corner at least the margin away from each canvas edge, checking top, bottom,
        // left, then right. A 1000×800 canvas gives a margin of about 12.8, so a top corner at y 5
        // moves down about eight pixels.
        var currentY = finalY
        while (minOf(
                bounds.bottomLeft.y,
                bounds.topRight.y,
                bounds.bottomRight.y,
                bounds.topLeft.y
            ) - padding < 0f
        ) {
            rotatedRect.place(finalX, currentY++, radians)
        }
        while (maxOf(
                bounds.bottomLeft.y,
                bounds.topRight.y,
                bounds.bottomRight.y,
                bounds.topLeft.y
            ) + padding > canvasSize.height
        ) {
            rotatedRect.place(finalX, currentY--, radians)
        }

        var currentX = finalX
        while (minOf(
                bounds.bottomLeft.x,
                bounds.topRight.x,
                bounds.bottomRight.x,
                bounds.topLeft.x
            ) - padding < 0f
        ) {
            rotatedRect.place(currentX++, currentY, radians)
        }
        while (maxOf(
                bounds.bottomLeft.x,
                bounds.topRight.x,
                bounds.bottomRight.x,
                bounds.topLeft.x
            ) + padding > canvasSize.width
        ) {
            rotatedRect.place(currentX--, currentY, radians)
        }

        // The final position is written back as the bounds' fraction of the canvas, which draw and
        // getSwizzledPosition read.
        rotatedRect.translate(currentX, currentY)
        activeMetrics.shouldSwizzle = true
        activeParameters.swizzled = true
        activeMetrics.apply {
            position.x = rotatedRect.bounds.position.x
            position.y = rotatedRect.bounds.position.y
        }
    }

    fun layoutText(canvasSize: Size2) {
        if (!canvasSize.isValid()) return
        // A square canvas counts as portrait, and only the active orientation's canvas size is
        // updated.
        landscape = canvasSize.width > canvasSize.height
        activeParameters.canvasSize.copyFrom(canvasSize)

        val paint = paint
        paint.color = color
        // Text size scales with the short side: a 1080×1920 canvas and textSize 1 give 1080 / 9 =
        // 120 pixels.
        paint.textSize = min(canvasSize.width, canvasSize.height) / 9f * activeMetrics.textSize
        paint.textAlign = Paint.Align.CENTER
        paint.style = Paint.Style.FILL
        paint.typeface = fontFamily?.let { Typeface.create(it, textStyle) } ?: Typeface.create(Typeface.SANS_SERIF, textStyle)
        paint.isUnderlineText = underline
        paint.isStrikeThruText = strikethrough

        val bounds = Rect()
        // Width is the ink width of the glyphs. Height comes from the font's ascent and descent,
        // so it does not change with the letters typed.
        paint.getTextBounds(text, 0, text.length, bounds)

        val width = bounds.width().toFloat()
        val fontMetrics = paint.fontMetrics
        val height = fontMetrics.descent - fontMetrics.ascent
        activeParameters.textRectSize.copyFrom(Size2(width, height))

        // Converts the stored fraction to pixels for adjustPosition: a 1080-pixel-wide canvas with
        // position.x 0.5 gives 540.
        adjustPosition(
            activeParameters.canvasSize.width * activeMetrics.position.x,
            activeParameters.canvasSize.height * activeMetrics.position.y
        )
    }


    override fun describeContents(): Int = 0

    // Two texts are the same when their ids match.
    override fun equals(other: Any?): Boolean {
        // Unlike data class equality, this compares only id. hashCode matches, so sets and maps
        // keep one entry per id.
        val drawableText = other as? DrawableText
        return drawableText != null && id == drawableText.id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String =
        "UIDrawableText(id=$id, text=$text, color=$color, textStyle=$textStyle, horizontalMetrics=$horizontalMetrics" +
            ", verticalMetrics=$verticalMetrics, verticalParameters=$verticalParameters" +
            ", horizontalParameters=$horizontalParameters, enabled=$enabled, key=$key, mode=$mode)"

    /**
     * A reader must follow this order, with vertical parameters before horizontal ones. landscape,
     * underline, strikethrough and fontFamily are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeString(this.text)
        parcel.writeInt(this.color)
        parcel.writeInt(this.textStyle)
        this.horizontalMetrics.writeToParcel(parcel, flags)
        this.verticalMetrics.writeToParcel(parcel, flags)

        this.verticalParameters.writeToParcel(parcel, flags)
        this.horizontalParameters.writeToParcel(parcel, flags)
        parcel.writeInt(if (this.enabled)  1 else 0)
        parcel.writeString(key)
        parcel.writeString(mode.name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DrawableText> = ParcelCreator(11)
    }
}

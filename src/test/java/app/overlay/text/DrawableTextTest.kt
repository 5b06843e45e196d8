/*
 * Checks DrawableText, a positioned text box that keeps separate metrics and parameters for two
 * orientations. The first test writes one to a Parcel and reads it back through CREATOR. The
 * second places boxes near the canvas edges and one rotated box in the centre, then calls
 * adjustPosition. It checks that the rotated box, widened by its diagonal as padding, stays inside
 * the canvas and that the stored position becomes the box centre.
 */
package app.overlay.text

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawableTextTest {

    /**
     * Positions are given as fractions of the canvas, as the assertions below compare them.
     */
    private fun metrics(x: Float, y: Float, rotation: Float = 0f) = DrawableTextMetrics(1f, rotation, Point2(x, y), false)

    /**
     * Only the portrait metrics vary per test; the other orientation is fixed at (0.2, 0.3) with
     * rotation 0.5.
     */
    private fun text(portrait: DrawableTextMetrics) = DrawableText(
        7L, "52.1, 21.0", 0xFFFFFF, 1, metrics(0.2f, 0.3f, 0.5f), portrait,
        DrawableTextParameters(), DrawableTextParameters(), true, "coordinates", TextMode.INITIAL_TEXT
    )

    @Test
    fun parcelRoundTripKeepsBothOrientations() {
        val text = text(metrics(0.6f, 0.9f))
        text.verticalParameters.canvasSize.copyFrom(Size2(1080f, 1920f))
        text.verticalParameters.textRectSize.copyFrom(Size2(300f, 60f))
        val parcel = Parcel.obtain()
        text.writeToParcel(parcel, 0)
        // Rewinds before reading; otherwise createFromParcel would start past the written data.
        parcel.setDataPosition(0)

        val restored = DrawableText.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        // Comparing toString covers every field it prints, including the vertical canvas and text
        // sizes set above.
        assertEquals(text.toString(), restored.toString())
    }

    @Test
    fun adjustPositionKeepsTheBoxAndItsPaddingInsideTheCanvas() {
        val canvasWidth = 1000f
        val canvasHeight = 500f
        // (0.99, 0.5) presses on the right edge, (0.01, 0.02) on the top-left corner, and the
        // third is centred but rotated by 0.5.
        listOf(metrics(0.99f, 0.5f), metrics(0.01f, 0.02f), metrics(0.5f, 0.5f, 0.5f)).forEach { portrait ->
            val text = text(portrait)
            text.verticalParameters.canvasSize.copyFrom(Size2(canvasWidth, canvasHeight))
            text.verticalParameters.textRectSize.copyFrom(Size2(200f, 50f))

            // adjustPosition takes pixels: 1000 × 0.99 = 990, where a 200-wide box centred there
            // would cross the right edge, so the box has to move inward.
            text.adjustPosition(canvasWidth * portrait.position.x, canvasHeight * portrait.position.y)

            val bounds = text.verticalParameters.rotatedRect.bounds
            val corners = listOf(bounds.topLeft, bounds.topRight, bounds.bottomRight, bounds.bottomLeft)
            val padding = text.diagonal
            // One pixel of slack absorbs float rounding in the rotated corners.
            assertTrue(corners.all { it.x - padding >= -1f && it.x + padding <= canvasWidth + 1f })
            assertTrue(corners.all { it.y - padding >= -1f && it.y + padding <= canvasHeight + 1f })
            // The stored position is the box centre as canvas fractions.
            assertEquals(corners.map { it.x }.average().toFloat() / canvasWidth, portrait.position.x, 0.002f)
            assertEquals(corners.map { it.y }.average().toFloat() / canvasHeight, portrait.position.y, 0.002f)
        }
    }
}

package app.overlay.text

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

/**
 * textSize scales a ninth of the shorter canvas side, rotation is in half-turns, and position
 * holds canvas fractions.
 */
data class DrawableTextMetrics(
    var textSize: Float,
    var rotation: Float,
    val position: Point2,
    var shouldSwizzle: Boolean
) : Parcelable {

    /**
     * The alignment the style editor gives the text (a single line shows the same under each). It
     * is not written to the parcel.
     */
    var alignment: Paint.Align = Paint.Align.CENTER

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "UIDrawableTextMetrics(textSize=$textSize, rotation=$rotation, position=$position, shouldSwizzle=$shouldSwizzle)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(this.textSize)
        parcel.writeFloat(this.rotation)
        this.position.writeToParcel(parcel, flags)
        // The boolean is written as 1 or 0; this order must stay in step with CREATOR.
        parcel.writeInt(if (this.shouldSwizzle)  1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DrawableTextMetrics> = ParcelCreator(12)
    }
}

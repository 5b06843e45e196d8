/*
 * Holds one orientation's layout state for DrawableText: measured text size, rotated geometry,
 * canvas size, and whether the anchoring step has run. The parcel writes these fields in
 * declaration order.
 */
package app.overlay.text

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

data class DrawableTextParameters(
    val textRectSize: Size2,
    val rotatedRect: TextGeometry,
    val canvasSize: Size2,
    var swizzled: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun toString(): String =
        "UIDrawableTextParameters(textRectSize=$textRectSize, rotatedRect=$rotatedRect, canvasSize=$canvasSize, swizzled=$swizzled)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.textRectSize.writeToParcel(parcel, flags)
        this.rotatedRect.writeToParcel(parcel, flags)
        this.canvasSize.writeToParcel(parcel, flags)
        parcel.writeInt(if (this.swizzled)  1 else 0)
    }
    /**
     * Builds empty sizes and a geometry with five fresh points. swizzled starts false, so
     * getSwizzledPosition returns the stored position until adjustPosition runs.
     */
    constructor(): this(
        Size2(),
        TextGeometry(
            Size2(),
            Size2(),
            TextBounds(
                Point2(),
                Point2(),
                Point2(),
                Point2(),
                Point2()
                )
        ),
        Size2(),
        false
    )

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DrawableTextParameters> = ParcelCreator(13)
    }
}

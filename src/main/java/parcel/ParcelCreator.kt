/*
 * Rebuilds MessageConfig, DrawableText and DrawableText's metrics and parameters from a Parcel,
 * choosing by the kind fixed at construction. Private helpers nest Point2 and Size2 reads inside
 * the larger text types. Both methods cast their result to T unchecked, so a creator built with
 * one kind but declared for another type fails only later, with a ClassCastException where the
 * value is used.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import app.message.MessageConfig
import app.overlay.text.DrawableText
import app.overlay.text.DrawableTextMetrics
import app.overlay.text.DrawableTextParameters
import app.overlay.text.Point2
import app.overlay.text.Size2
import app.overlay.text.TextBounds
import app.overlay.text.TextGeometry
import app.overlay.text.TextMode

/**
 * One creator for the app's parcelable models; kind picks the model, and each branch reads the
 * fields back in the order that model's writeToParcel writes them.
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        // Each string is read with !!, so a null written for any of them throws a
        // NullPointerException; the flag is an int where any nonzero value is true.
        2 -> MessageConfig(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )
        // Metrics and then parameters are each read twice in a row, so each helper must take
        // exactly as many values as were written, or every later field shifts.
        11 -> DrawableText(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            readMetrics(parcel),
            readMetrics(parcel),
            readParameters(parcel),
            readParameters(parcel),
            parcel.readInt() != 0,
            parcel.readString()!!,
            TextMode.valueOf(parcel.readString()!!)
        )
        // Kinds 12 and 13 use the same helpers as kind 11, so standalone and nested metrics or
        // parameters are read the same way.
        12 -> readMetrics(parcel)
        13 -> readParameters(parcel)
        else -> throw IllegalArgumentException("No parcelable of kind $kind")
    } as T

    override fun newArray(size: Int): Array<T?> = when (kind) {
        2 -> arrayOfNulls<MessageConfig>(size)
        11 -> arrayOfNulls<DrawableText>(size)
        12 -> arrayOfNulls<DrawableTextMetrics>(size)
        13 -> arrayOfNulls<DrawableTextParameters>(size)
        else -> throw IllegalArgumentException("No parcelable of kind $kind")
    } as Array<T?>

    private fun readPoint(parcel: Parcel) = Point2(parcel.readFloat(), parcel.readFloat())

    private fun readSize(parcel: Parcel) = Size2(parcel.readFloat(), parcel.readFloat())

    private fun readMetrics(parcel: Parcel) = DrawableTextMetrics(
        parcel.readFloat(),
        parcel.readFloat(),
        readPoint(parcel),
        parcel.readInt() != 0
    )

    /**
     * Takes 18 floats and then one int: a size, a geometry of two sizes and five points, another
     * size, then the flag.
     */
    private fun readParameters(parcel: Parcel) = DrawableTextParameters(
        readSize(parcel),
        TextGeometry(
            readSize(parcel),
            readSize(parcel),
            TextBounds(readPoint(parcel), readPoint(parcel), readPoint(parcel), readPoint(parcel), readPoint(parcel))
        ),
        readSize(parcel),
        parcel.readInt() != 0
    )
}

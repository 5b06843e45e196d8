/*
 * Rebuilds ActivityResult and IntentSenderRequest objects from a parcel, with the creator's kind
 * picking which: 15 for the first, 16 for the second. Any other kind throws in both methods.
 */
package app.fragment

import activity.result.ActivityResult
import activity.result.IntentSenderRequest
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/**
 * Creator shared by several Parcelable classes; [kind] names the class read back. Each kind reads
 * the fields in the order its class writes them.
 */
class ParcelableCreatorFactory(private val kind: Int) : Parcelable.Creator<Parcelable> {

    override fun createFromParcel(source: Parcel): Parcelable = when (kind) {
        15 -> {
            val resultCode = source.readInt()
            // A leading int flags whether an intent follows: 0 means none was written, and any
            // other value means the intent comes next.
            val data = if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source)
            // The result code is read first but passed second, so the read order and the
            // constructor order differ.
            ActivityResult(data, resultCode)
        }
        // The IntentSender must be present, while the intent may be null; the two ints after it
        // are read in their written order.
        16 -> IntentSenderRequest(
            requireNotNull(source.readParcelable<IntentSender>(IntentSender::class.java.classLoader)),
            source.readParcelable(Intent::class.java.classLoader),
            source.readInt(),
            source.readInt(),
        )
        else -> throw IllegalStateException("No Parcelable of kind $kind")
    }

    /**
     * The typed array is returned as Array<Parcelable?>, which works because its element type is a
     * Parcelable subtype.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Parcelable?> = when (kind) {
        15 -> arrayOfNulls<ActivityResult>(size)
        16 -> arrayOfNulls<IntentSenderRequest>(size)
        else -> throw IllegalStateException("No Parcelable of kind $kind")
    } as Array<Parcelable?>
}

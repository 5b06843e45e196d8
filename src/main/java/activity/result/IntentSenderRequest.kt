package activity.result

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import app.fragment.ParcelableCreatorFactory

/**
 * Parcelable request holding an [IntentSender] to launch for a result.
 *
 * @property intentSender The IntentSender to launch.
 * @property fillInIntent Intent data to be delivered to the launched IntentSender.
 * @property flagsValues Values of the flags for the IntentSender.
 * @property flagsMask Mask of the flag bits to be modified.
 */
class IntentSenderRequest(
    val intentSender: IntentSender,
    val fillInIntent: Intent?,
    val flagsValues: Int,
    val flagsMask: Int
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in a fixed order: sender, fill-in intent (possibly null), flag values, then
     * the mask. Reading must follow the same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsValues)
        dest.writeInt(flagsMask)
    }


    companion object {
        @JvmField
        val CREATOR = ParcelableCreatorFactory(16)
    }

}

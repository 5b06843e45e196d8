package activity.result

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.fragment.ParcelableCreatorFactory

/**
 * Result code and optional data returned by a launched activity.
 *
 * @property data The returned data.
 * @property resultCode The result code; -1 is shown as `RESULT_OK` and 0 as `RESULT_CANCELED`.
 */
class ActivityResult(val data: Intent?, val resultCode: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val resultCodeString = when (resultCode) {
            -1 -> "RESULT_OK"
            0 -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        return "ActivityResult{resultCode=$resultCodeString, data=$data}"
    }

    /**
     * Order matters: the result code, then a 0/1 presence flag, then the intent only when present.
     * A reader must consume the same fields in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelableCreatorFactory(15)
    }
}

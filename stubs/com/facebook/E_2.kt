// STAND-IN for the Facebook SDK's GraphRequest.ParcelableResourceWithMimeType (obfuscated E_2),
// which these machines lack: it wraps a file descriptor or a content Uri for an upload.
package com.facebook

import android.os.Parcel
import android.os.Parcelable

class E_2(val resource: Parcelable?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(resource, flags)
    }
}

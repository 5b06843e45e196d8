// STAND-IN for the googleid library's (Google sign-in, not among this build's libraries) read of
// the profile picture from a credential bundle on API 33 and later: the typed Bundle read.
package app.bundle

import android.net.Uri
import android.os.Bundle
import androidx.annotation.RequiresApi

object ParcelableReader {
    @JvmStatic
    @RequiresApi(33)
    fun read(data: Bundle): Any? =
        data.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri::class.java)
}

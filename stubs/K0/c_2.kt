// STAND-IN for androidx.core's ContentInfoCompat.BuilderCompat (obfuscated K0.c_2), not among this build's libraries; only what CompatHolder calls.
package K0

import android.net.Uri
import android.os.Bundle

interface c_2 {
    fun Y(flags: Int)

    fun build(): f_2

    fun setExtras(extras: Bundle?)

    fun K(uri: Uri?)
}

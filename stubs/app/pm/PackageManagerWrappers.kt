// STAND-IN for Play services' package-manager wrapper (internal to the measurement library): the
// platform package manager.
package app.pm

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PackageManagerWrappers {
    fun forContext(context: Context): Wrapper? = context.packageManager?.let { Wrapper(it) }

    class Wrapper(private val pm: PackageManager) {
        fun packageInfo(flags: Int, packageName: String): PackageInfo = pm.getPackageInfo(packageName, flags)
    }
}

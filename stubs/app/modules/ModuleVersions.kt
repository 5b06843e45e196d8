// STAND-IN for Google Play services' Dynamite module versions (DynamiteModule.VersionPolicy and its
// IVersions, whose served methods carry obfuscated names): a module's local and remote versions and
// the policy picking one; the selection is the served SelectionResult.
package app.modules

import android.content.Context
import com.google.android.gms.dynamite.DynamiteModule

typealias VersionSelection = DynamiteModule.VersionPolicy.SelectionResult

interface VersionSource {
    fun localVersionOf(context: Context?, moduleId: String?): Int

    fun remoteVersionOf(context: Context?, forceStaging: Boolean, moduleId: String?): Int
}

interface VersionPolicy {
    fun select(context: Context?, moduleId: String?, versions: VersionSource): VersionSelection
}

object ModuleVersions {
    fun localVersion(context: Context?, moduleId: String?): Int =
        DynamiteModule.getLocalVersion(requireNotNull(context), requireNotNull(moduleId))

    fun remoteVersion(context: Context?, forceStaging: Boolean, moduleId: String?): Int =
        DynamiteModule.zza(requireNotNull(context), requireNotNull(moduleId), forceStaging)
}

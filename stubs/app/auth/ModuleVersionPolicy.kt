// STAND-IN for Google Play services' Dynamite module version policy (DynamiteModule.VersionPolicy and
// its version lookups, whose served methods carry obfuscated names); its result is the served
// DynamiteModule.VersionPolicy.SelectionResult.
package app.auth

import android.content.Context
import com.google.android.gms.dynamite.DynamiteModule

/** Which module version to load: local (-1), remote (1) or none (0), with both versions seen. */
typealias ModuleSelection = DynamiteModule.VersionPolicy.SelectionResult

/** Picks the version of module [name] from the versions [mode] reports. */
interface ModuleSelector {
    fun select(context: Context, name: String, mode: ModuleVersions): ModuleSelection
}

/** The versions of a module: bundled with the app (local) and installed with Play services (remote). */
interface ModuleVersions {
    fun getLocalVersion(context: Context, name: String): Int

    fun getRemoteVersion(context: Context, forceStaging: Boolean, name: String): Int
}

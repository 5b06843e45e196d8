// STAND-IN for androidx.profileinstaller's DiagnosticsCallback under the names the app's merged
// class gives it: the installer's result codes and its compressed-profile diagnostic.
package app.profile

import java.io.Serializable

interface InstallResultCallback {
    fun onResult(code: Int, data: Serializable?)

    fun onProfileCompressed()
}

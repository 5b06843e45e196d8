// STAND-IN for AndroidX Credential Manager (not among this build's libraries; it is served from
// Google's repository only): no credential is stored, so a request ends in "no credential", and
// clearing the state does nothing.
package app.bridge.adapter

import android.content.Context
import android.os.Bundle

class DelegatingCallback(context: Context) {
    suspend fun clearCredentialState(request: O0.a_2) {}

    suspend fun getCredential(context: Context, request: O0.r): Response = throw P0.e_2()

    /** The response to a request: the credential [a] with its data. */
    class Response(@JvmField val a: Credential)

    class Credential(@JvmField val a: Bundle)
}

// STAND-IN for the Google ID token credential of Google sign-in (Credential Manager's googleid
// library), which is not among this build's libraries: it holds the fields it is built with.
package app.auth2

import android.net.Uri

data class CredentialResponse(
    val id: String,
    val idToken: String,
    val displayName: String?,
    val familyName: String?,
    val givenName: String?,
    val profilePictureUri: Uri?,
    val phoneNumber: String?,
)

/*
 * Bundles an email and password for serialization; both property names serve as the JSON keys.
 */
package app.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quanoria.android.apps.auth.lib.android.model.data.ALoginCredentials")
data class ALoginCredentials(
    val email: String,
    val password: String
)

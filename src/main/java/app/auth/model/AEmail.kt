/*
 * Wraps one email string for kotlinx serialization under the field name "email".
 */
package app.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quanoria.android.apps.auth.lib.android.model.data.AEmail")
data class AEmail(
    val email: String
)

/*
 * Carries one auth token string, serialized under the JSON key "key".
 */
package app.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quanoria.android.apps.auth.lib.android.model.data.AAuthToken")
data class AAuthToken(
    @SerialName("key")
    val authToken: String
)

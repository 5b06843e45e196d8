/*
 * Pairs an id token with an app id, serialized as "token" and "app_id".
 */
package app.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quanoria.android.apps.auth.lib.android.model.data.AIdToken")
data class AIdToken(
    @SerialName("token")
    val idToken: String,
    @SerialName("app_id")
    val appId: String
)

/*
 * Wraps one detail string for kotlinx serialization under the field name "detail".
 */
package app.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quanoria.android.apps.auth.lib.android.model.data.ADetail")
data class ADetail(
    val detail: String
)

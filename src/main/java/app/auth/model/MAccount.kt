/*
 * Holds an account's id, nullable email, auth token and provider type.
 */
package app.auth.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@SerialName("com.quanoria.android.apps.auth.lib.android.model.data.MAccount")
data class MAccount(
    val id: String,
    val email: String?,
    val authToken: String,
    val loginType: AccountProvider
) : Parcelable

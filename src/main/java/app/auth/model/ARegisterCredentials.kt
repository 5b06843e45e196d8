/*
 * Carries registration input, an email plus a password and its repeat, serialized as "password1"
 * and "password2".
 */
package app.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nothing in this class compares the two password values.
 */
@Serializable
@SerialName("com.quanoria.android.apps.auth.lib.android.model.data.ARegisterCredentials")
data class ARegisterCredentials(
    val email: String,
    @SerialName("password1")
    val password: String,
    @SerialName("password2")
    val repeatedPassword: String
)

/*
 * Holds one logged-in account and makes it Parcelable so it can travel in Android bundles and
 * intents. Equality and hashing cover all three fields, and the parcel form writes and reads them
 * in one fixed order.
 */
package auth.account

import android.os.Parcel
import android.os.Parcelable

/**
 * Class that represents a logged [Account]
 *
 * @property id The account's unique identifier.
 * @property email The account's email
 * @property authToken The account's authentication token.
 */
class Account(
    val id: String,
    val email: String?,
    val authToken: String,
) : Parcelable {
    /**
     * Two accounts are equal only when id, email and authToken all match, and two null emails
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Account) return false

        if (id != other.id) return false
        if (email != other.email) return false
        if (authToken != other.authToken) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null email adds 0, so the hash is then 31 * (31 * id.hashCode()) +
        // authToken.hashCode().
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + authToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "Account(id=$id, email=$email, authToken=$authToken)"
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The write order id, email, authToken must match the read order in CREATOR, or fields
        // would swap on unparceling.
        dest.writeString(id)
        dest.writeString(email)
        dest.writeString(authToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Account> = object : Parcelable.Creator<Account> {
            override fun createFromParcel(source: Parcel): Account =
                Account(source.readString()!!, source.readString(), source.readString()!!)

            override fun newArray(size: Int): Array<Account?> = arrayOfNulls(size)
        }
    }
}

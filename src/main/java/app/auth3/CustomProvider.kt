/*
 * Holds an email and password as a parcelable session value. writeToParcel writes the two strings
 * in a fixed order, and CREATOR reads them back in that order to rebuild an instance that equals
 * the one written, since equality compares both fields.
 */
package app.auth3

import android.os.Parcel
import android.os.Parcelable

class CustomProvider(val email: String, val password: String) : SessionParcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(password)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomProvider) return false
        return email == other.email && password == other.password
    }

    override fun hashCode(): Int = email.hashCode() * 31 + password.hashCode()

    override fun toString(): String = "Custom(email=$email, password=$password)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomProvider> = object : Parcelable.Creator<CustomProvider> {
            // Reads must follow the email-then-password order of writeToParcel, and the !! throws
            // if either read yields null.
            override fun createFromParcel(source: Parcel): CustomProvider =
                CustomProvider(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<CustomProvider?> = arrayOfNulls(size)
        }
    }
}

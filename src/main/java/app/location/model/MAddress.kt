/*
 * Parcelable address whose parts may each be null, carrying an Android Address as legacyAddress.
 */
package app.location.model

import android.location.Address
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MAddress(
    val country: String?,
    val state: String?,
    val city: String?,
    val postcode: String?,
    val street: String?,
    val houseNumber: String?,
    val legacyAddress: Address,
) : Parcelable

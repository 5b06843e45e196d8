/*
 * Bundles an optional name, tags, photo paths and notification radius into a Parcelable value;
 * each field defaults to null.
 */
package app.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationDataParams @JvmOverloads constructor(
    val name: String? = null,
    val tags: String? = null,
    val clearPhotoPath: String? = null,
    val photoPath: String? = null,
    val notificationRadius: Double? = null
): Parcelable

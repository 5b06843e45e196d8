/*
 * Holds a photo's optional local and cloud paths as one Parcelable value.
 */
package app.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhotoPath(val local: String?, val cloud: String?) : Parcelable

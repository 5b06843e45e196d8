/*
 * Bundles an id with a photo and a clearPhoto as a Parcelable; toString labels them Data.
 */
package photo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhotoRecord(

    val id: String,
    val photo: Photo,
    val clearPhoto: Photo,
): Parcelable {
    override fun toString(): String = "Data(id=$id, photo=$photo, clearPhoto=$clearPhoto)"
}

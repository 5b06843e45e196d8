/*
 * Parcelable holder for a photo's optional local file and optional Uri.
 */
package photo.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.File

@Parcelize
data class Photo(

    val file: File?,
    val url: Uri?
) : Parcelable

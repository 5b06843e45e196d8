package drawable

import android.os.Parcelable

/**
 * What a DrawableText shows. Each kind writes itself with its class name, so DrawableText reads it
 * back with readParcelable.
 */
sealed interface TextContent : Parcelable

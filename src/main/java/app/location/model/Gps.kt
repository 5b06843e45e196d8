/*
 * Parcelable singleton LocationInput; strings starting "Gps" parse back to it.
 */
package app.location.model

import app.interop.InteropUtils
import kotlinx.parcelize.Parcelize

@Parcelize
public data object Gps : LocationInput {
  override fun toSerialized(): String = InteropUtils.describeLocationSource(this)
}

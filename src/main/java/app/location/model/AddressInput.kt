/*
 * Parcelable singleton LocationInput whose serialized form comes from
 * InteropUtils.describeLocationSource.
 */
package app.location.model

import app.interop.InteropUtils
import kotlinx.parcelize.Parcelize

@Parcelize
public data object AddressInput : LocationInput {
  override fun toSerialized(): String = InteropUtils.describeLocationSource(this)
}

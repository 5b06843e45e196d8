/*
 * Parcelable LocationInput carrying a name; LocationInputParser rebuilds it from strings starting
 * "Bluetooth".
 */
package app.location.model

import app.interop.InteropUtils
import kotlinx.parcelize.Parcelize

@Parcelize
public data class Bluetooth(val name: String) : LocationInput {
  override fun toSerialized(): String = InteropUtils.describeLocationSource(this)
}

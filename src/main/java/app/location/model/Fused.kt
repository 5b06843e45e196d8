package app.location.model

import kotlinx.parcelize.Parcelize

@Parcelize
public data object Fused : LocationInput {
  /**
   * LocationInputParser.fromRawString maps strings starting with "Fused" to this object.
   */
  override fun toSerialized(): String = LocationInputParser.toRawString(this)
}

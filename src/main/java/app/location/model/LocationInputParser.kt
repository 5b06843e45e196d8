package app.location.model

public object LocationInputParser {
  /**
   * The text that [fromRawString] reads back; a Bluetooth source keeps its name after a ";".
   */
  public fun toRawString(source: LocationInput): String =
    when (source) {
      LatLngInput -> "LatLngInput"
      is Bluetooth -> "Bluetooth;" + source.name
      Fused -> "Fused"
      AddressInput -> "AddressInput"
      Gps -> "Gps"
    }

  public fun fromRawString(rawString: String): LocationInput? {
    return when {
      rawString.startsWith("AddressInput") -> AddressInput
      // Without a ";" field the name becomes the literal text "null".
      rawString.startsWith("Bluetooth") -> Bluetooth(name = rawString.split(";").getOrNull(1).toString())
      rawString.startsWith("Fused") -> Fused
      rawString.startsWith("Gps") -> Gps
      rawString.startsWith("LatLngInput") -> LatLngInput
      else -> null
    }
  }
}

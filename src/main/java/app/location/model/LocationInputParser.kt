/*
 * Rebuilds a LocationInput from a string by its leading type name, returning null for unrecognized
 * prefixes.
 */
package app.location.model

public object LocationInputParser {
  public fun fromRawString(rawString: String): LocationInput? {
    return when {
      rawString.startsWith("AddressInput") -> AddressInput
      // The name is the second semicolon-separated field: "Bluetooth;Car;x" gives "Car".
      rawString.startsWith("Bluetooth") -> Bluetooth(name = rawString.split(";").getOrNull(1).toString())
      rawString.startsWith("Fused") -> Fused
      rawString.startsWith("Gps") -> Gps
      rawString.startsWith("LatLngInput") -> LatLngInput
      else -> null
    }
  }
}

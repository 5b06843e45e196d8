package app.location

/**
 * A stored location that carries one more value, shown after its details in the share text.
 */
interface ExtendedLocationData {
    val extra: Any?
}

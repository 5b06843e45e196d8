package model

/** The address parts shown for a point; each is null when unknown. */
data class Address(
    val line: String?,
    val locality: String?,
    val region: String?,
    val postalCode: String?,
)

package app.location.format

/**
 * The texts of a location as the share text lists them: a title, the two coordinates with their
 * labels, three details (altitude, accuracy, time) and four address parts (street, city, state,
 * country); "-" stands for a missing value.
 */
data class LocationTexts(
    val title: String,
    val firstLabel: String,
    val firstValue: String,
    val secondLabel: String,
    val secondValue: String,
    val firstDetail: String,
    val secondDetail: String,
    val thirdDetail: String,
    val firstExtra: String,
    val secondExtra: String,
    val thirdExtra: String,
    val fourthExtra: String,
)

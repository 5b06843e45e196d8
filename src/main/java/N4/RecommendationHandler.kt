package N4

/**
 * The screen that lists recommended apps and opens the one tapped (CallbackDispatcher kind 4
 * starts the app's link from it).
 */
typealias RecommendationHandler = app.recommendation.RecommendationFragment

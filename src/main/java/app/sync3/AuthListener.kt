package app.sync3

/**
 * Hears of the saved locations: a change ([onDataChanged]; GeofenceManager hears it as [cleanUpPremium]),
 * and its own detaching from them ([onDetached], where it stops listening).
 */
interface AuthListener {
    fun onDataChanged() = cleanUpPremium()

    fun onDetached() {}

    fun cleanUpPremium() {}
}

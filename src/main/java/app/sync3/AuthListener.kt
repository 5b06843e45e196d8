package app.sync3

/**
 * Hears of the saved locations: a change ([onDataChanged]), and its own detaching from them
 * ([onDetached], where it stops listening).
 */
interface AuthListener {
    fun onDataChanged()

    fun onDetached() {}
}

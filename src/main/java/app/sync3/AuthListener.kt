package app.sync3

/**
 * Hears that the saved locations changed.
 */
interface AuthListener {
    fun onChanged()
}

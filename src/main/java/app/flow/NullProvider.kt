/*
 * Singleton no-argument function whose invoke always returns null.
 */
package app.flow

object NullProvider : Function0<Nothing?> {
    override fun invoke(): Nothing? {
        return null
    }
}
